/*
 * One shared holder for the latest TCP waveform samples. The first buffer is sized from
 * WAVEFORM_NUM_ARRAY_INT at the index returned by TsHeadSt's length flag, e.g. flag 1 gives 1024
 * shorts. SetWSdat copies incoming samples in, and GetWSdat hands out the stored array itself.
 */
package com.example.u8x_ceqiang.data;

/**
 * @description： TCP采集数据(波形数据)
 */


public class ClasSocketDataInfo {

    private static ClasSocketDataInfo instance;
    /**
     * 波形数据信息
     */
    private short[] m_nWSdat = new short[ClasSysPara.WAVEFORM_NUM_ARRAY_INT[TsHeadSt.getInstance().getnWSLgthFlag()]];


    /**
     * Creates the instance on first call and returns the same one afterwards.
     */
    public static ClasSocketDataInfo getInstance() {
        if (instance == null) {
            instance = new ClasSocketDataInfo();
        }

        return instance;
    }

    /**
     * 保存TCP接收数据
     * @param srcData  数据
     */
    public void SetWSdat(short[] srcData){
        // A null input clears the buffer, so GetWSdat returns null until the next non-null call
        // allocates a buffer again.
        if(srcData ==null){
            m_nWSdat = null;
        }else{
            // The buffer is reallocated at srcData.length whenever the two lengths differ.
            if(m_nWSdat == null || srcData.length != m_nWSdat.length){
                m_nWSdat = new short[srcData.length];
            }

            // Copies every sample. Two 1024-sample frames in a row reuse one array.
            System.arraycopy(srcData,0,m_nWSdat,0,srcData.length);
        }
    }

    /**
     * 取出数据(波形)
     */
    public short[] GetWSdat(){
        // Returns the internal array, not a copy. A caller holding it sees the next same-length
        // SetWSdat overwrite its contents, and any writes by the caller change the stored data.
        return m_nWSdat;
    }

}
