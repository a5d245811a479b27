/*
 * Finds, in a sampled waveform, the arrival sample of the first lobe (the sonic-time site) and
 * that lobe's extreme sample (the SA site), then turns them into time, nGap-over-time and level
 * values on DataStModel. CalcHeadWavesNew drives the automatic path: it derives the shared
 * threshold nYuZhi once, averages the leading samples into a base line stored on the DataStModel
 * singleton, runs getBoGuOrBoFengNidxNew and ends in CalculateValue. CalcSASite starts from a
 * given arrival site and reads that stored base line, so it relies on an earlier CalcHeadWavesNew
 * call. The other public methods are alternative detectors that fill caller-supplied index arrays.
 */
package com.example.u8x_ceqiang.math;

import android.util.Log;

import com.example.u8x_ceqiang.base.Base_App;
import com.example.u8x_ceqiang.data.ClasSysPara;
import com.example.u8x_ceqiang.data.CursorInfo;
import com.example.u8x_ceqiang.data.DataStModel;
import com.example.u8x_ceqiang.data.TsHeadSt;
import com.example.u8x_ceqiang.utils.Util_ComplexFFT;
import com.example.u8x_ceqiang.utils.Util_Log;

import java.util.ArrayList;
import java.util.List;

public class TsSiteUtil {
    /**
     * Intermediate value used only when CalcHeadWavesNew first derives nYuZhi; it keeps that value
     * afterwards.
     */
    public float fTemp;
    /**
     * Amplitude threshold in raw sample units, shared by every detector here. It is 0 until
     * CalcHeadWavesNew derives it and raises it to at least 10, so methods called before that
     * compare against 0.
     */
    public int nYuZhi = 0;
    /**
     * Added by calculBaseLine after the 545 fallback has been chosen, so both the averaged base
     * line and the fallback are shifted by it.
     */
    public short sBaseLineOffset = 0;
    /**
     * Indexed by period index 0 to 15; calculBaseLine multiplies the entry by 10 to get how far
     * into the waveform it averages, e.g. index 0 gives 70 samples and index 9 or higher gives 10.
     */
    public final static int[] nZqJy = { 7, 7, 6, 6, 5, 5, 4, 4, 2, 1, 1, 1, 1,
            1, 1, 1 };
    /**
     * Indexed by period index; CalcSTAndSA_Nidx accepts two neighbouring extrema only when they
     * are fewer than twice this many samples apart, e.g. index 2 allows gaps below 270.
     */
    public static int[] mArrZhouQiCnt2 = { 540, 270, 135, 68, 34, 20, 16, 12,
            6, 3, 3, 3, 3, 3, 3, 3 };

    private static TsSiteUtil mInstance = null;


    /**
     * Creates the shared instance on first call. The constructor is public too, so separately
     * built instances each carry their own nYuZhi, fTemp and offset.
     */
    public static TsSiteUtil getInstance() {
        if (mInstance == null) {
            mInstance = new TsSiteUtil();
        }
        return mInstance;
    }

    public TsSiteUtil(){}

    /**
     * Starting at a given sonic-time site, decides whether the first lobe goes down or up, then
     * walks that lobe to its extreme sample and passes both sites to CalculateValue.
     */
    public void CalcSASite(short sonicTimeSite, DataStModel dataStModel) {
        short nSTSite = sonicTimeSite;
        short nSASite = 0;
        // Taken from the DataStModel singleton, not from the dataStModel argument, so it is
        // whatever CalcHeadWavesNew stored last.
        int nBaseLine = DataStModel.getInstance().nBaseLine;
        int nMax = 0;
        // The running minimum starts at 2000, so only samples below 2000 can become the valley;
        // the maximum starts at 0.
        int nMin = 2000;
        // Stays -1 until a direction is found; 1 means a falling lobe whose minimum is sought, 0 a
        // rising lobe whose maximum is sought.
        int bNPeak = -1;
        // True when the direction came from a steep three-sample run; false when it came from the
        // base-line fallback, which changes the stop rule in the lobe walk.
        boolean bPeakFlag = true;

        int i = 0;
        int ibuf1;
        int ibuf2;
        int ibuf3;
        short[] pWSDat = dataStModel.getWS_DAT();
        // No waveform: returns before any site or result is written.
        if (pWSDat == null) {
            return;
        }
        // Sites at 0 or below, or within 24 samples of the end of the configured waveform length,
        // skip the search and leave nSASite at 0; the margin keeps the reads at i + 1 and i + 2 in
        // range.
        if (nSTSite > 0
                && nSTSite < ClasSysPara.WAVEFORM_NUM_ARRAY_INT[TsHeadSt.getInstance()
                .getnWSLgthFlag()] - 24) {

            // find the direction of the first clear slope after the sonic time site
            for (i = nSTSite; i < ClasSysPara.WAVEFORM_NUM_ARRAY_INT[TsHeadSt.getInstance()
                    .getnWSLgthFlag()] - 24; i++) {
                // A run of three strictly rising or strictly falling samples counts only if both
                // ends lie more than 10 units off the base line, so ripples close to the line are
                // ignored; i keeps the run's start.
                ibuf1 = pWSDat[i];
                ibuf2 = pWSDat[i + 1];
                ibuf3 = pWSDat[i + 2];

                if (ibuf1 < ibuf2 && ibuf2 < ibuf3) {
                    if (Math.abs(ibuf1 - nBaseLine) > 10
                            && Math.abs(ibuf3 - nBaseLine) > 10) {
                        bNPeak = 0;
                        break;
                    }
                }
                if (ibuf1 > ibuf2 && ibuf2 > ibuf3) {
                    if (Math.abs(ibuf1 - nBaseLine) > 10
                            && Math.abs(ibuf3 - nBaseLine) > 10) {
                        bNPeak = 1;
                        break;
                    }
                }
            }

            // No steep run: the first sample after the site that is off the base line sets the
            // direction, and the lobe walk restarts at the site itself. If every sample equals the
            // base line, bNPeak stays -1 and i is already at the end, so no walk follows.
            if (bNPeak == -1) {
                for (int j = nSTSite; j < ClasSysPara.WAVEFORM_NUM_ARRAY_INT[TsHeadSt.getInstance()
                        .getnWSLgthFlag()] - 24; j++) {
                    ibuf1 = pWSDat[j + 1];
                    if (ibuf1 < nBaseLine) {
                        bNPeak = 1;
                        i = nSTSite;
                        break;
                    }
                    if (ibuf1 > nBaseLine) {
                        bNPeak = 0;
                        i = nSTSite;
                        break;
                    }
                }
                bPeakFlag = false;
            }

            // Walks forward tracking the lobe's extreme; indices below 1 are skipped because the
            // previous sample is read.
            for (; i < ClasSysPara.WAVEFORM_NUM_ARRAY_INT[TsHeadSt.getInstance().getnWSLgthFlag()] - 24; i++) {
                if (i < 1) {
                    continue;
                }
                ibuf1 = pWSDat[i - 1];
                ibuf2 = pWSDat[i];
                ibuf3 = pWSDat[i + 1];
                // Falling lobe: ends when the signal rises steeply again beyond the 10-unit band,
                // or, in fallback mode, as soon as the previous sample is above the base line.
                if (bNPeak == 1) {
                    if(bPeakFlag){
                        if (ibuf1 < ibuf2 && ibuf2 < ibuf3) {
                            if (Math.abs(ibuf1 - nBaseLine) > 10
                                    && Math.abs(ibuf3 - nBaseLine) > 10) {
                                break;
                            }
                        }
                    }else {
                        if (ibuf1 > nBaseLine) {
                            break;
                        }
                    }

                    // Strict comparison keeps the first of several equal minima.
                    if (pWSDat[i] < nMin) {
                        nMin = pWSDat[i];
                        nSASite = (short) i;
                    }
                } else {
                    // Rising lobe, which also covers the case where no direction was found: the
                    // mirror image, stopping on a steep fall or a sample below the base line.
                    if(bPeakFlag){
                        if (ibuf1 > ibuf2 && ibuf2 > ibuf3) {
                            if (Math.abs(ibuf1 - nBaseLine) > 10
                                    && Math.abs(ibuf3 - nBaseLine) > 10) {
                                break;
                            }
                        }
                    }else {
                        if (ibuf1 < nBaseLine) {
                            break;
                        }
                    }

                    // Strict comparison keeps the first of several equal maxima.
                    if (pWSDat[i] > nMax) {
                        nMax = pWSDat[i];
                        nSASite = (short) i;
                    }
                }
            }
        }

        // The SA site is stored in CursorInfo before CalculateValue runs, because CalculateValue
        // reads it back from there rather than from its argument.
        dataStModel.setnSTSite(nSTSite);
        dataStModel.setnSASite(nSASite);
        CursorInfo.getInstance().setnSASite(nSASite);


        CalculateValue(dataStModel, pWSDat, nSTSite, nSASite);

    }

