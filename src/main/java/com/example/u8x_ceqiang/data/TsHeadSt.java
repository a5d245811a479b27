/*
 * Holds one shared set of on-site test header parameters and moves them between memory and a
 * fixed-layout binary header in a file. Parse seeks to byte 1600 of the file, or 1600 plus an
 * offset, and reads the fields in a fixed order: text blocks, single bytes, shorts, floats and two
 * reserved blocks, with sizes adding up to 624 bytes. SaveTsHeadStData gathers the same fields in
 * the same order into a list of byte arrays and hands it to FileUtil for writing. Transmit voltage
 * and waveform length are kept in memory as indexes into ClasSysPara arrays but stored in the file
 * as the actual values. Any field added or moved must change Parse, the two-argument Parse and
 * SaveTsHeadStData together.
 */
package com.example.u8x_ceqiang.data;

import android.content.Context;
import android.util.Log;

import com.example.u8x_ceqiang.base.Base_App;
import com.example.u8x_ceqiang.utils.BytesTransUtil;
import com.example.u8x_ceqiang.utils.FileUtil;
import com.ixnovia.hcbluetoothjar.utils.Util_BytesTransUtil;

import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 该类用于管理现场测试时的参数
 */
public class TsHeadSt {

    /**
     * Lazily created single instance, so every caller of getInstance reads and writes the same
     * parameter set.
     */
    private static TsHeadSt mInstance = null;

    private String strTestDate;

    /**
     * 获取实例
     *
     * @return TsHeadSt实例
     */
    public static TsHeadSt getInstance() {
        // The instance is created on the first call and the same object is returned after that.
        if (mInstance == null) {
            mInstance = new TsHeadSt();
        }
        return mInstance;
    }

