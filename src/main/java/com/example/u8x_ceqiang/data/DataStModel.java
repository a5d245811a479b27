/*
 * Holds one measurement record: raw byte buffers, process values read off the waveform, computed
 * results and the waveform samples. getInstance hands every caller the same lazily created record.
 * The two copy methods move every field in opposite directions. getCopyModel pulls the argument's
 * values into this object. getCopyModelNew pushes this object's values into the argument and gives
 * it its own waveform array. The remaining methods are plain accessors over the public fields.
 */
package com.example.u8x_ceqiang.data;

/**
 * 工 程 册 结 构
 * 
 **/
public class DataStModel {

    /**
     * Created on the first getInstance call and then reused, so every caller of getInstance reads
     * and writes the same record.
     */
    private  static  DataStModel mInstance;
    /**
     * Starts null, unlike the fixed-size buffers below, so it must be set through setStrIndex or a
     * copy method before it is read.
     */
    public byte[] strIndex; // 索引
    public byte[] pHT = new byte[16];//测试时间、锤击次数等
    public byte[] reservedOne = new byte[52];//保留52字节
    public float htAvg;//回弹平均值HtAvg
    public boolean bFlag;//Flag标志
    /**
     * Also null until something assigns it.
     */
    public byte[] pPre1; // 前置点的内容

    public short nBaseLine; // 基线

    public short nAmp; // 峰值
    // ****
    public short nSTSite; // 应力波到达位置
    public short nSASite; // 加速度峰值位置

    public int iAdDelay; // A/D延时时间
    public int nGap; // 应力波开始和加速度开始位置之间的GAP
    public float fCedian;//测点的编号 fCedian
    // ****

    public float fST; // 应力波传递时间Ust
    public float fSV; // 应力波传递速度Usv
    public float fSA; // 加速度峰值 fsa
    public float fPSD; // 应力波动刚度 fCDG
    public float fSVAvg; // 应力波平均速度 fZCV
    public float fSVai; // 应力波纵向均衡系数（实测最大速度与平均速度之比）fSVai
    public float fHTai; // 回弹值的纵向均衡系数（实测回弹值与平均回弹值之比）fHTai

    public float fQD; // 混凝土强度FCk
    public float fTHSD; // 碳化深度(m)T

    public int nL1; // 砼测距(m) L1
    public int nL2; // 钢筋保护层校正测距(m)  L2

    public float fAngleXZ; // 换算角度

    public float fFacetXZ; // 修正系数 <-f面

    public float fXinYangQD; // 新杨氏强度
    public  float fZhuPin;//修正频率
    public short sYuZhi;//阈值 	Sorthreshold
    public float duiCeValue;//对测数值 pFaiD
    public float pingCeValue;//平测数值 pFaiP
    /**
     * Like the other buffers, it is replaced by reference when a copy method or caller assigns it,
     * so its length then follows the source array.
     */
    public byte[] reservedTwo = new byte[170];//保留空间（本处预留170字节用来存储新增字段）。

    /**
     * Null until set, and getCopyModelNew reads its length, so it must be assigned before that
     * call or a NullPointerException is thrown.
     */
    public short[] WS_DAT; // 波形

    /**
     * Checks for null and creates the record only once; later calls return that same object.
     */
    public static DataStModel getInstance(){
        if(mInstance == null){
            mInstance = new DataStModel();
        }
        return mInstance;
    }