    /**
     * Converts the sonic-time site into a time, the time into nGap divided by that time, and the
     * SA sample's distance from the base line into a level adjusted by getnAmp(); all three are
     * written to dataStModel.
     */
    private void CalculateValue(DataStModel dataStModel,short[] pWSDat,short nSTSite,short nSASite) {
        float fSV;
        int nTemp;

        // A non-positive sonic site means no arrival: the SA site is marked -1 and all three
        // results are zeroed.
        if (nSTSite <= 0) {
            dataStModel.setnSASite((short) -1);
            CursorInfo.getInstance().setnSASite((short) -1);
        }

        if (nSTSite <= 0) {
            dataStModel.setfST(0);
            dataStModel.setfSV(0);
            dataStModel.setfSA(0);
        } else {
            float fST;

            // Time is the site times the sampling period for the current period index, plus
            // getiAdDelay(), minus a fixed 67; when bT0Flag is false getfT0Modify() is subtracted
            // too. Example: site 200, period 0.5 and delay 10 give 200 * 0.5 + 10 - 67 = 43.
            if (Base_App.bT0Flag == true) {
                fST = (float) (nSTSite
                        * Float.valueOf(ClasSysPara.m_strCyCycle[TsHeadSt.getInstance()
                        .getnZhouQi()])
                        + dataStModel.getiAdDelay() - 6.7f * 10);
            } else {
                fST = (float) (nSTSite
                        * Float.valueOf(ClasSysPara.m_strCyCycle[TsHeadSt.getInstance()
                        .getnZhouQi()])
                        + dataStModel.getiAdDelay() - 6.7f * 10 - TsHeadSt.getInstance()
                        .getfT0Modify());
            }

            dataStModel.setfST(fST);

            // Times under 0.1, including negative ones from a small site or a large correction,
            // are treated as no arrival; zeroing here also keeps the division below away from
            // zero.
            if (fST < 0.1) {
                dataStModel.setfSV(0);
                dataStModel.setfST(0);
            } else {
                // Example: nGap 200 over a time of 43 gives about 4.65.
                fSV = (float) ((dataStModel.getnGap()) / dataStModel.getfST());
                dataStModel.setfSV(fSV);
            }

            // Reads the SA site from CursorInfo, so callers must store it there first; a negative
            // site yields amplitude 0.
            nSASite = (short) CursorInfo.getInstance().getnSASite();
            if (nSASite < 0) {
                nTemp = 0;
            } else {
                nTemp = Math.abs(DataStModel.getInstance().nBaseLine
                        - pWSDat[nSASite]);
            }

            // Amplitudes below half of nYuZhi are raised to 10, so the logarithm below contributes
            // 20.8. Once nYuZhi is at least 10, a zero amplitude is always replaced this way.
            if (nTemp < nYuZhi / 2) {
                nTemp = 10;
            }

            // Level = 104 - 0.8 * nAmp + 20.8 * log10(amplitude) + 22. Example: amplitude 100 and
            // nAmp 50 give 104 - 40 + 41.6 + 22 = 127.6.
            float fSA = (float) (104.0f - dataStModel.getnAmp() * 0.8f + Math
                    .log10(nTemp) * 20.8f + 22.0);
            dataStModel.setfSA(fSA);
        }

        // Writes the site to both holders; when the sonic site is non-positive this is the value
        // passed in, which replaces the -1 written at the top.
        dataStModel.setnSASite(nSASite);
        CursorInfo.getInstance().setnSASite(nSASite);
    }

    /**
     * Averages samples 2 to nTime - 1 with rounding while tracking their spread. nTemp, nBaseMax
     * and nBaseMin are the starting sum, maximum and minimum, so the caller passes 0 for the sum.
     * The array must hold at least nTime samples.
     */
    public short calculBaseLine(int nZhouQiIdx,short[] socketWSdat,int nTemp,int nBaseMax,int nBaseMin) {

        int nTime;

        // Example: index 0 gives 7 * 10 = 70, so 68 samples (2 to 69) are averaged; index 9 and
        // above give 10, so 8 samples are averaged.
        nTime = nZqJy[nZhouQiIdx] * 10;

        for (int i = 2; i < nTime; i++) {
            nTemp += socketWSdat[i];
            if (socketWSdat[i] > nBaseMax) {
                nBaseMax = socketWSdat[i];
            }
            if (socketWSdat[i] < nBaseMin) {
                nBaseMin = socketWSdat[i];
            }
        }
        // rounded average of the leading samples, falling back to 545 when it is noisy or off
        short nBaseLine = (short) ((nTemp + (nTime >> 1)) / (nTime - 2));
        // Rounding adds half of nTime, not of the divisor: 68 samples of 540 give (36720 + 35) /
        // 68 = 540. Samples spanning 480 to 600 (spread 120), or averaging 600 (55 off), both fall
        // back to 545.
        if ((nBaseMax - nBaseMin) > 100 || (Math.abs(nBaseLine - 545) > 40)) {
            nBaseLine = 545;
        }
        nBaseLine = (short) (nBaseLine + sBaseLineOffset);
        return nBaseLine;
    }

    /**
     * Automatic path: derives nYuZhi on first use, computes and publishes the base line, checks
     * that the waveform leaves the threshold anywhere, then locates the SA and arrival sites and
     * computes the results. isMarkT0 is forwarded to the site search, where false moves the
     * arrival one sample earlier.
     */
    public void CalcHeadWavesNew(int nZhouQiIdx, short[] socketWSdat,
                                 DataStModel dataStModel, boolean isMarkT0) {
        // Runs only while both fields are 0, so the threshold is derived once per instance.
        // Example: nMinAmp 50 gives fTemp 4 and nYuZhi 50 - 16 = 34.
        if (fTemp == 0 && nYuZhi == 0) {
            fTemp = (float) ((Base_App.nMinAmp - 10) / 10.0);
            nYuZhi = (int) (Base_App.nMinAmp
                    - (fTemp * fTemp));
        }
        // Example: nMinAmp 5 gives fTemp -0.5 and nYuZhi 4, which is raised to 10.
        if (nYuZhi < 10) {
            nYuZhi = 10;
        }
        int nTemp = 0;
        int nBaseMax = 0;
        int nBaseMin = socketWSdat.length;

        short nBaseLine = calculBaseLine(nZhouQiIdx,socketWSdat,nTemp,nBaseMax,nBaseMin);
        // Published on the DataStModel singleton; CalcSASite and CalculateValue read it from
        // there.
        DataStModel.getInstance().nBaseLine = nBaseLine;
        double fMaxSAVal = 0;
        // Stops at the first sample beyond the threshold, so fMaxSAVal only answers whether one
        // exists and is not the true peak; the last 10 samples are not examined.
        for (int i = 0; i < socketWSdat.length - 10; i++) {
            double fSAVal = Math.abs(socketWSdat[i] - nBaseLine);
            if (fSAVal > fMaxSAVal) {
                fMaxSAVal = fSAVal;
            }
            if (fMaxSAVal > nYuZhi) {
                break;
            }
        }
        // Both sites stay 0 for a quiet waveform, and CalculateValue then zeros all results.
        short nSTSite = 0;
        short nSASite = 0;
        if (fMaxSAVal > nYuZhi) {
            int[] nNidx = new int[3];
            // nNidx[0] receives the extremum index and nNidx[1] the arrival index; both stay 0 if
            // the search finds nothing.
            getBoGuOrBoFengNidxNew(nNidx, socketWSdat, nBaseLine,nZhouQiIdx,dataStModel.getiAdDelay(),isMarkT0);
            nSASite = (short) nNidx[0];
            nSTSite = (short) nNidx[1];
        }

        // Stored before CalculateValue because that method rereads the SA site from CursorInfo.
        CursorInfo.getInstance().setnSTSite(nSTSite);
        CursorInfo.getInstance().setnSASite(nSASite);

        CalculateValue(dataStModel, socketWSdat, nSTSite, nSASite);

    }