    /**
     * Reads the header from its fixed position at byte 1600 into this object's fields. The read
     * order must match the write order in SaveTsHeadStData. If the file is missing, nothing
     * changes. If an exception is thrown partway through, fields read before it keep their new
     * values and later ones keep their old values.
     */
    public void Parse(String strFileName) {
        File file = new File(strFileName);
        if (file.exists()) {
            try {
                FileInputStream inputfile = new FileInputStream(file);
                // The header block starts 1600 bytes into the file, and each read after this
                // continues from where the previous one stopped.
                inputfile.skip(1600); // 桩号地址
                strArrPileNo = FileUtil.readFile(inputfile, 24);
                // The two returned values are used as the offset and the length of the part of the
                // 24-byte field that is decoded. The result is then decoded as GBK text for the
                // display name.
                int[] valid = Util_BytesTransUtil.getInstance().GetvalidByte(strArrPileNo);
                strGJName = new String(strArrPileNo, valid[0], valid[1], "gbk");//接收指定长度的数据
                // Slashes in the decoded name become dashes, so a name such as A/1 is held as A-1.
                strGJName = strGJName.replace("/", "-");
                strTestSTD = FileUtil.readFile(inputfile, 24);//测试规程
                strPileType = FileUtil.readFile(inputfile, 16);
                strPourDate = FileUtil.readFile(inputfile, 16);//灌注时间
                bTestDate = FileUtil.readFile(inputfile, 16);//测试日期
                nQDGrade = FileUtil.readFile(inputfile, 1);//强度等级
                nZhouQi =  FileUtil.readFile(inputfile,1)[0];//制件周期
                nGuLiao = FileUtil.readFile(inputfile,1)[0];//骨料
                nRule =FileUtil.readFile(inputfile,1)[0];//规则
                bGJStatus = FileUtil.readFile(inputfile,1)[0];//成孔状态
                nTestType = FileUtil.readFile(inputfile,1)[0];//测试标准
                bMesrNum = FileUtil.readFile(inputfile,1)[0];//测量次数
                bTiChuLiQun = FileUtil.readFile(inputfile,1)[0];//是否剔除离群值
                // Byte 0 means outliers are removed and any other byte means they are kept. This
                // is the same mapping that setTichuYichang uses in reverse.
                isTichuYichang=bTiChuLiQun==0?true:false;
                channelNO = FileUtil.readFile(inputfile, 2);//通道序列号
                reservedOne = FileUtil.readFile(inputfile, 50);//预留区一
                sHunNTType = BytesTransUtil.getInstance().getShort(FileUtil.readFile(inputfile, 2));//标号
                nCeMian = BytesTransUtil.getInstance().getShort(FileUtil.readFile(inputfile, 2));//测面
                nCeMian2 = BytesTransUtil.getInstance().getShort(FileUtil.readFile(inputfile, 2));//测面
                nAngle = BytesTransUtil.getInstance().getShort(FileUtil.readFile(inputfile, 2));
                nAngle2 = BytesTransUtil.getInstance().getShort(FileUtil.readFile(inputfile, 2));
                transmitVoltageVal = BytesTransUtil.getInstance().getShort(FileUtil.readFile(inputfile, 2));
                // The file stores the actual voltage value, and this loop turns it back into its
                // index in TRANSMIT_VOLTAGE_ARRAY_INT. If the value is not in the array,
                // nSendDianYa keeps its previous index. If the value appears more than once, the
                // last matching index wins.
                for (int i = 0; i < ClasSysPara.TRANSMIT_VOLTAGE_ARRAY_INT.length; i++) {
                    if (transmitVoltageVal == ClasSysPara.TRANSMIT_VOLTAGE_ARRAY_INT[i]) {
                        nSendDianYa = (short) i;
                    }
                }
                nMeasureStep = BytesTransUtil.getInstance().getShort(FileUtil.readFile(inputfile, 2));
                nRecordNum = BytesTransUtil.getInstance().getShort(FileUtil.readFile(inputfile, 2));

                nWSLgthFlagVal = BytesTransUtil.getInstance().getShort(FileUtil.readFile(inputfile, 2));
                // Maps the stored waveform-length value back to its index in
                // WAVEFORM_NUM_ARRAY_INT. A value that is not in the array leaves nWSLgthFlag
                // unchanged.
                for (int i = 0; i < ClasSysPara.WAVEFORM_NUM_ARRAY_INT.length; i++) {
                    if (nWSLgthFlagVal == ClasSysPara.WAVEFORM_NUM_ARRAY_INT[i]) {
                        nWSLgthFlag = (short) i;
                    }
                }

                sMesrIncre = BytesTransUtil.getInstance().getShort(FileUtil.readFile(inputfile, 2));
                fT0Modify = BytesTransUtil.getInstance().getFloat(FileUtil.readFile(inputfile, 4));
                fSVaiXZ = BytesTransUtil.getInstance().getFloat(FileUtil.readFile(inputfile, 4));
                fCoefXZ = BytesTransUtil.getInstance().getFloat(FileUtil.readFile(inputfile, 4));
                fCoefSV = BytesTransUtil.getInstance().getFloat(FileUtil.readFile(inputfile, 4));
                fCoefHT = BytesTransUtil.getInstance().getFloat(FileUtil.readFile(inputfile, 4));
                fCoefD = BytesTransUtil.getInstance().getFloat(FileUtil.readFile(inputfile, 4));

                fAllHTAvg = BytesTransUtil.getInstance().getFloat(FileUtil.readFile(inputfile, 4));
                fCoefN = BytesTransUtil.getInstance().getFloat(FileUtil.readFile(inputfile, 4));
                fCoefY = BytesTransUtil.getInstance().getFloat(FileUtil.readFile(inputfile, 4));
                fQDMin = BytesTransUtil.getInstance().getFloat(FileUtil.readFile(inputfile, 4));
                fQDAvg = BytesTransUtil.getInstance().getFloat(FileUtil.readFile(inputfile, 4));
                fQDSD = BytesTransUtil.getInstance().getFloat(FileUtil.readFile(inputfile, 4));
                fQDInfer = BytesTransUtil.getInstance().getFloat(FileUtil.readFile(inputfile, 4));
                fTHAvg = BytesTransUtil.getInstance().getFloat(FileUtil.readFile(inputfile, 4));

                fQDXZXiShu = BytesTransUtil.getInstance().getFloat(FileUtil.readFile(inputfile, 4));
                pingCeValue = BytesTransUtil.getInstance().getFloat(FileUtil.readFile(inputfile, 4));//测量的平测值
                duiCeValue = BytesTransUtil.getInstance().getFloat(FileUtil.readFile(inputfile, 4));//测量的对测值
                mCequNum = BytesTransUtil.getInstance().getShort(FileUtil.readFile(inputfile, 2));//测区数
                Log.i("kby", " ************************************ 测区数 = " + mCequNum);

                mShejiQiangdu = BytesTransUtil.getInstance().getShort(FileUtil.readFile(inputfile, 2));//设计强度

                // The reserved block is kept as read, so SaveTsHeadStData writes its bytes back
                // unchanged.
                reservedTwo = FileUtil.readFile(inputfile, 376);//预留区二
                inputfile.close();
            } catch (Exception e) {
                // A read or decode failure is only printed, so callers get no sign of it apart
                // from fields that may be partly updated.
                e.printStackTrace();
            }
        }
    }


