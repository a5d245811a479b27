/*
 * Holds the fields of one ultrasonic waveform record and a shared list of DataStModel records.
 * Parse reads TsHeadSt's record count of fixed 8528-byte records (336 bytes of fields plus 4096
 * 16-bit samples) that follow a 2224-byte header, so TsHeadSt must be loaded first. InitWsMap and
 * InitWsMapHuiGui fill a new model from live instrument, cursor and head state. SaveTsDataStData
 * copies each model into this object's own fields and then calls saveTsDataStFile, which
 * serialises those fields in the same order Parse reads them, so the fields are scratch state
 * shared between those two calls. CalcuCrapData turns the stored waveforms into plot points.
 */
package com.example.u8x_ceqiang.data;

import android.content.Context;

import com.example.u8x_ceqiang.base.Base_App;
import com.example.u8x_ceqiang.bean.Bean_SocketDataOp;
import com.example.u8x_ceqiang.math.TsSiteUtil;
import com.example.u8x_ceqiang.utils.BytesTransUtil;
import com.example.u8x_ceqiang.utils.FileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedList;

/**
 * 该对象存储的超声的波形数据以及相关信息
 *
 */
@SuppressWarnings("static-access")
public class TsDataSt {
	/**
	 * Shared instance, created lazily by getInstance; the constructor is also public, so separate
	 * instances can exist.
	 */
	private static TsDataSt mInstance = null;
	private byte[] strIndex = new byte[8];
	public byte[] pHT = new byte[16];
	private byte[] reservedOne = new byte[52];
	/**
	 * Sample value taken as zero amplitude; plotted points are measured from it.
	 */
	private short nBaseLine = 512;// 基线
	private short nAmp = 0; // 幅度
	private short nSTSite;
	private short nSASite;
	private int iAdDelay;
	private int nGap;
	private float fCedian;
	private float fST;// 声时
	private float fSV;// 声速
	private float fSA;// 衰减
	private float fHTAvg;// 平均壁厚
	private float fSVAvg;// 平均声速

	public float fXinYangQD;
	public float fZhuPin;
	public short sYuZhi;
	private float fAngleXZ; /*角度*/
	private float fFacetXZ; /*小面*/

	private float fSVai;
	private float fHTai;
	private float fTHSD;
	private int nL1;
	private int nL2;
	private float fQD;

	/**
	 * Written into each saved record as-is; no model value is copied into it.
	 */
	public byte[] reservedTwo = new byte[178];
	/**
	 * Waveform samples; a record holds 4096 of them (8192 bytes).
	 */
	private short[] WS_DAT = new short[4096];

	byte bHTDat [][] ;
	short [][] nAngleDat ;
	short [][] nnFacetDat ;
	public static TsDataSt getInstance() {
		if (mInstance == null)
			mInstance = new TsDataSt();
		return mInstance;
	}
	public TsDataSt(){
		// Fixed 30-row tables, separate from the record list.
		bHTDat = new byte[30][16];
		nAngleDat  = new short[30][2];
		nnFacetDat = new short [30][2];

		if (dfs == null)
			dfs = new DecimalFormat("00");
		if(m_dfz==null){
			m_dfz=new DecimalFormat("0.00");
		}
		if(m_dfs==null){
			m_dfs=new DecimalFormat("0.000");
		}
	}