    /**
     * Alternative detector writing into sATArr: [0] becomes the extremum of a lobe that is
     * followed, within twice mArrZhouQiCnt2 samples, by another lobe extremum with a slope steeper
     * than 0.6 units per sample; [1] becomes the nearest sample at or before [0], down to index 4,
     * lying less than 20 units past the base line on that lobe's side. sATArr stays unchanged if
     * no such pair is found.
     */
    public void CalcSTAndSA_Nidx(int nZhouQiIdx, short[] socketWSdat, short nBaseLine, int[] sATArr){
        int nNidxFlag = 0;
        boolean isArrivaBaseLine = false;
        int[] nLocs = new int[10];
        float[] nLocsValue = new float[10];
        int nLocsNidx = 0;
        int nDistanceX;
        double k;

        // Samples within nYuZhi of the base line record that the trace has been quiet; samples
        // outside it are ignored until that has happened once, so a lobe already in progress at
        // sample 10 is skipped.
        for(int i = 10; i< socketWSdat.length-10;i++){
            if(Math.abs(socketWSdat[i]-nBaseLine) < nYuZhi){
                isArrivaBaseLine = true;
                continue;
            }else if(!isArrivaBaseLine){
                continue;
            }
            if(nNidxFlag == 0){
                // Gets the lobe's extremum and the index where it crosses back; both must be
                // positive and one of the 10 slots must be free, otherwise the lobe is not
                // recorded.
                int[] nMaxOrMin = getBoGuOrBoFengMaxNidx(i, socketWSdat, nBaseLine);
                if(nMaxOrMin[0] > 0 && nMaxOrMin[1] > 0 && nLocsNidx < nLocs.length){
                    nLocs[nLocsNidx] = nMaxOrMin[0];
                    nLocsValue[nLocsNidx] = socketWSdat[nMaxOrMin[0]];
                    // Jumps to the crossing index, so the scan resumes just past this lobe.
                    i = nMaxOrMin[1];
                    // Single-pass loop used as a block that break can leave; it needs a previous
                    // lobe to compare against.
                    do{
                        if(nLocsNidx < 1|| nLocsNidx >= nLocs.length){
                            break;
                        }
                        nDistanceX = nLocs[nLocsNidx]-nLocs[nLocsNidx-1];
                        // Slope uses raw sample values. Example: extrema at 100 (value 400) and
                        // 130 (value 700) give distance 30 and slope 10; with index 2 the limit is
                        // 270, so sATArr[0] becomes 100.
                        k = (nLocsValue[nLocsNidx]-nLocsValue[nLocsNidx-1])/nDistanceX;
                        if(nDistanceX < mArrZhouQiCnt2[nZhouQiIdx]*2 && Math.abs(k) > 0.6){
                            sATArr[0] = (short) nLocs[nLocsNidx-1];
                            nNidxFlag = 1;
                        }
                    }while(false);
                    nLocsNidx++;
                }
            }else if(nNidxFlag == 1){
                // Runs on the next sample outside the threshold after the flag is set, walking
                // back from the chosen extremum.
                for(int n = sATArr[0]; n >= 4; n--){
                    if(socketWSdat[sATArr[0]] < nBaseLine){
                        if(nBaseLine-socketWSdat[n] < 20){
                            sATArr[1] = (short) n;
                            break;
                        }
                    }else if(socketWSdat[sATArr[0]] > nBaseLine){
                        if(socketWSdat[n]-nBaseLine < 20){
                            sATArr[1] = (short) n;
                            break;
                        }
                    }
                }
                // Checked after the walk: a negative start index clears sATArr[1] and returns;
                // otherwise the scan ends here.
                if(sATArr[0] < 0){
                    sATArr[1] = 0;
                    return;
                }
                break;
            }
        }

    }

    /**
     * Returns {index of the extreme sample of the lobe starting at nStart, index of the first
     * sample past the base line on the other side}. The side comes from the nStart sample; if it
     * equals the base line no branch runs and {0, 0} is returned, and [1] stays 0 when the lobe
     * never crosses back.
     */
    public int[] getBoGuOrBoFengMaxNidx(int nStart,short[] socketWSdat, short nBaseLine){
        int nData = 0;
        int i;
        int[] nDataNidx = new int[2];
        for(i = nStart; i < socketWSdat.length; i++){
            if(socketWSdat[nStart] < nBaseLine){
                if(socketWSdat[i] < nBaseLine){
                    if(nData == 0){
                        // Valleys start from 1024, so only samples below 1024 can be taken as the
                        // minimum.
                        nData = 1024;
                    }
                    if(socketWSdat[i] < nData){
                        nData = socketWSdat[i];
                        nDataNidx[0] = i;
                    }
                }else if(socketWSdat[i] > nBaseLine){
                    // An extremum at index 0 reads as none recorded, so a crossing then does not
                    // end the scan.
                    if(nDataNidx[0] > 0){
                        nDataNidx[1] = i;
                        break;
                    }
                }
            }if(socketWSdat[nStart] > nBaseLine){
                if(socketWSdat[i] > nBaseLine){
                    if(nData == 0){
                        nData = 0;
                    }
                    if(socketWSdat[i] > nData){
                        nData = socketWSdat[i];
                        nDataNidx[0] = i;
                    }
                }else if(socketWSdat[i] < nBaseLine){
                    if(nDataNidx[0] > 0){
                        nDataNidx[1] = i;
                        break;
                    }
                }
            }

        }

        return nDataNidx;
    }

    /**
     * Band-pass filters up to the first 1024 samples, taken relative to the base line, through
     * Util_ComplexFFT, and writes the raw series, the transform's real parts and the filtered
     * series to the log; its only output is those log lines.
     */
    public void getFristBoWithFFT(int[] nDataNidx, short[] socketWSdat, short nBaseLine, int AdDelay){
        int maxPoint = 1024;
        if(socketWSdat.length < maxPoint){
            maxPoint = socketWSdat.length;
        }
        String fristData = "";
        Util_ComplexFFT[] x = new Util_ComplexFFT[maxPoint];
        for(int i = 0; i < maxPoint; i++){
            x[i] = new Util_ComplexFFT((socketWSdat[i]-nBaseLine)*1.0, 0);
            fristData += x[i].re()+";";
        }
        Util_Log.i("fei","原始数据 ："+fristData);

        Log.i("fei","数据转换完成");
        Util_ComplexFFT[] y = Util_ComplexFFT.fft(x);
        Log.i("fei","数据FFT完成");
        String fftData = "";
        for(int i = 0; i < maxPoint; i++){
            fftData += y[i].re()+";";
        }
        Util_Log.i("fei","FFT数据 ："+fftData);
        // The limits 47000 and 53000 are passed as they stand; their unit is defined by
        // myBandpass.
        Util_ComplexFFT[] fftWSdata = Util_ComplexFFT.myBandpass(y, 47000, 53000);
        Util_ComplexFFT[] resData = Util_ComplexFFT.ifft(fftWSdata);
        Log.i("fei","还原数据完成");

        String dpatData = "";
        for(int i = 0; i < maxPoint; i++){
            // Filtered real parts are truncated to short before logging.
            short vv = (short)resData[i].re();
            dpatData += (int)vv+";";
        }
        Util_Log.i("fei","滤波数据 ："+dpatData);


    }