    /**
     * Assigns every instance field of the argument to this object and returns this, so a null
     * argument throws on the first assignment. Arrays are assigned by reference, so afterwards
     * both objects share pHT, WS_DAT and the other buffers, and writing into an element through
     * one shows through the other.
     */
    public DataStModel getCopyModel(DataStModel newDataStModel) {

        strIndex = newDataStModel.strIndex;
        pHT = newDataStModel.pHT;
        reservedOne = newDataStModel.reservedOne;
        htAvg = newDataStModel.htAvg;
        bFlag = newDataStModel.bFlag;
        pPre1 = newDataStModel.pPre1;

        // 获取过程参数
        nBaseLine = newDataStModel.nBaseLine;
        nAmp = newDataStModel.nAmp;
        nSTSite = newDataStModel.nSTSite;
        nSASite = newDataStModel.nSASite;

        iAdDelay = newDataStModel.iAdDelay;
        nGap = newDataStModel.nGap;
        fCedian = newDataStModel.fCedian;//测点的编号 fCedian

        // 获取结果参数
        fST = newDataStModel.fST;
        fSV = newDataStModel.fSV;

        fSA = newDataStModel.fSA;
        fPSD = newDataStModel.fPSD;

        fSVAvg = newDataStModel.fSVAvg;
        fSVai = newDataStModel.fSVai;

        fHTai = newDataStModel.fHTai;
        fQD = newDataStModel.fQD;
        fTHSD = newDataStModel.fTHSD;
        nL1 = newDataStModel.nL1;
        nL2 = newDataStModel.nL2;

        fAngleXZ = newDataStModel.fAngleXZ;
        fFacetXZ = newDataStModel.fFacetXZ;
        fXinYangQD = newDataStModel.fXinYangQD;
        fZhuPin = newDataStModel.fZhuPin;
        sYuZhi = newDataStModel.sYuZhi;
        duiCeValue = newDataStModel.duiCeValue;
        pingCeValue = newDataStModel.pingCeValue;
        reservedTwo = newDataStModel.reservedTwo;
        WS_DAT = newDataStModel.WS_DAT;
        return this;
    }

    /**
     * Works the other way round from getCopyModel: it writes this object's fields into the
     * argument and returns the argument. All arrays except WS_DAT stay shared between the two
     * objects.
     */
    public DataStModel getCopyModelNew(DataStModel newDataStModel) {

        newDataStModel.strIndex = strIndex;
        newDataStModel.pHT = pHT;
        newDataStModel.reservedOne = reservedOne;
        newDataStModel.htAvg = htAvg;
        newDataStModel.bFlag = bFlag;
        newDataStModel.pPre1 = pPre1;

        // 获取过程参数
        newDataStModel.nBaseLine = nBaseLine;
        newDataStModel.nAmp = nAmp;
        newDataStModel.nSTSite = nSTSite;
        newDataStModel.nSASite = nSASite;

        newDataStModel.iAdDelay = iAdDelay;
        newDataStModel.nGap = nGap;
        newDataStModel.fCedian = fCedian;//测点的编号 fCedian

        // 获取结果参数
        newDataStModel.fST = fST;
        newDataStModel.fSV = fSV;

        newDataStModel.fSA = fSA;
        newDataStModel.fPSD = fPSD;

        newDataStModel.fSVAvg = fSVAvg;
        newDataStModel.fSVai = fSVai;

        newDataStModel.fHTai = fHTai;
        newDataStModel.fQD = fQD;
        newDataStModel.fTHSD = fTHSD;
        newDataStModel.nL1 = nL1;
        newDataStModel.nL2 = nL2;

        newDataStModel.fAngleXZ = fAngleXZ;
        newDataStModel.fFacetXZ = fFacetXZ;
        newDataStModel.fXinYangQD = fXinYangQD;
        newDataStModel.fZhuPin = fZhuPin;
        newDataStModel.sYuZhi = sYuZhi;
        newDataStModel.duiCeValue = duiCeValue;
        newDataStModel.pingCeValue = pingCeValue;
        newDataStModel.reservedTwo = reservedTwo;
        // A new array of the same length means later edits to the copy's waveform leave this
        // record's samples untouched; for 1024 samples this allocates short[1024].
        newDataStModel.WS_DAT = new short[WS_DAT.length];
        // Copies the whole array from index 0, so source and copy hold identical samples of
        // identical length.
        System.arraycopy(WS_DAT,0, newDataStModel.WS_DAT, 0, newDataStModel.WS_DAT.length);

        return newDataStModel;
    }