	public void Parse(String strPath){
		File file=new File(strPath);
		if(m_DataStList == null){
			m_DataStList = new LinkedList<DataStModel>();
		}
		else{
			// The same list object is reused, so a reference obtained earlier from GetDataStList
			// is emptied too.
			m_DataStList.clear();
		}

		if(file.exists())
		{
			try
			{
				FileInputStream in = new FileInputStream(file);
				// Skips the 2224-byte header; records start right after it.
				in.skip(2224);
				// Header must already be parsed: the loop count comes from TsHeadSt, not from the
				// file length.
				for (int i = 0; i < TsHeadSt.getInstance().getnRecordNum(); i++) {
					dataStModel= new DataStModel();
					dataStModel.strIndex = FileUtil.readFile(in,8);
					dataStModel.pHT = FileUtil.readFile(in, 16);
					dataStModel.reservedOne = FileUtil.readFile(in, 52);
					// Fields are decoded in the exact order and widths that saveTsDataStFile
					// writes them; changing one side alone shifts every later field.
					dataStModel.nBaseLine = BytesTransUtil.getInstance().getShort(FileUtil.readFile(in,2));
					dataStModel.nAmp = BytesTransUtil.getInstance().getShort(FileUtil.readFile(in,2));
					dataStModel.nSTSite = BytesTransUtil.getInstance().getShort(FileUtil.readFile(in,2));
					dataStModel.nSASite = BytesTransUtil.getInstance().getShort(FileUtil.readFile(in,2));
					dataStModel.iAdDelay = BytesTransUtil.getInstance().getInt(FileUtil.readFile(in,4));
					dataStModel.nGap = BytesTransUtil.getInstance().getInt(FileUtil.readFile(in,4));
					dataStModel.fCedian = BytesTransUtil.getInstance().getFloat(FileUtil.readFile(in,4));
					dataStModel.fST = BytesTransUtil.getInstance().getFloat(FileUtil.readFile(in,4));
					dataStModel.fSV = BytesTransUtil.getInstance().getFloat(FileUtil.readFile(in,4));
					dataStModel.fSA = BytesTransUtil.getInstance().getFloat(FileUtil.readFile(in,4));
					dataStModel.htAvg = BytesTransUtil.getInstance().getFloat(FileUtil.readFile(in,4));
					dataStModel.fSVAvg = BytesTransUtil.getInstance().getFloat(FileUtil.readFile(in,4));
					dataStModel.fSVai = BytesTransUtil.getInstance().getFloat(FileUtil.readFile(in,4));
					dataStModel.fHTai = BytesTransUtil.getInstance().getFloat(FileUtil.readFile(in,4));
					dataStModel.fQD = BytesTransUtil.getInstance().getFloat(FileUtil.readFile(in,4));
					dataStModel.fTHSD = BytesTransUtil.getInstance().getFloat(FileUtil.readFile(in,4));
					dataStModel.nL1 = BytesTransUtil.getInstance().getInt(FileUtil.readFile(in,4));
					dataStModel.nL2 = BytesTransUtil.getInstance().getInt(FileUtil.readFile(in,4));
					dataStModel.fAngleXZ = BytesTransUtil.getInstance().getFloat(FileUtil.readFile(in,4));
					dataStModel.fFacetXZ = BytesTransUtil.getInstance().getFloat(FileUtil.readFile(in,4));
					dataStModel.fXinYangQD = BytesTransUtil.getInstance().getFloat(FileUtil.readFile(in, 4));
					dataStModel.fZhuPin = BytesTransUtil.getInstance().getFloat(FileUtil.readFile(in, 4));
					dataStModel.sYuZhi = BytesTransUtil.getInstance().getShort(FileUtil.readFile(in, 2));
					dataStModel.reservedTwo = FileUtil.readFile(in,178);
					// 8192 bytes become 4096 shorts.
					dataStModel.WS_DAT = BytesTransUtil.getInstance().Bytes2Shorts(FileUtil.readFile(in,8192));
					m_DataStList.add(dataStModel);
				}
				in.close();
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
	/**
	 * Same as Parse, but first skips lSkipSize extra bytes and returns the absolute offset
	 * reached, so a caller can resume reading after these records.
	 */
	public long Parse(String strPath, long lSkipSize) {
		File file=new File(strPath);
		long nSkiped = 0l;
		if(m_DataStList == null){
			m_DataStList = new LinkedList<DataStModel>();
		}
		else{
			m_DataStList.clear();
		}
		
		if(file.exists())
		{
			try
			{
				FileInputStream in = new FileInputStream(file);
				in.skip(2224+lSkipSize);
				// Counts the skip as requested, whatever in.skip actually moved.
				nSkiped = 2224+lSkipSize;
				for (int i = 0; i < TsHeadSt.getInstance().getnRecordNum(); i++) {
					dataStModel= new DataStModel();
					dataStModel.strIndex = FileUtil.readFile(in,8);
					nSkiped+=8;
					
					dataStModel.pHT = FileUtil.readFile(in, 16);
					nSkiped+=16;

					dataStModel.reservedOne = FileUtil.readFile(in, 52);
					nSkiped+=52;

					dataStModel.nBaseLine = BytesTransUtil.getInstance().getShort(FileUtil.readFile(in,2));
					nSkiped+=2;

					dataStModel.nAmp = BytesTransUtil.getInstance().getShort(FileUtil.readFile(in,2));
					nSkiped+=2;

					dataStModel.nSTSite = BytesTransUtil.getInstance().getShort(FileUtil.readFile(in,2));
					nSkiped+=2;

					dataStModel.nSASite = BytesTransUtil.getInstance().getShort(FileUtil.readFile(in,2));
					nSkiped+=2;

					dataStModel.iAdDelay = BytesTransUtil.getInstance().getInt(FileUtil.readFile(in,4));
					nSkiped+=4;

					dataStModel.nGap = BytesTransUtil.getInstance().getInt(FileUtil.readFile(in,4));
					nSkiped+=4;

					dataStModel.fCedian = BytesTransUtil.getInstance().getFloat(FileUtil.readFile(in,4));
					nSkiped+=4;

					dataStModel.fST = BytesTransUtil.getInstance().getFloat(FileUtil.readFile(in,4));
					nSkiped+=4;

					dataStModel.fSV = BytesTransUtil.getInstance().getFloat(FileUtil.readFile(in,4));
					nSkiped+=4;

					dataStModel.fSA = BytesTransUtil.getInstance().getFloat(FileUtil.readFile(in,4));
					nSkiped+=4;

					dataStModel.htAvg = BytesTransUtil.getInstance().getFloat(FileUtil.readFile(in,4));
					nSkiped+=4;

					dataStModel.fSVAvg = BytesTransUtil.getInstance().getFloat(FileUtil.readFile(in,4));
					nSkiped+=4;

					dataStModel.fSVai = BytesTransUtil.getInstance().getFloat(FileUtil.readFile(in,4));
					nSkiped+=4;

					dataStModel.fHTai = BytesTransUtil.getInstance().getFloat(FileUtil.readFile(in,4));
					nSkiped+=4;

					dataStModel.fQD = BytesTransUtil.getInstance().getFloat(FileUtil.readFile(in,4));
					nSkiped+=4;

					dataStModel.fTHSD = BytesTransUtil.getInstance().getFloat(FileUtil.readFile(in,4));
					nSkiped+=4;

					dataStModel.nL1 = BytesTransUtil.getInstance().getInt(FileUtil.readFile(in,4));
					nSkiped+=4;

					dataStModel.nL2 = BytesTransUtil.getInstance().getInt(FileUtil.readFile(in,4));
					nSkiped+=4;

					dataStModel.fAngleXZ = BytesTransUtil.getInstance().getFloat(FileUtil.readFile(in,4));
					nSkiped+=4;

					dataStModel.fFacetXZ = BytesTransUtil.getInstance().getFloat(FileUtil.readFile(in,4));
					nSkiped+=4;

					dataStModel.fXinYangQD = BytesTransUtil.getInstance().getFloat(FileUtil.readFile(in, 4));
					nSkiped+=4;

					dataStModel.fZhuPin = BytesTransUtil.getInstance().getFloat(FileUtil.readFile(in, 4));
					nSkiped+=4;

					dataStModel.sYuZhi = BytesTransUtil.getInstance().getShort(FileUtil.readFile(in, 2));
					nSkiped+=2;

					dataStModel.reservedTwo = FileUtil.readFile(in,178);
					nSkiped+=178;

					dataStModel.WS_DAT = BytesTransUtil.getInstance().Bytes2Shorts(FileUtil.readFile(in,8192));
					// Each record adds 8528 bytes; with lSkipSize 0 and three records the result
					// is 2224 + 3 × 8528 = 27808.
					nSkiped+=8192;

					m_DataStList.add(dataStModel);
				}
				in.close();
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		// Returns 0 when the file does not exist; after an exception it holds the offset of the
		// last field counted.
		return nSkiped;
	}
	
	DecimalFormat m_dfz;
	DecimalFormat m_dfs;
	private DecimalFormat dfs=null;
	/**
	 * Null until Parse or SetDataStList runs; getters return it directly.
	 */
	private LinkedList<DataStModel> m_DataStList=null;
	private DataStModel dataStModel;
	public LinkedList<DataStModel> GetDataStList(){
		return m_DataStList;
	}
	
	/**
	 * Stores the caller's list reference; later saves and plots read that list.
	 */
	public void SetDataStList(LinkedList<DataStModel> Datalist) {
		m_DataStList = Datalist;
	}

	/**
	 * Fills and returns the model passed in; nothing is added to m_DataStList here.
	 */
	public DataStModel InitWsMap(Context cx, int nlistNidx,
			DataStModel dataStModel, short[] wsData) {
		// Baseline comes from the DataStModel singleton, not from this object's nBaseLine.
		dataStModel.setnBaseLine(DataStModel.getInstance().nBaseLine);// 基线
		dataStModel.setnAmp(Bean_SocketDataOp.getInstance().getAMP());
		// Passes this object's pHT array, as last filled by setHT or by a save.
		dataStModel.setpHT(pHT);
		dataStModel.setbFlag(true);// 标志位
		dataStModel.setiAdDelay(Bean_SocketDataOp.getInstance().getAdDelay());
		// Gap grows by sMesrIncre within each group of bMesrNum points: with step 10, increment 5,
		// bMesrNum 4 and index 6, 6 % 4 = 2 gives 10 + 5 × 2 = 20.
		dataStModel.setnGap(TsHeadSt.getInstance().getnMeasureStep()+TsHeadSt.getInstance().getsMesrIncre()*(nlistNidx%TsHeadSt.getInstance().getbMesrNum()));
		// Keeps the singleton's gap in step with the newest record.
		DataStModel.getInstance().setnGap(dataStModel.getnGap());
		// Derived results start at zero and are filled in later.
		dataStModel.setfCedian(0);
		dataStModel.setfST(DataStModel.getInstance().getfST());
		dataStModel.setfSV(DataStModel.getInstance().getfSV()); // 声速
		dataStModel.setfSA(DataStModel.getInstance().getfSA());
		dataStModel.setHtAvg(fHTAvg);
		dataStModel.setfPSD(0);
		dataStModel.setfSVAvg(0);
		dataStModel.setfSVai(0); // 声速
		dataStModel.setfHTai(0);
		dataStModel.setfTHSD(0);
		dataStModel.setnL1(Base_App.getInstance().nL1);
		dataStModel.setnL2(Base_App.getInstance().nL2);
		dataStModel.setfQD(0);
		dataStModel.fFacetXZ = 0;
		dataStModel.fAngleXZ = 0;
		dataStModel.fXinYangQD = 0;
		dataStModel.fZhuPin = 0;
		dataStModel.sYuZhi = (short) TsSiteUtil.getInstance().nYuZhi;

		dataStModel.setWS_DAT(wsData);
		// Cursor positions are captured from CursorInfo at the moment of creation.
		dataStModel.setnSTSite(CursorInfo.getInstance().getnSTSite());
		dataStModel.setnSASite((short) CursorInfo.getInstance().getnSASite());

		return dataStModel;
	}
	/**
	 * Same as InitWsMap except the gap is not recomputed; the model's existing nGap is kept and
	 * pushed to the singleton.
	 */
	public DataStModel InitWsMapHuiGui(Context cx, int nlistNidx,
								   DataStModel dataStModel, short[] wsData) {
		dataStModel.setnBaseLine(DataStModel.getInstance().nBaseLine);// 基线
		dataStModel.setnAmp(Bean_SocketDataOp.getInstance().getAMP());
		dataStModel.setpHT(pHT);
		dataStModel.setbFlag(true);// 标志位
		dataStModel.setiAdDelay(Bean_SocketDataOp.getInstance().getAdDelay());
		DataStModel.getInstance().setnGap(dataStModel.getnGap());
		dataStModel.setfCedian(0);
		dataStModel.setfST(DataStModel.getInstance().getfST());
		dataStModel.setfSV(DataStModel.getInstance().getfSV()); // 声速
		dataStModel.setfSA(DataStModel.getInstance().getfSA());
		dataStModel.setHtAvg(fHTAvg);
		dataStModel.setfPSD(0);
		dataStModel.setfSVAvg(0);
		dataStModel.setfSVai(0); // 声速
		dataStModel.setfHTai(0);
		dataStModel.setfTHSD(0);
		dataStModel.setnL1(Base_App.getInstance().nL1);
		dataStModel.setnL2(Base_App.getInstance().nL2);
		dataStModel.setfQD(0);
		dataStModel.fFacetXZ = 0;
		dataStModel.fAngleXZ = 0;
		dataStModel.fXinYangQD = 0;
		dataStModel.fZhuPin = 0;
		dataStModel.sYuZhi = (short) TsSiteUtil.getInstance().nYuZhi;

		dataStModel.setWS_DAT(wsData);
		dataStModel.setnSTSite(CursorInfo.getInstance().getnSTSite());
		dataStModel.setnSASite((short) CursorInfo.getInstance().getnSASite());

		return dataStModel;
	}


	// 入口函数，保存整个检测项目的数据
	public void SaveTsDataStData(Context cx, String strProPath, String strGjPath) {
		// With no list nothing is written.
		if (m_DataStList != null) {
			int nNumPerGroup = TsHeadSt.getInstance().getbMesrNum();
			int nGroupNum = m_DataStList.size()
					/ TsHeadSt.getInstance().getbMesrNum();
			for (int i = 0; i < nNumPerGroup * nGroupNum; i++) {
				DataStModel dataStMap = m_DataStList.get(i);
				if (dataStMap != null) {
					if (dataStMap.getStrIndex() != null)
						strIndex = dataStMap.getStrIndex();
					if (dataStMap.getpHT() != null)
						pHT = dataStMap.getpHT();
					nBaseLine = dataStMap.getnBaseLine();// 基线
					nAmp = dataStMap.getnAmp();
					nSTSite = dataStMap.getnSTSite();
					nSASite = dataStMap.getnSASite();
					iAdDelay = dataStMap.getiAdDelay();
					nGap = dataStMap.getnGap();
					fCedian = dataStMap.getfCedian();
					fST = dataStMap.getfST();
					fSV = dataStMap.getfSV(); // 声速
					fSA = dataStMap.getfSA();
					fHTAvg = dataStMap.getHtAvg();
					fSVAvg = dataStMap.getfSVAvg();// 声速
					fFacetXZ = dataStMap.fFacetXZ;
					fAngleXZ = dataStMap.fAngleXZ;
					fXinYangQD = dataStMap.fXinYangQD;
					fZhuPin = dataStMap.fZhuPin;
					sYuZhi = dataStMap.sYuZhi;
					fSVai = dataStMap.getfSVai();
					fHTai = dataStMap.getfHTai();
					fTHSD = dataStMap.getfTHSD();
					nL1 = dataStMap.getnL1();
					nL2 = dataStMap.getnL2();
					fQD = dataStMap.getfQD();
					WS_DAT = dataStMap.getWS_DAT();

					// Writes one record per model, using the fields just set.
					saveTsDataStFile(cx, strProPath, strGjPath);// 每次保存一个波数据
				}
			}
		}
	}

	/**
	 * Builds the record as a list of byte arrays in Parse's field order and passes them to
	 * FileUtil.SaveFile.
	 */
	private void saveTsDataStFile(Context cx, String strProPath,
			String strGjPath) {
		ArrayList<byte[]> TsDataList = new ArrayList<byte[]>();

		TsDataList.add(strIndex);
		TsDataList.add(pHT);
		// reservedOne is this object's own 52-byte array and is never taken from a model.
		TsDataList.add(reservedOne);
		TsDataList.add(BytesTransUtil.getInstance().getBytes(nBaseLine));// 基线
		TsDataList.add(BytesTransUtil.getInstance().getBytes(nAmp));
		TsDataList.add(BytesTransUtil.getInstance().getBytes(nSTSite));
		TsDataList.add(BytesTransUtil.getInstance().getBytes(nSASite));
		TsDataList.add(BytesTransUtil.getInstance().getBytes(iAdDelay));
		TsDataList.add(BytesTransUtil.getInstance().getBytes(nGap));
		TsDataList.add(BytesTransUtil.getInstance().getBytes(fCedian));
		TsDataList.add(BytesTransUtil.getInstance().getBytes(fST));
		TsDataList.add(BytesTransUtil.getInstance().getBytes(fSV)); // 声速
		TsDataList.add(BytesTransUtil.getInstance().getBytes(fSA));
		TsDataList.add(BytesTransUtil.getInstance().getBytes(fHTAvg));
		TsDataList.add(BytesTransUtil.getInstance().getBytes(fSVAvg));// 声速
		TsDataList.add(BytesTransUtil.getInstance().getBytes(fSVai)); // 声速
		TsDataList.add(BytesTransUtil.getInstance().getBytes(fHTai));
		TsDataList.add(BytesTransUtil.getInstance().getBytes(fQD));
		TsDataList.add(BytesTransUtil.getInstance().getBytes(fTHSD));
		TsDataList.add(BytesTransUtil.getInstance().getBytes(nL1));
		TsDataList.add(BytesTransUtil.getInstance().getBytes(nL2));
		TsDataList.add(BytesTransUtil.getInstance().getBytes(fAngleXZ));
		TsDataList.add(BytesTransUtil.getInstance().getBytes(fFacetXZ));
		TsDataList.add(BytesTransUtil.getInstance().getBytes(fXinYangQD));
		TsDataList.add(BytesTransUtil.getInstance().getBytes(fZhuPin));
		TsDataList.add(BytesTransUtil.getInstance().getBytes(sYuZhi));

		TsDataList.add(reservedTwo);

		// 波形不足 4096 点时补零
		if (WS_DAT.length < 4096) {
			// Copies the samples to the front; the remaining entries stay 0 from array creation.
			short[] waveData = new short[4096];
			System.arraycopy(WS_DAT, 0, waveData, 0, WS_DAT.length);
			TsDataList.add(BytesTransUtil.getInstance().Shorts2Bytes(waveData));
		} else {
			// Arrays of 4096 or more samples are written whole, without trimming.
			TsDataList.add(BytesTransUtil.getInstance().Shorts2Bytes(WS_DAT));
		}

		FileUtil.getInstance().SaveFile(cx, TsDataList, strProPath, strGjPath);
	}
  
    //计算列表，方便绘制波形
	public void CalcuCrapData(LinkedList<ClasPointsInfo> WsMoreList) {
		// Stays 0 when no list is loaded, so nothing is added to WsMoreList.
		int nWSnum = 0;
		short[] sWsData = null;
		if (m_DataStList != null)
			nWSnum = m_DataStList.size();
		for (int i = 0; i < nWSnum; i++) {
			if (m_DataStList != null)
				sWsData = m_DataStList.get(i).getWS_DAT();
			// Baseline is read through the shared instance's list at the same index.
			nBaseLine = TsDataSt.getInstance().GetDataStList().get(i)
					.getnBaseLine();

			ClasPointsInfo m_ClasPointsInfo = new ClasPointsInfo();
			// 保存一组波形数据
			for (int j = 0; j < ClasSysPara.WAVEFORM_NUM_ARRAY_INT[TsHeadSt
					.getInstance().getnWSLgthFlag()]; j++) {
				// Each point is baseline minus sample: baseline 512 and sample 500 give 12. The
				// point count comes from WAVEFORM_NUM_ARRAY_INT at the header's length flag, not
				// from the array length.
				m_ClasPointsInfo.addPoint(j, nBaseLine - sWsData[j]);
			}
			m_ClasPointsInfo.listNidx = i;
			if (m_DataStList.get(i) != null) {
				m_ClasPointsInfo.nSTSite = m_DataStList.get(i).getnSTSite();
				m_ClasPointsInfo.fMeasurePointSite = m_DataStList.get(i)
						.getfCedian();

				// Cursors are always set from record 0, so after the loop they show the first
				// waveform's positions.
				CursorInfo.getInstance().fMeasurePointSite = m_DataStList.get(0)
						.getfCedian();
				CursorInfo.getInstance().setnSTSite(
						m_DataStList.get(0).getnSTSite());
				CursorInfo.getInstance().setnSASite(
						m_DataStList.get(0).getnSASite());
			}
			// 拼接数据
			WsMoreList.add(m_ClasPointsInfo);
		}
	}

	public float getfTHSD() {
		return fTHSD;
	}

	public void setfTHSD(float fTHSD) {
		this.fTHSD = fTHSD;
	}

	public byte[][] getbHTDat() {
		return bHTDat;
	}

	public void setbHTDat(byte[][] bHTDat) {
		this.bHTDat = bHTDat;
	}

	public short[][] getnAngleDat() {
		return nAngleDat;
	}

	public void setnAngleDat(short[][] nAngleDat) {
		this.nAngleDat = nAngleDat;
	}

	public short[][] getNnFacetDat() {
		return nnFacetDat;
	}

	public void setNnFacetDat(short[][] nnFacetDat) {
		this.nnFacetDat = nnFacetDat;
	}

	/**
	 * Sets all 16 bytes to the same value; the float is cut to an int and then to its low 8 bits,
	 * so 300.7 becomes 300 and then 44.
	 */
	public void setHT(float fDat){
		for(int j = 0; j < pHT.length; j++){
			pHT[j] = (byte)fDat;
		}
	}

	public float getfHTAvg() {
		return fHTAvg;
	}

	public void setfHTAvg(float htAvg) {
		this.fHTAvg = htAvg;
	}

	public float getfCedian() {
		return fCedian;
	}

	public void setfCedian(float fCedian) {
		this.fCedian = fCedian;
	}

}
