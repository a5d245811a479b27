/*
 * Holds the acquisition settings for the selected channel pair and copies them into a CommandInfo.
 * A channel code such as "12" is looked up in one shared static map in two ways: as it stands, to
 * get a one-bit selection mask, and with an "s" suffix, to get a slot from 0 to 5 in the
 * per-channel gain and delay arrays. Choose the channel with setbChannelNo before calling setAMP
 * or setAdDelay, because those write into the current channel's slot. InitCollectCommand then
 * reads all six slots at once.
 */
package com.example.u8x_ceqiang.bean;

import com.example.u8x_ceqiang.base.Base_App;
import com.example.u8x_ceqiang.data.ClasSysPara;

import hc.service.CommandInfo;

import java.util.HashMap;
import java.util.Map;

public class Bean_SocketDataOp {
    /**
     * Keys ending in "s" give array slots 0 to 5, and bare keys give bit masks 1 to 32. For
     * example, "11" selects mask 8 and "11s" indexes slot 3.
     */
    public static Map<String, Integer> mCannelNoMap = new HashMap<String, Integer>();

    private static Bean_SocketDataOp instance;
    private String strChannel = "02";
    private byte nWorkPattern = 4;
    private byte nZhouQi = 3;
    private byte nWaveLenthIndex = 1;
    public byte[] bArrTDZengYi= new byte[]{Base_App.nMinAmp, Base_App.nMinAmp,Base_App.nMinAmp,Base_App.nMinAmp,Base_App.nMinAmp,Base_App.nMinAmp};
    public int[] nArrTDYanShi=new int[6];
    public short nTDZengYi=40;
    public int nAdDelay = 0;

    /**
     * Creates the shared instance on the first call and returns that same instance afterwards.
     */
    public static Bean_SocketDataOp getInstance(){
        if (instance == null)
            instance = new Bean_SocketDataOp();
        return instance;
    }
    public Bean_SocketDataOp(){
        this.initCannelNo();
    }

    private static void initCannelNo(){
        mCannelNoMap.put("00s", 0);
        mCannelNoMap.put("01s", 1);
        mCannelNoMap.put("02s", 2);
        mCannelNoMap.put("11s", 3);
        mCannelNoMap.put("12s", 4);
        mCannelNoMap.put("22s", 5);
        mCannelNoMap.put("00", 1);
        mCannelNoMap.put("01", 2);
        mCannelNoMap.put("02", 4);
        mCannelNoMap.put("11", 8);
        mCannelNoMap.put("12", 16);
        mCannelNoMap.put("22", 32);
    }

    public void setbChannelNo(String strChannel){
        if(Bean_SocketDataOp.mCannelNoMap.containsKey(strChannel)) {
            this.strChannel = strChannel;
            // Codes not in the map leave both the channel and the mask unchanged. The default
            // channel "02" matches the default mask 4.
            nWorkPattern = (byte)(mCannelNoMap.get(strChannel)).intValue();
        }
    }
    public byte getnWorkPattern(){
        return nWorkPattern;
    }


    public void setnWaveLenthIndex(byte nWaveLenthIndex) {
        this.nWaveLenthIndex = nWaveLenthIndex;
    }
    public byte getnWaveLenthIndex(){
        return nWaveLenthIndex;
    }

    public void setPeriod(byte nPeriod){
        // Values below 2 are raised to 2, so 0 or 1 both become 2.
        nZhouQi= nPeriod<2?2:nPeriod;
    }
    public byte getPeriod(){ return nZhouQi; }

    public short getAMP(){
        return nTDZengYi;
    }

    public void setAMP(short nAMP){
        // Only the current channel's slot changes. getAMP returns the last value set for any
        // channel.
        nTDZengYi = nAMP;
        bArrTDZengYi[ (mCannelNoMap.get(strChannel + "s")).intValue()] = (byte)nTDZengYi;
    }

    public void setAdDelay(int nAdDelay){
        this.nAdDelay = nAdDelay;
        nArrTDYanShi[(mCannelNoMap.get(strChannel + "s")).intValue()] = nAdDelay;
    }
    public int getAdDelay(){
        return nAdDelay;
    }

    public CommandInfo InitCollectCommand(CommandInfo commandInfo) {
        // Slots 0 to 5 follow the key order 00, 01, 02, 11, 12, 22, which map to the pairs 1_2
        // through 3_4.
        commandInfo.nZhouQiNidx = nZhouQi;
        commandInfo.nZhengYi1_2 = bArrTDZengYi[0];
        commandInfo.nZhengYi1_3 = bArrTDZengYi[1];
        commandInfo.nZhengYi1_4 = bArrTDZengYi[2];
        commandInfo.nZhengYi2_3 = bArrTDZengYi[3];
        commandInfo.nZhengYi2_4 = bArrTDZengYi[4];
        commandInfo.nZhengYi3_4 = bArrTDZengYi[5];
        commandInfo.nYanShi1_2 = nArrTDYanShi[0];
        commandInfo.nYanShi1_3 = nArrTDYanShi[1] ;
        commandInfo.nYanShi1_4 = nArrTDYanShi[2];
        commandInfo.nYanShi2_3 = nArrTDYanShi[3];
        commandInfo.nYanShi2_4 = nArrTDYanShi[4];
        commandInfo.nYanShi3_4 = nArrTDYanShi[5];
        // The wave length index selects an entry of ClasSysPara.nArrDataLenthNidx, so it must lie
        // within that array's range.
        commandInfo.nDataLenth = (byte)ClasSysPara.nArrDataLenthNidx[nWaveLenthIndex];
        commandInfo.nTDSelect = nWorkPattern;
        // Returns the same object it was given, filled in place.
        return commandInfo;
    }
}