    /**
     * Getters return the stored arrays themselves, not copies, so callers that change elements
     * change this record.
     */
    public byte[] getStrIndex() {
        return strIndex;
    }

    public void setStrIndex(byte[] strIndex) {
        this.strIndex = strIndex;
    }

    public byte[] getpHT() {
        return pHT;
    }
    public float getHtAvg() {
        return htAvg;
    }

    public void setHtAvg(float htAvg) {
        this.htAvg = htAvg;
    }
    public void setpHT(byte[] pHT) {
        this.pHT = pHT;
    }


    public boolean isbFlag() {
        return bFlag;
    }

    public void setbFlag(boolean bFlag) {
        this.bFlag = bFlag;
    }

    public byte[] getpPre1() {
        return pPre1;
    }

    public void setpPre1(byte[] pPre1) {
        this.pPre1 = pPre1;
    }

    public short getnBaseLine() {
        return nBaseLine;
    }

    public void setnBaseLine(short nBaseLine) {
        this.nBaseLine = nBaseLine;
    }

    public short getnAmp() {
        return nAmp;
    }

    public void setnAmp(short nAmp) {
        this.nAmp = nAmp;
    }

    public short getnSTSite() {
        return nSTSite;
    }

    public void setnSTSite(short nSTSite) {
        this.nSTSite = nSTSite;
    }

    public short getnSASite() {
        return nSASite;
    }

    public void setnSASite(short nSASite) {
        this.nSASite = nSASite;
    }

    public int getiAdDelay() {
        return iAdDelay;
    }

    public void setiAdDelay(int iAdDelay) {
        this.iAdDelay = iAdDelay;
    }

    public int getnGap() {
        return nGap;
    }

    public void setnGap(int nGap) {
        this.nGap = nGap;
    }

    public float getfST() {
        return fST;
    }

    public void setfST(float fST) {
        this.fST = fST;
    }

    public float getfSV() {
        return fSV;
    }

    public void setfSV(float fSV) {
        this.fSV = fSV;
    }

    public float getfSA() {
        return fSA;
    }

    public void setfSA(float fSA) {
        this.fSA = fSA;
    }

    public float getfPSD() {
        return fPSD;
    }

    public void setfPSD(float fPSD) {
        this.fPSD = fPSD;
    }

    public float getfSVAvg() {
        return fSVAvg;
    }

    public void setfSVAvg(float fSVAvg) {
        this.fSVAvg = fSVAvg;
    }

    public float getfSVai() {
        return fSVai;
    }

    public void setfSVai(float fSVai) {
        this.fSVai = fSVai;
    }

    public float getfHTai() {
        return fHTai;
    }

    public void setfHTai(float fHTai) {
        this.fHTai = fHTai;
    }

    public float getfQD() {
        return fQD;
    }

    public void setfQD(float fQD) {
        this.fQD = fQD;
    }

    public float getfTHSD() {
        return fTHSD;
    }

    public void setfTHSD(float fTHSD) {
        this.fTHSD = fTHSD;
    }

    public int getnL1() {
        return nL1;
    }

    public void setnL1(int nL1) {
        this.nL1 = nL1;
    }

    public int getnL2() {
        return nL2;
    }

    public void setnL2(int nL2) {
        this.nL2 = nL2;
    }

    public float getDuiCeValue() {
        return duiCeValue;
    }

    public void setDuiCeValue(float duiCeValue) {
        this.duiCeValue = duiCeValue;
    }

    public float getPingCeValue() {
        return pingCeValue;
    }

    public void setPingCeValue(float pingCeValue) {
        this.pingCeValue = pingCeValue;
    }

    /**
     * Returns the live sample array; setWS_DAT below stores the caller's reference without copying
     * it.
     */
    public short[] getWS_DAT() {
        return WS_DAT;
    }

    public void setWS_DAT(short[] WS_DAT) {
        this.WS_DAT = WS_DAT;
    }

    public float getfCedian() {
        return fCedian;
    }

    public void setfCedian(float fCedian) {
        this.fCedian = fCedian;
    }
}