    /**
     * Same layout and field order as the one-argument Parse, but the header starts cur bytes
     * further into the file. With cur 0 it reads the same bytes as the other overload.
     */
    public void Parse(String strFileName,long cur) {
        File file = new File(strFileName);
        if (file.exists()) {
            try {
                FileInputStream inputfile = new FileInputStream(file);
                // The start position is 1600 plus cur. For example, cur 624 starts the read at
                // byte 2224.
                inputfile.skip(1600+cur); // 桩号地址
                strArrPileNo = FileUtil.readFile(inputfile, 24);
                int[] valid = Util_BytesTransUtil.getInstance().GetvalidByte(strArrPileNo);
                strGJName = new String(strArrPileNo, valid[0], valid[1], "gbk");//接收指定长度的数据
                strGJName = strGJName.replace("/", "-");
                strTestSTD = FileUtil.readFile(inputfile, 24);//测试规程
                strPileType = FileUtil.readFile(inputfile, 16);
                strPourDate = FileUtil.readFile(inputfile, 16);//灌注时间
                bTestDate = FileUtil.readFile(inputfile, 16);//测试日期
                nQDGrade = FileUtil.readFile(inputfile, 1);//强度等级
                nZhouQi =  FileUtil.readFile(inputfile,1)[0];//制件周期
                nGuLiao = FileUtil.readFile(inputfile,1)[0];//骨料
                nRule =FileUtil.readFile(inputfile,1)[0];//规则
                bGJStatus = FileUtil.readFile(inputfile,1)[0];//成孔状态
                nTestType = FileUtil.readFile(inputfile,1)[0];//测试标准
                bMesrNum = FileUtil.readFile(inputfile,1)[0];//测量次数
                bTiChuLiQun = FileUtil.readFile(inputfile,1)[0];//是否剔除离群值
                isTichuYichang=bTiChuLiQun==0?true:false;
                channelNO = FileUtil.readFile(inputfile, 2);//通道序列号
                reservedOne = FileUtil.readFile(inputfile, 50);//预留区一
                sHunNTType = BytesTransUtil.getInstance().getShort(FileUtil.readFile(inputfile, 2));//标号
                nCeMian = BytesTransUtil.getInstance().getShort(FileUtil.readFile(inputfile, 2));//测面
                nCeMian2 = BytesTransUtil.getInstance().getShort(FileUtil.readFile(inputfile, 2));//测面
                nAngle = BytesTransUtil.getInstance().getShort(FileUtil.readFile(inputfile, 2));
                nAngle2 = BytesTransUtil.getInstance().getShort(FileUtil.readFile(inputfile, 2));
                transmitVoltageVal = BytesTransUtil.getInstance().getShort(FileUtil.readFile(inputfile, 2));
                for (int i = 0; i < ClasSysPara.TRANSMIT_VOLTAGE_ARRAY_INT.length; i++) {
                    if (transmitVoltageVal == ClasSysPara.TRANSMIT_VOLTAGE_ARRAY_INT[i]) {
                        nSendDianYa = (short) i;
                    }
                }
                nMeasureStep = BytesTransUtil.getInstance().getShort(FileUtil.readFile(inputfile, 2));
                nRecordNum = BytesTransUtil.getInstance().getShort(FileUtil.readFile(inputfile, 2));

                nWSLgthFlagVal = BytesTransUtil.getInstance().getShort(FileUtil.readFile(inputfile, 2));
                for (int i = 0; i < ClasSysPara.WAVEFORM_NUM_ARRAY_INT.length; i++) {
                    if (nWSLgthFlagVal == ClasSysPara.WAVEFORM_NUM_ARRAY_INT[i]) {
                        nWSLgthFlag = (short) i;
                    }
                }

                sMesrIncre = BytesTransUtil.getInstance().getShort(FileUtil.readFile(inputfile, 2));
                fT0Modify = BytesTransUtil.getInstance().getFloat(FileUtil.readFile(inputfile, 4));
                fSVaiXZ = BytesTransUtil.getInstance().getFloat(FileUtil.readFile(inputfile, 4));
                fCoefXZ = BytesTransUtil.getInstance().getFloat(FileUtil.readFile(inputfile, 4));
                fCoefSV = BytesTransUtil.getInstance().getFloat(FileUtil.readFile(inputfile, 4));
                fCoefHT = BytesTransUtil.getInstance().getFloat(FileUtil.readFile(inputfile, 4));
                fCoefD = BytesTransUtil.getInstance().getFloat(FileUtil.readFile(inputfile, 4));

                fAllHTAvg = BytesTransUtil.getInstance().getFloat(FileUtil.readFile(inputfile, 4));
                fCoefN = BytesTransUtil.getInstance().getFloat(FileUtil.readFile(inputfile, 4));
                fCoefY = BytesTransUtil.getInstance().getFloat(FileUtil.readFile(inputfile, 4));
                fQDMin = BytesTransUtil.getInstance().getFloat(FileUtil.readFile(inputfile, 4));
                fQDAvg = BytesTransUtil.getInstance().getFloat(FileUtil.readFile(inputfile, 4));
                fQDSD = BytesTransUtil.getInstance().getFloat(FileUtil.readFile(inputfile, 4));
                fQDInfer = BytesTransUtil.getInstance().getFloat(FileUtil.readFile(inputfile, 4));
                fTHAvg = BytesTransUtil.getInstance().getFloat(FileUtil.readFile(inputfile, 4));

                fQDXZXiShu = BytesTransUtil.getInstance().getFloat(FileUtil.readFile(inputfile, 4));
                pingCeValue = BytesTransUtil.getInstance().getFloat(FileUtil.readFile(inputfile, 4));//测量的平测值
                duiCeValue = BytesTransUtil.getInstance().getFloat(FileUtil.readFile(inputfile, 4));//测量的对测值
                mCequNum = BytesTransUtil.getInstance().getShort(FileUtil.readFile(inputfile, 2));//测区数
                Log.i("kby", " ************************************ 测区数 = " + mCequNum);

                mShejiQiangdu = BytesTransUtil.getInstance().getShort(FileUtil.readFile(inputfile, 2));//设计强度

                reservedTwo = FileUtil.readFile(inputfile, 376);//预留区二
                inputfile.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private float pingCeValue = 0;//平测值
    private float duiCeValue = 0;//对测值

    //填充数组
    private void setVal(byte[] val, byte strval) {
        // Sets every element of val to strval; an empty array is left as it is.
        for (int i = 0; i < val.length; i++) {
            val[i] = strval;
        }
    }

    //拷贝date
    private void tranTestDate(byte[] strVal) {
        // Clears all 16 date bytes, then copies strVal over the start, so any unused tail stays
        // zero. A null argument leaves the old date untouched.
        if (strVal == null)
            return;
        //初始化
        for (int i = 0; i < bTestDate.length; i++) {
            bTestDate[i] = (byte) 0;
        }
        if (strVal != null) {
            // The copy length is strVal.length, so the input must not be longer than bTestDate, or
            // arraycopy throws.
            System.arraycopy(strVal, 0, bTestDate, 0, strVal.length);
        }
    }

    /**
     * 保存文件
     */
    public void SaveTsHeadStData(Context context, String strDirPath, String strFileName) {
        // Builds the header in the same field order that Parse reads and passes the list to
        // FileUtil.SaveFile. Before building, it refreshes two fields: the pile-number bytes from
        // the current strGJName, and the test date from the current date.
        ArrayList<byte[]> tsHeadStList = new ArrayList<>();
        //构件编号
        transGJName(BytesTransUtil.getInstance().getBytes(strGJName ));
        // Added only after transGJName has re-encoded strGJName, so a name set through
        // setStrPileNo is what gets written.
        tsHeadStList.add(strArrPileNo);
        tsHeadStList.add(strTestSTD);
        tsHeadStList.add(strPileType);
        tsHeadStList.add(strPourDate);
        //时间
        String str = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // The stored test date is always replaced with the current date in yyyy-MM-dd form. The
        // date read by Parse is therefore not kept, and the in-memory bTestDate changes too.
        tranTestDate(BytesTransUtil.getInstance().getBytes(str));

        tsHeadStList.add(bTestDate);

        tsHeadStList.add(nQDGrade);
        tsHeadStList.add(BytesTransUtil.getInstance().getBytes(nZhouQi));
        tsHeadStList.add(BytesTransUtil.getInstance().getBytes(nGuLiao));
        tsHeadStList.add(BytesTransUtil.getInstance().getBytes(nRule));
        tsHeadStList.add(BytesTransUtil.getInstance().getBytes(bGJStatus));
        tsHeadStList.add(BytesTransUtil.getInstance().getBytes(nTestType));
        tsHeadStList.add(BytesTransUtil.getInstance().getBytes(bMesrNum));
        tsHeadStList.add(BytesTransUtil.getInstance().getBytes(bTiChuLiQun));
        tsHeadStList.add(channelNO);
        tsHeadStList.add(reservedOne);
        tsHeadStList.add(BytesTransUtil.getInstance().getBytes(sHunNTType));
        tsHeadStList.add(BytesTransUtil.getInstance().getBytes(nCeMian));
        tsHeadStList.add(BytesTransUtil.getInstance().getBytes(nCeMian2));
        tsHeadStList.add(BytesTransUtil.getInstance().getBytes(nAngle));
        tsHeadStList.add(BytesTransUtil.getInstance().getBytes(nAngle2));
        // Turns the voltage index back into its actual value for the file. For example, index 2
        // writes TRANSMIT_VOLTAGE_ARRAY_INT[2]. An index outside the array throws here.
        tsHeadStList.add(BytesTransUtil.getInstance().getBytes(ClasSysPara.TRANSMIT_VOLTAGE_ARRAY_INT[nSendDianYa]));
        tsHeadStList.add(BytesTransUtil.getInstance().getBytes(nMeasureStep));
        tsHeadStList.add(BytesTransUtil.getInstance().getBytes(nRecordNum));

        // Like the voltage, the waveform length is written as the array value at index
        // nWSLgthFlag, not from nWSLgthFlagVal.
        tsHeadStList.add(BytesTransUtil.getInstance().getBytes(ClasSysPara.WAVEFORM_NUM_ARRAY_INT[nWSLgthFlag]));
        Log.d("","lxp,save,lgth:" +ClasSysPara.WAVEFORM_NUM_ARRAY_INT[nWSLgthFlag]);
        tsHeadStList.add(BytesTransUtil.getInstance().getBytes(sMesrIncre));
        tsHeadStList.add(BytesTransUtil.getInstance().getBytes(fT0Modify));
        tsHeadStList.add(BytesTransUtil.getInstance().getBytes(fSVaiXZ));
        tsHeadStList.add(BytesTransUtil.getInstance().getBytes(fCoefXZ));
        tsHeadStList.add(BytesTransUtil.getInstance().getBytes(fCoefSV));
        tsHeadStList.add(BytesTransUtil.getInstance().getBytes(fCoefHT));
        tsHeadStList.add(BytesTransUtil.getInstance().getBytes(fCoefD));

        tsHeadStList.add(BytesTransUtil.getInstance().getBytes(fAllHTAvg));
        tsHeadStList.add(BytesTransUtil.getInstance().getBytes(fCoefN));
        tsHeadStList.add(BytesTransUtil.getInstance().getBytes(fCoefY));
        tsHeadStList.add(BytesTransUtil.getInstance().getBytes(fQDMin));
        tsHeadStList.add(BytesTransUtil.getInstance().getBytes(fQDAvg));
        tsHeadStList.add(BytesTransUtil.getInstance().getBytes(fQDSD));
        tsHeadStList.add(BytesTransUtil.getInstance().getBytes(fQDInfer));
        tsHeadStList.add(BytesTransUtil.getInstance().getBytes(fTHAvg));

        tsHeadStList.add(BytesTransUtil.getInstance().getBytes(fQDXZXiShu));
        tsHeadStList.add(BytesTransUtil.getInstance().getBytes(pingCeValue));//测量中的平测值
        tsHeadStList.add(BytesTransUtil.getInstance().getBytes(duiCeValue));//测量中的对测值
        tsHeadStList.add(BytesTransUtil.getInstance().getBytes(mCequNum));//测区数

        tsHeadStList.add(BytesTransUtil.getInstance().getBytes(mShejiQiangdu));//设计强度

        // Reserved bytes from the last Parse, or zeros if nothing was parsed, are written back
        // unchanged.
        tsHeadStList.add(reservedTwo);  //预留区二
        // The list order is the file layout, so each add above must stay in step with the reads in
        // Parse.
        FileUtil.getInstance().SaveFile(context, tsHeadStList, strDirPath, strFileName);
    }

    /**
     * Fixed 24-byte pile-number field that holds the encoded strGJName. It is written by
     * transGJName and replaced by Parse.
     */
    private byte[] strArrPileNo = new byte[24];

    private byte[] strTestSTD = new byte[24];//测试规程

    private byte[] strPileType = new byte[16];

    private byte[] strPourDate = new byte[16];//灌注时间

    /**
     * Fixed 16-byte date buffer. tranTestDate writes into it in place, while Parse replaces it
     * with the array read from the file.
     */
    private byte[] bTestDate = new byte[16]; // 测试日期

    /**
     * Changes only the text name. The byte field is rebuilt from it when SaveTsHeadStData runs.
     */
    public void setStrPileNo(String pileType) {
        strGJName = pileType;
    }

    /**
     * Returns the text name, which after Parse has slashes replaced by dashes.
     */
    public String getValPileNo() {
        return strGJName;
    }


    //将构件编号拷贝到定长数组中，超出部分截断
    private void transGJName(byte[] componentNO) {
        // Zeroes the 24-byte field, then copies at most 24 bytes of the name. A 30-byte name keeps
        // its first 24 bytes, and a 5-byte name is followed by 19 zero bytes. Null leaves the
        // field unchanged.
        if (componentNO == null)
            return;
        //初始化空数组
        for (int i = 0; i < strArrPileNo.length; i++) {
            strArrPileNo[i] = (byte) 0;
        }
        if (componentNO != null) {
            System.arraycopy(componentNO, 0, strArrPileNo, 0, Math.min(componentNO.length, strArrPileNo.length));
        }
    }

    /**
     * Kept as a one-byte array and added to the save list as is, unlike the other single-byte
     * fields, which go through getBytes.
     */
    private byte[] nQDGrade = {(byte) 0}; // 强度等级

    private byte nZhouQi = 3;// 采样周期下标，默认与 Bean_SocketDataOp 的采集命令一致

    private byte nGuLiao = 0;//骨料

    private byte nRule = 0;// 规则

    private byte bGJStatus = 1;//成孔状态

    private byte nTestType = 1;//测试规程

    private byte bMesrNum = 3;//测量次数

    public byte getnZhouQi() {
        return nZhouQi;
    }

    public void setnZhouQi(byte nZhouQi) {
        this.nZhouQi = nZhouQi;
    }

    public byte getnGuLiao() {
        return nGuLiao;
    }

    public void setnGuLiao(byte nGuLiao) {
        this.nGuLiao = nGuLiao;
    }

    public byte getnRule() {
        return nRule;
    }

    public void setnRule(byte nRule) {
        this.nRule = nRule;
    }

    public short getsHunNTType() {
        return sHunNTType;
    }

    public void setsHunNTType(short sHunNTType) {
        this.sHunNTType = sHunNTType;
    }

    public byte getnTestType() {
        return nTestType;
    }

    public void setnTestType(byte nTestType) {
        this.nTestType = nTestType;
    }

    public short getnCeMian() {
        return nCeMian;
    }

    public void setnCeMian(short nCeMian) {
        this.nCeMian = nCeMian;
    }

    public short getnAngle() {
        return nAngle;
    }

    public void setnAngle(short nAngle) {
        this.nAngle = nAngle;
    }

    public byte getbMesrNum() {
        return bMesrNum;
    }

    public void setbMesrNum(byte bMesrNum) {
        this.bMesrNum = bMesrNum;
    }

    public short getsMesrIncre() {
        return sMesrIncre;
    }

    public void setsMesrIncre(short sMesrIncre) {
        this.sMesrIncre = sMesrIncre;
    }

    /**
     * Returns an index into TRANSMIT_VOLTAGE_ARRAY_INT, not a voltage value.
     */
    public short getnSendDianYa() {
        return nSendDianYa;
    }

    /**
     * The index must be valid for TRANSMIT_VOLTAGE_ARRAY_INT, or SaveTsHeadStData throws when it
     * looks up the value.
     */
    public void setnSendDianYa(short nSendDianYa) {
        this.nSendDianYa = nSendDianYa;
    }

    public short getnMeasureStep() {
        return nMeasureStep;
    }

    public void setnMeasureStep(short nMeasureStep) {
        this.nMeasureStep = nMeasureStep;
    }

    public short getnRecordNum() {
        return nRecordNum;
    }

    public void setnRecordNum(short nRecordNum) {
        this.nRecordNum = nRecordNum;
    }

    /**
     * Writes into the existing two-byte array: the transmit channel goes in slot 0 and the receive
     * channel in slot 1.
     */
    public void setChannelNO(byte bTransmitChannelNO, byte bReceiveChannelNO) {
        channelNO[0] = bTransmitChannelNO;
        channelNO[1] = bReceiveChannelNO;
    }

    /**
     * Returns the field's own array, so changes the caller makes to it change the saved channels.
     */
    public byte[] getChannelNO() {
        return channelNO;
    }

    public short getnWSLgthFlag() {
        return nWSLgthFlag;
    }

    /**
     * Takes an index into WAVEFORM_NUM_ARRAY_INT. An index outside that array makes
     * SaveTsHeadStData throw.
     */
    public void setnWSLgthFlag(short nWSLgthFlag) {
        this.nWSLgthFlag = nWSLgthFlag;
    }

    public float getfT0Modify() {
        return fT0Modify;
    }

    public void setfT0Modify(float fT0Modify) {
        this.fT0Modify = fT0Modify;
    }

    public float getfSVaiXZ() {
        return fSVaiXZ;
    }

    public void setfSVaiXZ(float fSVaiXZ) {
        this.fSVaiXZ = fSVaiXZ;
    }

    public float getfCoefXZ() {
        return fCoefXZ;
    }

    public void setfCoefXZ(float fCoefXZ) {
        this.fCoefXZ = fCoefXZ;
    }

    public float getfCoefSV() {
        return fCoefSV;
    }

    public void setfCoefSV(float fCoefSV) {
        this.fCoefSV = fCoefSV;
    }

    public float getfCoefHT() {
        return fCoefHT;
    }

    public void setfCoefHT(float fCoefHT) {
        this.fCoefHT = fCoefHT;
    }

    public float getfCoefD() {
        return fCoefD;
    }

    public void setfCoefD(float fCoefD) {
        this.fCoefD = fCoefD;
    }

    public float getfAllHTAvg() {
        return fAllHTAvg;
    }

    public void setfAllHTAvg(float fAllHTAvg) {
        this.fAllHTAvg = fAllHTAvg;
    }

    public float getfCoefN() {
        return fCoefN;
    }

    public void setfCoefN(float fCoefN) {
        this.fCoefN = fCoefN;
    }

    public float getfCoefY() {
        return fCoefY;
    }

    public void setfCoefY(float fCoefY) {
        this.fCoefY = fCoefY;
    }

    public float getfQDMin() {
        return fQDMin;
    }

    public void setfQDMin(float fQDMin) {
        this.fQDMin = fQDMin;
    }

    public float getfQDAvg() {
        return fQDAvg;
    }

    public void setfQDAvg(float fQDAvg) {
        this.fQDAvg = fQDAvg;
    }

    public float getfQDSD() {
        return fQDSD;
    }

    public void setfQDSD(float fQDSD) {
        this.fQDSD = fQDSD;
    }

    public float getfQDInfer() {
        return fQDInfer;
    }

    public void setfQDInfer(float fQDInfer) {
        this.fQDInfer = fQDInfer;
    }


    /**
     * Sound state is held only in memory and is not part of the file header.
     */
    public int getnPhoneSound() {
        return nPhoneSound;
    }

    public int getmShejiQiangdu() {

        return mShejiQiangdu;
    }

    /**
     * Narrowed to short, so values above 32767 wrap. For example, 40000 becomes -25536 in memory
     * and in the file.
     */
    public void setmShejiQiangdu(int m_shejiqiangdu) {
        mShejiQiangdu = (short) m_shejiqiangdu;
    }

    public boolean isTichuYichang() {
        return isTichuYichang;
    }

    /**
     * Keeps the flag and its file byte in step: true stores 0 and false stores 1.
     */
    public void setTichuYichang(boolean tichuyichang) {
        //0表示剔除，1表示不剔除
        this.isTichuYichang = tichuyichang;
        bTiChuLiQun = (byte) (isTichuYichang ? 0x00 : 0x01);
    }

    public int getmCequNum() {
        return mCequNum;
    }

    /**
     * Narrowed to short, so the saved count wraps in the same way as the design strength.
     */
    public void setmCequNum(int m_cequnum) {
        this.mCequNum = (short) m_cequnum;
    }

    /**
     * Stores any value, but only 1 and 0 change the volume of the shared tick player. Other values
     * are kept without changing the volume.
     */
    public void setnPhoneSound(int sound) {
        //1为打开，0为关闭
        nPhoneSound = sound;
        // 1 sets full volume on both channels and 0 mutes both.
        if (sound == 1)
            Base_App.m_TickMediaPlayer.setVolume(1.0f, 1.0f);
        else if (sound == 0)
            Base_App.m_TickMediaPlayer.setVolume(0, 0);
    }

    public float getPingCeValue() {
        return pingCeValue;
    }

    public void setPingCeValue(float pingCeValue) {
        this.pingCeValue = pingCeValue;
    }

    public float getDuiCeValue() {
        return duiCeValue;
    }

    public void setDuiCeValue(float duiCeValue) {
        this.duiCeValue = duiCeValue;
    }

    /**
     * Filler that completes the header layout; its content is only carried between Parse and
     * SaveTsHeadStData.
     */
    private byte[] reservedTwo = new byte[376];//预留区二

    private byte[] channelNO = new byte[2];//通道序列号  channelNO[0]为发射通道，channelNO[1]为接收通道

    private byte[] reservedOne = new byte[50];//预留区一

    //标号
    private short sHunNTType = 1;
    //测面
    private short nCeMian = 0;
    private short nCeMian2 = 0;
    //测试角度
    private short nAngle = 0;
    private short nAngle2 = 0;

    /**
     * Default measure step, used until a file is parsed or the setter is called.
     */
    private short nMeasureStep = 500;

    private short sMesrIncre = 0;

    //测区数
    private short mCequNum = 10;

    //设计强度
    private short mShejiQiangdu = 6;

    /**
     * Text form of the pile number. It is the source for strArrPileNo when saving.
     */
    private String strGJName = "";

    //发送电压（在电压数组中的下标）
    private short nSendDianYa;

    //记录数
    private short nRecordNum;

    //波形长度（在波形长度数组中的下标），默认与 Bean_SocketDataOp 一致
    private short nWSLgthFlag = 1;

    /**
     * Holds the value read from the file only; saving recomputes the value from nSendDianYa.
     */
    private short transmitVoltageVal = 0;//发送电压的实际值，与nSendDianYa相互转换
    /**
     * Also set only by Parse; saving uses WAVEFORM_NUM_ARRAY_INT[nWSLgthFlag] instead.
     */
    private short nWSLgthFlagVal;//波形长度的实际值，与nWSLgthFlag相互转换

    private float fT0Modify = 0;

    private float fSVaiXZ = 0;

    /**
     * Starting value of 40, kept until a file is parsed or the setter is called.
     */
    private float fAllHTAvg = 40;

    private float fCoefN = 0;
    private float fCoefY = 1;
    private float fCoefXZ = 0.0056f;// 默认规程 0（CECS 02:2005）、骨料 0（卵石）的系数，见 CECS_02_2005GF.dCoefT2005
    private float fCoefSV = 1.439f;
    private float fCoefHT = 1.769f;
    private float fCoefD = 0;

    private float fQDMin = 0;//最小强度
    private float fQDAvg = 0;//平均强度
    private float fQDSD = 0;//标准差
    private float fQDInfer = 0;//推测强度
    private float fTHAvg = 0;
    private float fQDXZXiShu = 0;//强度修正系数

    /**
     * Starts at 1, which matches the meaning used by setnPhoneSound for sound on.
     */
    private int nPhoneSound = 1;

    //是否剔除异常
    private boolean isTichuYichang = false;
    /**
     * File byte for the outlier flag. The default 0x01 matches isTichuYichang being false.
     */
    private byte bTiChuLiQun = 0x01;
}