    /**
     * Site search used by CalcHeadWavesNew. Builds a dead-banded copy of up to the first 1000
     * samples, collects alternating peaks and valleys while merging weak or repeated ones, takes
     * the extremum after the last mostly quiet stretch as nDataNidx[0], then walks back from it to
     * where the trace turns flat for nDataNidx[1]. nDataNidx is left untouched when no extremum
     * passes the threshold.
     */
    public void getBoGuOrBoFengNidxNew(int[] nDataNidx, short[] socketWSdat, short nBaseLine, int zhouQi,int adDelay, boolean isMarkT0){

        int maxPoint = 1000;
        if(socketWSdat.length < maxPoint){
            maxPoint = socketWSdat.length;
        }
        short[] flagWSdata = new short[maxPoint];
        // each entry is position * 100, plus 1 for a valley and 0 for a peak
        List<Integer> boFengOrGuSeitList = new ArrayList<Integer>();
        int pointSeit;
        int beforeNum;
        for(int i = 0; i < maxPoint; i++){
            flagWSdata[i] = (short) (socketWSdat[i]-nBaseLine);
            // Deviations under 12 become 0, so noise near the base line forms exact plateaus
            // instead of tiny peaks.
            if(Math.abs(flagWSdata[i]) < 12){
                flagWSdata[i] = 0;
            }
            // The candidate is the previous sample, so its right neighbour is the current one; the
            // first three samples only fill the copy.
            int midSeit = i-1;
            int endData;
            if(i < 3){
                continue;
            }
            // Peak: not below its left neighbour and strictly above its right one. On a plateau
            // the walk finds where it began and the middle is used. Example: equal values at 50 to
            // 53 after a lower 49 give beforeNum 50 and point (53 + 50) / 2 = 51.
            if(flagWSdata[midSeit] >= flagWSdata[midSeit-1] && flagWSdata[midSeit] > flagWSdata[midSeit+1]){
                beforeNum = -1;
                if(flagWSdata[midSeit] == flagWSdata[midSeit-1]){
                    for(int jj = midSeit-2; jj>=0; jj--){
                        if(flagWSdata[jj]<flagWSdata[jj+1]){
                            beforeNum = jj+1;
                            break;
                        }else if(flagWSdata[jj]>flagWSdata[jj+1]){
                            midSeit = jj;
                        }
                    }
                }
                if(beforeNum == -1){
                    pointSeit = midSeit;
                }else{
                    pointSeit = (midSeit+beforeNum)/2;
                }
                // The first entry must lie beyond nYuZhi.
                if(boFengOrGuSeitList.size()==0){
                    if(Math.abs(flagWSdata[pointSeit])>nYuZhi){
                        boFengOrGuSeitList.add(pointSeit*100);
                    }

                }else {
                    endData = boFengOrGuSeitList.get(boFengOrGuSeitList.size()-1);
                    // A candidate at the same position as the last entry is ignored.
                    if(pointSeit != endData/100){
                        // Peak after peak: a higher one replaces the last; a lower one replaces it
                        // only if more than half the samples between them are within nYuZhi.
                        // Example: last peak at 100 and new one at 140 with 25 quiet samples
                        // between give 25 / 40 = 0.625, so the newer peak is kept.
                        if(endData%100 == 0){
                            if(flagWSdata[pointSeit] > flagWSdata[boFengOrGuSeitList.get(boFengOrGuSeitList.size()-1)/100]){
                                boFengOrGuSeitList.set(boFengOrGuSeitList.size()-1,pointSeit*100);
                            }else {
                                int flagGap = 0;
                                for(int mm = endData/100; mm < pointSeit; mm++){
                                    if(Math.abs(flagWSdata[mm])<nYuZhi){
                                        flagGap++;
                                    }
                                }

                                double scale = flagGap*1.0f/(pointSeit - endData/100);
                                if(flagGap != 0 && scale > 0.5f){
                                    boFengOrGuSeitList.set(boFengOrGuSeitList.size()-1,pointSeit*100);
                                }
                            }
                        }else {
                            // Peak after valley is appended when: with the peak inside the
                            // threshold, the two differ by more than 2 * nYuZhi; with the valley
                            // outside it, by more than 10; otherwise, by more than 2 * nYuZhi.
                            if(Math.abs(flagWSdata[pointSeit]) <= nYuZhi){
                                if(Math.abs(flagWSdata[pointSeit] - flagWSdata[endData / 100]) > nYuZhi*2){
                                    boFengOrGuSeitList.add(pointSeit * 100);
                                }
                            }else if(Math.abs(flagWSdata[endData/100])>nYuZhi){
                                if (Math.abs(flagWSdata[pointSeit] - flagWSdata[endData / 100]) > 10) {
                                    boFengOrGuSeitList.add(pointSeit * 100);
                                }
                            }else if (Math.abs(flagWSdata[pointSeit] - flagWSdata[endData / 100]) > nYuZhi * 2) {
                                boFengOrGuSeitList.add(pointSeit * 100);
                            }
                        }
                    }
                }
            }

            // Valley test mirrors the peak test, including the plateau handling; valley entries
            // carry the +1 marker.
            if(flagWSdata[midSeit] <= flagWSdata[midSeit-1] && flagWSdata[midSeit] < flagWSdata[midSeit+1]){
                beforeNum = -1;
                if(flagWSdata[midSeit] == flagWSdata[midSeit-1]){
                    for(int jj = midSeit-2; jj>=0; jj--){
                        if(flagWSdata[jj]>flagWSdata[jj+1]){
                            beforeNum = jj+1;
                            break;
                        }else if(flagWSdata[jj]<flagWSdata[jj+1]){
                            midSeit = jj;
                        }
                    }
                }
                if(beforeNum == -1){
                    pointSeit = midSeit;
                }else{
                    pointSeit = (midSeit+beforeNum)/2;
                }
                if(boFengOrGuSeitList.size()==0){
                    if(Math.abs(flagWSdata[pointSeit])>nYuZhi){
                        boFengOrGuSeitList.add(pointSeit*100+1);
                    }
                }else {
                    endData = boFengOrGuSeitList.get(boFengOrGuSeitList.size()-1);
                    if(pointSeit != endData/100){
                        if(endData%100 == 0){
                            // Valley after peak uses the same three-way append rule as a peak
                            // after a valley.
                            if(Math.abs(flagWSdata[pointSeit]) <= nYuZhi){
                                if(Math.abs(flagWSdata[pointSeit] - flagWSdata[endData / 100]) > nYuZhi*2){
                                    boFengOrGuSeitList.add(pointSeit * 100+1);
                                }
                            }else if(Math.abs(flagWSdata[endData/100])>nYuZhi){
                                if (Math.abs(flagWSdata[pointSeit] - flagWSdata[endData / 100]) > 10) {
                                    boFengOrGuSeitList.add(pointSeit * 100+1);
                                }
                            }else if (Math.abs(flagWSdata[pointSeit] - flagWSdata[endData / 100]) > nYuZhi * 2) {
                                boFengOrGuSeitList.add(pointSeit * 100+1);
                            }
                        }else {
                            // Valley after valley: a deeper one replaces the last, otherwise the
                            // quiet-majority rule decides as it does for peaks.
                            if(flagWSdata[pointSeit] < flagWSdata[boFengOrGuSeitList.get(boFengOrGuSeitList.size()-1)/100]){
                                boFengOrGuSeitList.set(boFengOrGuSeitList.size()-1,pointSeit*100+1);
                            }else {
                                int flagGap = 0;
                                for(int mm = endData/100; mm < pointSeit; mm++){
                                    if(Math.abs(flagWSdata[mm])<nYuZhi){
                                        flagGap++;
                                    }
                                }

                                double scale = flagGap*1.0f/(pointSeit - endData/100);
                                if(flagGap != 0 && scale > 0.5f){
                                    boFengOrGuSeitList.set(boFengOrGuSeitList.size()-1,pointSeit*100+1);
                                }
                            }
                        }
                    }
                }
            }

            // drop a leading entry that has fallen back under the threshold
            if(boFengOrGuSeitList.size() != 0
                    && Math.abs(flagWSdata[boFengOrGuSeitList.get(0)/100]) < nYuZhi){
                // The first entry can end up weak after a quiet-majority replacement or once an
                // earlier entry is dropped; at most one entry is removed per sample.
                boFengOrGuSeitList.remove(0);
            }
            // Collection stops once 11 entries exist, so only the early part of the trace is
            // examined.
            if(boFengOrGuSeitList.size() > 10){
                break;
            }

        }
        int boFengLength = boFengOrGuSeitList.size();
        // No strong extremum: nDataNidx keeps the caller's values.
        if(boFengLength <= 0){
            return;
        }

        // take the entry that follows the last mostly-flat gap
        int position = 0;
        for(int i = 0; i < boFengLength - 1; i++){
            int start = boFengOrGuSeitList.get(i)/100;
            int end = boFengOrGuSeitList.get(i+1)/100;
            int count = 0;
            for(int m = start; m < end; m++){
                if(Math.abs(flagWSdata[m]) < nYuZhi){
                    count++;
                }
            }
            // Example: entries at 100 and 150 with 40 quiet samples between give 0.8, so position
            // becomes 1; later qualifying gaps move it further, and with none it stays 0.
            if(count*1.0f/(end-start) > 0.6f){
                position = i+1;
            }
        }

        nDataNidx[0] = boFengOrGuSeitList.get(position)/100;
        // Positive lobe not within 3 samples of the end: walks back to the nearest sample under
        // nYuZhi where the change from i - 1 to i + 3, divided by 3, is under 1.5, and takes i +
        // 3. Example: 0 at i - 1 and 4 at i + 3 give 1.33 and stop; 5 would give 1.67.
        if(flagWSdata[nDataNidx[0]] > 0 && nDataNidx[0] < maxPoint-3){
            for(int i = nDataNidx[0]; i>0; i--){
                if(flagWSdata[i]<nYuZhi && Math.abs(flagWSdata[i+3]-flagWSdata[i-1])*1.0f/3 < 1.5f){
                    nDataNidx[1] = i+3;
                    break;
                }
            }
        }else {
            // Negative lobe, or one near the end: the same flatness test with the threshold
            // mirrored and i + 3 kept inside the copy. The walk stops at i = 1 so i - 1 stays in
            // range; if no sample qualifies, nDataNidx[1] keeps its previous value.
            for(int i = nDataNidx[0]; i>0; i--){
                if(i + 3 < maxPoint && flagWSdata[i]>-nYuZhi && Math.abs(flagWSdata[i-1]-flagWSdata[i+3])*1.0f/3 < 1.5f){
                    nDataNidx[1] = i+3;
                    break;
                }
            }
        }
        // Without T0 marking, the arrival moves one sample earlier.
        if(!isMarkT0){
            nDataNidx[1]--;
        }

    }

    /**
     * Site search over up to 600 samples without a dead band, logging each step. Peaks and valleys
     * are collected using rules based on how quiet the stretch before them is; then the first
     * extremum pair whose slope exceeds a period-dependent limit, confirmed on the following
     * pairs, gives nDataNidx[0], and a walk back to a flat point or base-line crossing gives
     * nDataNidx[1].
     */
    public void getBoGuOrBoFengNidx(int[] nDataNidx, short[] socketWSdat, short nBaseLine, int zhouQi){
        int maxPoint = 600;
        int maxValue = 0;
        if(socketWSdat.length < maxPoint){
            maxPoint = socketWSdat.length;
        }
        short[] flagWSdata = new short[maxPoint];
        // each entry is position * 100, plus 1 for a valley and 0 for a peak
        List<Integer> boFengOrGuSeitList = new ArrayList<Integer>();
        int pointSeit;
        int beforeNum;
        int endData;
        for(int i = 0; i < maxPoint; i++){
            flagWSdata[i] = (short) (socketWSdat[i]-nBaseLine);
            if(flagWSdata[i] > maxValue){
                maxValue = flagWSdata[i];
            }
            int midSeit = i-1;
            if(i < 3){
                continue;
            }
            if(flagWSdata[midSeit] >= flagWSdata[midSeit-1] && flagWSdata[midSeit] > flagWSdata[midSeit+1]){
                beforeNum = -1;
                if(flagWSdata[midSeit] == flagWSdata[midSeit-1]){
                    for(int jj = midSeit-2; jj>=0; jj--){
                        if(flagWSdata[jj]<flagWSdata[jj+1]){
                            beforeNum = jj+1;
                            break;
                        }else if(flagWSdata[jj]>flagWSdata[jj+1]){
                            midSeit = jj;
                        }
                    }
                }
                if(beforeNum == -1){
                    pointSeit = midSeit;
                }else{
                    pointSeit = (midSeit+beforeNum)/2;
                }
                if(boFengOrGuSeitList.size()==0){
                    // A first entry inside the threshold is accepted only if the stretch before it
                    // is mostly active: fewer than 10 quiet samples among the last 20, or, when
                    // pointSeit is 20 or less, fewer than pointSeit / 2 quiet ones from it down to
                    // 0. An entry outside the threshold is taken directly.
                    if(Math.abs(flagWSdata[pointSeit])<nYuZhi){
                        int num = 0;
                        if(pointSeit > 20){
                            for(int ss = pointSeit; ss > pointSeit-20; ss--){
                                if(Math.abs(flagWSdata[ss])<nYuZhi){
                                    num++;
                                }
                            }
                            if(num < 10){
                                boFengOrGuSeitList.add(pointSeit*100);
                                Log.i("fei","波峰:"+pointSeit+"   值："+flagWSdata[midSeit]);
                            }
                        }else {
                            for(int ss = pointSeit; ss >= 0; ss--){
                                if(Math.abs(flagWSdata[ss])<nYuZhi){
                                    num++;
                                }
                            }
                            if(num < pointSeit/2){
                                boFengOrGuSeitList.add(pointSeit*100);
                                Log.i("fei","波峰:"+pointSeit+"   值："+flagWSdata[midSeit]);
                            }
                        }
                    }else {
                        boFengOrGuSeitList.add(pointSeit*100);
                        Log.i("fei","波峰:"+pointSeit+"   值："+flagWSdata[midSeit]);
                    }
                }else {
                    endData = boFengOrGuSeitList.get(boFengOrGuSeitList.size()-1);
                    if(pointSeit != endData/100){
                        // Peak after peak: a higher one replaces; otherwise it replaces when more
                        // than half of the samples after the last peak up to this one are quiet.
                        // Example: last peak at 100, new one at 120 and 11 quiet samples: 11 > 10,
                        // so it replaces.
                        if(endData%100 == 0){
                            if(flagWSdata[pointSeit] > flagWSdata[endData/100]){
                                boFengOrGuSeitList.set(boFengOrGuSeitList.size()-1,pointSeit*100);
                                Log.i("fei","替换上一个波峰:"+pointSeit+"   值："+flagWSdata[midSeit]);
                            }else {
                                int num = 0;
                                int maxNum = pointSeit - endData/100;
                                for(int ss = pointSeit; ss > pointSeit-maxNum; ss--){
                                    if(Math.abs(flagWSdata[ss])<nYuZhi){
                                        num++;
                                    }
                                }
                                if(num > maxNum/2){
                                    boFengOrGuSeitList.set(boFengOrGuSeitList.size()-1,pointSeit*100);
                                    Log.i("fei","替换上一个波峰:"+pointSeit+"   值："+flagWSdata[midSeit]);
                                }
                            }
                        }else if(Math.abs(flagWSdata[pointSeit])<nYuZhi){
                            // Peak after valley inside the threshold is appended only when fewer
                            // than half of the stretch since the valley is quiet.
                            int num = 0;
                            int maxNum = pointSeit - endData/100;
                            for(int ss = pointSeit; ss > pointSeit-maxNum; ss--){
                                if(Math.abs(flagWSdata[ss])<nYuZhi){
                                    num++;
                                }
                            }
                            if(num < maxNum/2){
                                boFengOrGuSeitList.add(pointSeit*100);
                                Log.i("fei","波峰:"+pointSeit+"   值："+flagWSdata[midSeit]);
                            }
                        }else if(Math.abs(pointSeit - endData/100) > 10
                                && Math.abs(flagWSdata[pointSeit] - flagWSdata[endData/100]) > 10){
                            // Peak after valley outside the threshold needs more than 10 samples
                            // of distance and more than 10 units of difference; if the valley lay
                            // above the base line, the difference must exceed 40.
                            if(flagWSdata[endData/100] > 0){
                                if(Math.abs(flagWSdata[pointSeit] - flagWSdata[endData/100]) > 40){
                                    boFengOrGuSeitList.add(pointSeit*100);
                                    Log.i("fei","波峰:"+pointSeit+"   值："+flagWSdata[midSeit]);
                                }
                            }else {
                                boFengOrGuSeitList.add(pointSeit*100);
                                Log.i("fei","波峰:"+pointSeit+"   值："+flagWSdata[midSeit]);
                            }
                        }
                    }
                }
            }

            if(flagWSdata[midSeit] <= flagWSdata[midSeit-1] && flagWSdata[midSeit] < flagWSdata[midSeit+1]){
                beforeNum = -1;
                if(flagWSdata[midSeit] == flagWSdata[midSeit-1]){
                    for(int jj = midSeit-2; jj>=0; jj--){
                        if(flagWSdata[jj]>flagWSdata[jj+1]){
                            beforeNum = jj+1;
                            break;
                        }else if(flagWSdata[jj]<flagWSdata[jj+1]){
                            midSeit = jj;
                        }
                    }
                }
                if(beforeNum == -1){
                    pointSeit = midSeit;
                }else{
                    pointSeit = (midSeit+beforeNum)/2;
                }
                if(boFengOrGuSeitList.size()==0){
                    if(Math.abs(flagWSdata[pointSeit])<nYuZhi){
                        int num = 0;
                        if(pointSeit > 20){
                            for(int ss = pointSeit; ss > pointSeit-20; ss--){
                                if(Math.abs(flagWSdata[ss])<nYuZhi){
                                    num++;
                                }
                            }
                            if(num < 10){
                                boFengOrGuSeitList.add(pointSeit*100+1);
                                Log.i("fei","波谷:"+pointSeit+"   值："+flagWSdata[midSeit]);
                            }
                        }else {
                            for(int ss = pointSeit; ss >= 0; ss--){
                                if(Math.abs(flagWSdata[ss])<nYuZhi){
                                    num++;
                                }
                            }
                            if(num < pointSeit/2){
                                boFengOrGuSeitList.add(pointSeit*100+1);
                                Log.i("fei","波谷:"+pointSeit+"   值："+flagWSdata[midSeit]);
                            }
                        }
                    }else {
                        boFengOrGuSeitList.add(pointSeit*100+1);
                        Log.i("fei","波谷:"+pointSeit+"   值："+flagWSdata[midSeit]);
                    }
                }else {
                    endData = boFengOrGuSeitList.get(boFengOrGuSeitList.size()-1);
                    if(pointSeit != endData/100){
                        // Valley rules mirror the peak ones: after a peak, the quiet-stretch check
                        // applies inside the threshold, otherwise distance and difference checks,
                        // with 40 required when the peak lay below the base line; after a valley,
                        // a deeper one replaces and otherwise the quiet majority decides.
                        if(endData%100 == 0){
                            if(Math.abs(flagWSdata[pointSeit])<nYuZhi){
                                int num = 0;
                                int maxNum = pointSeit - endData/100;
                                for(int ss = pointSeit; ss > pointSeit-maxNum; ss--){
                                    if(Math.abs(flagWSdata[ss])<nYuZhi){
                                        num++;
                                    }
                                }
                                if(num < maxNum/2){
                                    boFengOrGuSeitList.add(pointSeit*100+1);
                                    Log.i("fei","波谷:"+pointSeit+"   值："+flagWSdata[midSeit]);
                                }
                            }else if(Math.abs(pointSeit - endData/100) > 10
                                    && Math.abs(flagWSdata[pointSeit] - flagWSdata[endData/100]) > 10){
                                if(flagWSdata[endData/100] < 0){
                                    if(Math.abs(flagWSdata[pointSeit] - flagWSdata[endData/100]) > 40){
                                        boFengOrGuSeitList.add(pointSeit*100+1);
                                        Log.i("fei","波谷:"+pointSeit+"   值："+flagWSdata[midSeit]);
                                    }
                                }else {
                                    boFengOrGuSeitList.add(pointSeit*100+1);
                                    Log.i("fei","波谷:"+pointSeit+"   值："+flagWSdata[midSeit]);
                                }
                            }
                        }else if(flagWSdata[pointSeit] < flagWSdata[endData/100]){
                            boFengOrGuSeitList.set(boFengOrGuSeitList.size()-1,pointSeit*100+1);
                            Log.i("fei","替换上一个波谷:"+pointSeit+"   值："+flagWSdata[midSeit]);
                        }else {
                            int num = 0;
                            int maxNum = pointSeit - endData/100;
                            for(int ss = pointSeit; ss > pointSeit-maxNum; ss--){
                                if(Math.abs(flagWSdata[ss])<nYuZhi){
                                    num++;
                                }
                            }
                            if(num > maxNum/2){
                                boFengOrGuSeitList.set(boFengOrGuSeitList.size()-1,pointSeit*100+1);
                                Log.i("fei","替换上一个波谷:"+pointSeit+"   值："+flagWSdata[midSeit]);
                            }
                        }
                    }
                }
            }
        }
        int boFengLength = boFengOrGuSeitList.size();
        if(boFengLength <= 0){
            Log.i("fei","没有找波峰或是波谷");
            return;
        }

        int beforSite = 0;
        int position = 0;
        // Numeric period for the same index; the slope limit below is chosen from it.
        float fZhouQi = ClasSysPara.m_fCyCycle[zhouQi];
        float maxKValue = 3;


        Log.i("fei","实际周期："+fZhouQi);
        // slope limit shrinks with the sampling period
        if(fZhouQi >= 0.5){
            // Example: a period of 0.4 gives a limit of 2 units per sample, 0.05 gives 0.5.
            maxKValue = 3;
        }else if(fZhouQi < 0.5 && fZhouQi >= 0.3){
            maxKValue = 2;
        }else if(fZhouQi < 0.3 && fZhouQi >= 0.1){
            maxKValue = 1;
        }else if(fZhouQi < 0.1 ){
            maxKValue = 0.5f;
        }
        for(int i = 1; i < boFengLength;i++){

            int flagSite = boFengOrGuSeitList.get(i)/100;
            beforSite = boFengOrGuSeitList.get(i-1)/100;
            // Pairs whose earlier entry is a peak of at most 150 are skipped, so a chosen pair
            // starts at a strong positive peak or at a valley.
            if((boFengOrGuSeitList.get(i-1)%100) == 0 && flagWSdata[beforSite] <= 150){
                continue;
            }
            Log.i("fei","位置："+flagSite+"  值:"+flagWSdata[flagSite]+"前一个位置："+beforSite+"   值："+flagWSdata[beforSite]);
            int gapSeit = flagSite-beforSite;
            float kd;
            // Slope in units per sample. Example: a peak of 300 at 120 and a valley of -200 at 135
            // give -500 / 15, about -33.
            kd = (flagWSdata[flagSite]-flagWSdata[beforSite])*1.0f/gapSeit;

            Log.i("fei","当前斜率："+kd);
            if(Math.abs(kd)>maxKValue){
                boolean isSure = true;
                // Confirmation requires the next four pairs to be steeper than the limit as well;
                // with four or fewer entries from i onward, a steep pair is accepted without it.
                if(i<boFengLength-4){
                    float sureKd;
                    for(int mm = 0; mm <= 3; mm++){
                        int sureFlagSite = boFengOrGuSeitList.get(i+mm)/100;
                        int sureAfterSite = boFengOrGuSeitList.get(i+mm+1)/100;
                        int sureSeit = sureAfterSite - sureFlagSite;
                        sureKd = (flagWSdata[sureAfterSite]-flagWSdata[sureFlagSite])*1.0f/sureSeit;
                        Log.i("fei","确认斜率："+sureKd);
                        if(Math.abs(sureKd)>maxKValue){
                            isSure = true;
                        }else {
                            isSure = false;
                            break;
                        }
                    }
                }
                if(isSure){
                    beforSite = boFengOrGuSeitList.get(i-1)/100;
                    position = i-1;
                    break;
                }
            }else {
                // A gentle pair is still chosen when both extrema lie below -nYuZhi and the slope
                // exceeds 1.3; otherwise beforSite is cleared.
                if(flagWSdata[flagSite] < -nYuZhi &&
                        flagWSdata[beforSite] < -nYuZhi && Math.abs(kd) > 1.3f){
                    beforSite = boFengOrGuSeitList.get(i-1)/100;
                    position = i-1;
                    break;
                }
                beforSite = 0;
            }

        }

        // Nothing chosen: falls back to the first entry.
        if(beforSite==0){
            beforSite = boFengOrGuSeitList.get(0)/100;
            position = 0;
        }

        // Moves forward past entries inside the threshold, stopping at the last entry.
        while(Math.abs(flagWSdata[beforSite])<nYuZhi){
            position = position + 1;
            if(position >= boFengLength){
                position = boFengLength-1;
                break;
            }
            beforSite = boFengOrGuSeitList.get(position)/100;
        }

        int ss = position;

        if(ss < boFengLength){
            nDataNidx[0] = boFengOrGuSeitList.get(ss)/100;
            Log.i("fei","首波："+nDataNidx[0]);
            // Arrival walk like getBoGuOrBoFengNidxNew but with fixed limits (under 20 units and a
            // change under 7.5 across the four samples), and it also stops at the first base-line
            // crossing met, taking the sample on the lobe's side; there is no isMarkT0 adjustment
            // here.
            if(flagWSdata[nDataNidx[0]] > 0 && nDataNidx[0] < maxPoint-3){
                for(int i = nDataNidx[0]; i>0; i--){
                    if(flagWSdata[i]<20 && Math.abs(flagWSdata[i+3]-flagWSdata[i-1])*1.0f/3 < 2.5f){
                        nDataNidx[1] = i+3;
                        break;
                    }
                    if(flagWSdata[i]>0 && flagWSdata[i-1]<=0){
                        nDataNidx[1] = i;
                        break;
                    }
                }
            }else {
                for(int i = nDataNidx[0]; i>0; i--){
                    if(i + 3 < maxPoint && flagWSdata[i]>-20 && Math.abs(flagWSdata[i-1]-flagWSdata[i+3])*1.0f/3 < 2.5f){
                        nDataNidx[1] = i+3;
                        break;
                    }
                    if(flagWSdata[i]<0 && flagWSdata[i-1]>=0){
                        nDataNidx[1] = i;
                        break;
                    }
                }
            }
            Log.i("fei","首波："+nDataNidx[0]+"     零声时："+nDataNidx[1]);
        }

    }

    /**
     * Works on the rectified deviation from the base line: finds peaks that rise over four samples
     * and fall over four, takes the first peak followed by a mostly active gap, places the arrival
     * at the start of its lobe and checks the resulting time. amp is only logged.
     */
    public void getBoFengNidx(int[] nDataNidx, short[] socketWSdat, short nBaseLine, int AdDelay, short amp){
        Log.i("fei","增益："+amp);
        int maxPoint = 1024;
        int maxValue = 0;
        if(socketWSdat.length < maxPoint){
            maxPoint = socketWSdat.length;
        }
        short[] flagWSdata = new short[maxPoint];
        List<Integer> boFengSeitList = new ArrayList<Integer>();
        for(int i = 0; i < maxPoint; i++){
            // Rectified, so valleys of the raw trace also appear as peaks here.
            flagWSdata[i] = (short) Math.abs(nBaseLine-socketWSdat[i]);
            if(flagWSdata[i] > maxValue){
                maxValue = flagWSdata[i];
            }
            int midSeit = i -4;
            if(i < 9){
                continue;
            }
            // Needs non-decreasing values over the four samples before and non-increasing over the
            // four after, strictly lower right next to it; midSeit trails i by 4 so the right side
            // is already filled. A plateau is resolved to its middle, without moving midSeit.
            if(flagWSdata[midSeit] >= flagWSdata[midSeit-1] && flagWSdata[midSeit] > flagWSdata[midSeit+1]
                    && flagWSdata[midSeit-1] >= flagWSdata[midSeit-2] && flagWSdata[midSeit+1] >= flagWSdata[midSeit+2]
                    && flagWSdata[midSeit-2] >= flagWSdata[midSeit-3] && flagWSdata[midSeit+2] >= flagWSdata[midSeit+3]
                    && flagWSdata[midSeit-3] >= flagWSdata[midSeit-4] && flagWSdata[midSeit+3] >= flagWSdata[midSeit+4]){
                int beforeNum = -1;
                if(flagWSdata[midSeit] == flagWSdata[midSeit-1]){
                    for(int jj = midSeit-2; jj>=0; jj--){
                        if(flagWSdata[jj]<flagWSdata[jj+1]){
                            beforeNum = jj+1;
                            break;
                        }
                    }
                }
                if(beforeNum == -1){
                    boFengSeitList.add(midSeit);
                }else{
                    boFengSeitList.add((midSeit+beforeNum)/2);
                }
            }
        }
        int boFengLength = boFengSeitList.size();
        if(boFengLength <= 0){
            Log.i("fei","没有波峰");
            return;
        }
        Log.i("fei","阈值："+nYuZhi+"最大值："+maxValue);
        Log.i("fei","波峰个数："+boFengLength);
        long area;
        for(int i = 0; i < boFengLength - 1; i++){
            int beforBoFeng = boFengSeitList.get(i);
            int houBoFeng = boFengSeitList.get(i+1);

            int flagNum = 0;
            Log.i("fei","前波峰："+beforBoFeng+"       后波峰："+houBoFeng);
            Log.i("fei","阈值："+nYuZhi);
            for (int j = beforBoFeng; j < houBoFeng; j++){
                Log.i("fei","取值："+flagWSdata[j]);
                if(flagWSdata[j] <= nYuZhi){
                    flagNum++;
                }
            }
            // A gap counts as active when few samples are quiet: at most 5 when the trace maximum
            // reaches 300, at most 10 otherwise.
            if((flagNum<=5 && maxValue >= 300) || (flagNum<=10 && maxValue < 300)){
                nDataNidx[0] = boFengSeitList.get(i);
                int gap = boFengSeitList.get(i+1)-boFengSeitList.get(i);
                area = 0;
                // Walks back from the peak to the first sample on or across the base line; its
                // index is the arrival, and area sums the rectified values passed, which is only
                // logged.
                for(int ff = nDataNidx[0]; ff >= 0; ff--){
                    if(socketWSdat[nDataNidx[0]] > nBaseLine){
                        if(socketWSdat[ff] <= nBaseLine){
                            nDataNidx[1] = ff;
                            break;
                        }else {
                            area += flagWSdata[ff];
                        }
                    }else {
                        if(socketWSdat[ff] >= nBaseLine){
                            nDataNidx[1] = ff;
                            break;
                        }else {
                            area += flagWSdata[ff];
                        }
                    }
                }
                Log.i("fei","面积："+area);
                Log.i("fei","首波："+nDataNidx[0]+"     零声时："+nDataNidx[1]+"     gap:"+gap);
                // Caps the lobe width at four fifths of the peak spacing. Example: peaks at 200
                // and 240 (gap 40, cap 32) with a crossing at 150 move the arrival to 168.
                if(nDataNidx[0]-nDataNidx[1] > (gap*4/5)){
                    nDataNidx[1] = nDataNidx[0]-(gap*4/5);
                }
                Log.i("fei","最终零声时："+nDataNidx[1]);
                float fST;
                // Same time formula as CalculateValue but from the peak index and AdDelay. A time
                // of at least 0.1 ends the search; otherwise the next pair is tried, and if none
                // passes, nDataNidx keeps the last rejected values.
                if(Base_App.bT0Flag == true){
                    fST = (float) (nDataNidx[0] * Float.valueOf(ClasSysPara.m_strCyCycle[TsHeadSt.getInstance().getnZhouQi()])+AdDelay-6.7f*10);
                }else {
                    fST = (float) (nDataNidx[0] * Float.valueOf(ClasSysPara.m_strCyCycle[TsHeadSt.getInstance().getnZhouQi()])+AdDelay-6.7f*10-TsHeadSt.getInstance().getfT0Modify());
                }
                if(fST >= 0.1){
                    return;
                }
            }
        }


    }

    /**
     * Finds the extremum of the lobe that starts after the near-base-line run at nStart, and where
     * that lobe ends, tolerating small ripples: [0] is the extremum, [1] the end, [2] the last
     * index within 5 of the base line. Period indices below 4 allow 3 reversals before the end is
     * declared, 4 to 7 allow 1, and 8 and up none.
     */
    public void getBoGuOrBoFengMaxNidx_New(int nStart,int[] nDataNidx,int nZhouQiIdx,short[] socketWSdat, short nBaseLine){
        int nData1 = 0;
        int nData2 = 0;
        int nBanBoFengValNum = 0;
        int nBanBoEndNum = 0;
        nDataNidx[0] = 0;
        nDataNidx[1] = 0;
        nDataNidx[2] = nStart;
        int nBoFengNum = 0;
        // skip the samples that still sit on the base line
        for(; nStart >= 0 && nStart < socketWSdat.length; nStart++){
            // Stops at the first sample more than 5 off the base line, so one of the lobe branches
            // below always applies; [2] stays at the original nStart if that sample is already off
            // the line.
            if(Math.abs(socketWSdat[nStart]-nBaseLine) <= 5){
                nDataNidx[2] = nStart;
            }else {
                break;
            }
        }

        int nBanBoEndNumPDV = 0;
        if(nZhouQiIdx < 4){
            nBanBoEndNumPDV = 3;
        }else if(nZhouQiIdx < 8){
            nBanBoEndNumPDV = 1;
        }
        int nBanBoFengValNumPDV = 0;
        // Step size away from the extremum that counts as leaving it: 5 units for indices below 7,
        // 15 otherwise.
        if(nZhouQiIdx < 7){
            nBanBoFengValNumPDV = 5;
        }else {
            nBanBoFengValNumPDV = 15;
        }

        for(int i = nStart; i < socketWSdat.length; i++){

            // Valley lobe: while nBanBoFengValNum is at most 1 the extremum can still move deeper;
            // equal samples raise nBoFengNum and move [0] to the latest of them.
            if(socketWSdat[nStart] < nBaseLine){
                if(socketWSdat[i] < nBaseLine){
                    if(nData1 == 0){
                        nData1 = 1024;
                    }
                    if(socketWSdat[i] <= nData1){
                        if(nBanBoFengValNum <= 1){
                            if(socketWSdat[i] == nData1){
                                nBoFengNum ++;
                            }else {
                                nBoFengNum = 0;
                            }
                            nData1 = socketWSdat[i];
                            nData2 = nData1;
                            nDataNidx[0] = i;
                            nBanBoFengValNum = 0;
                        }else {
                            // A deeper sample after the trace has clearly left the extremum counts
                            // as a reversal, not as a new extremum.
                            nBanBoEndNum ++;
                        }
                    }else {
                        // For indices 8 and up, any sample above the minimum counts at once as
                        // having left the extremum.
                        if(nZhouQiIdx >= 8){
                            nBanBoFengValNum = 2;
                        }
                        if(nBanBoFengValNum > 1){
                            // Once left, nData2 follows the recovery toward the base line; a
                            // steady recovery resets the reversal count and a step back toward the
                            // extremum adds to it.
                            if(socketWSdat[i] >= nData2){
                                if(socketWSdat[i] >= nBaseLine){
                                    nDataNidx[1] = i;
                                    break;
                                }else {
                                    nData2 = socketWSdat[i];
                                    nBanBoEndNum = 0;
                                }
                            }else {
                                nBanBoEndNum ++;
                            }
                        }

                        // Only steps more than nBanBoFengValNumPDV away from the extremum add to
                        // the departure count.
                        if(Math.abs(socketWSdat[i]-nData1) > nBanBoFengValNumPDV)
                            nBanBoFengValNum ++;
                    }

                    // Too many reversals: the lobe ends where they began.
                    if(nBanBoEndNum > nBanBoEndNumPDV){
                        nDataNidx[1] = i-nBanBoEndNum;
                        break;
                    }

                }else if(socketWSdat[i] >= nBaseLine){
                    // Reaching the base line after an extremum also ends the lobe.
                    if(nDataNidx[0] > 0){
                        nDataNidx[1] = i;
                        break;
                    }
                }
            }else if(socketWSdat[nStart] > nBaseLine){
                // Peak lobe mirrors the valley lobe; nData1 starts at 0, so no starting sentinel
                // is needed.
                if(socketWSdat[i] > nBaseLine){
                    if(socketWSdat[i] >= nData1){
                        if(nBanBoFengValNum <= 1){
                            if(socketWSdat[i] == nData1){
                                nBoFengNum ++;
                            }else {
                                nBoFengNum = 0;
                            }
                            nData1 = socketWSdat[i];
                            nData2 = nData1;
                            nDataNidx[0] = i;
                            nBanBoFengValNum = 0;
                        }else {
                            nBanBoEndNum ++;
                        }
                    }else {
                        if(nZhouQiIdx >= 8){
                            nBanBoFengValNum = 2;
                        }
                        if(nBanBoFengValNum > 1){
                            if(socketWSdat[i] <= nData2){
                                if(socketWSdat[i] <= nBaseLine){
                                    nDataNidx[1] = i;
                                    break;
                                }else {
                                    nData2 = socketWSdat[i];
                                    nBanBoEndNum = 0;
                                }
                            }else {
                                nBanBoEndNum ++;
                            }
                        }

                        if(Math.abs(socketWSdat[i]-nData1) > nBanBoFengValNumPDV)
                            nBanBoFengValNum ++;
                    }

                    if(nBanBoEndNum > nBanBoEndNumPDV){
                        nDataNidx[1] = i-nBanBoEndNum;
                        break;
                    }

                }else if(socketWSdat[i] <= nBaseLine){
                    if(nDataNidx[0] > 0){
                        nDataNidx[1] = i;
                        break;
                    }
                }
            }
        }
        // Flat extremum: moves [0] back to the middle of the equal run. Example: a new minimum at
        // 100 with equal samples at 101 to 104 gives nBoFengNum 4 and [0] = 104 - 2 = 102.
        if(nBoFengNum != 0 && nBoFengNum > 2){
            nDataNidx[0] = nDataNidx[0]-nBoFengNum/2;
        }
    }


}
