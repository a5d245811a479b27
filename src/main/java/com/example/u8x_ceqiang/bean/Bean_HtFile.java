/*
 * Parses a rebound-test file's bytes into a pile number, an area count, a test date and one
 * Bean_CeQu per area. Each area holds 16 raw bytes and a value scaled down by ten. paseData reads
 * fixed offsets and returns a new object instead of filling the one it is called on.
 */
package com.example.u8x_ceqiang.bean;

import com.ixnovia.hcbluetoothjar.utils.Util_BytesTransUtil;

import java.util.ArrayList;
import java.util.List;

public class Bean_HtFile
{
    private String gjNo;

    private int ceQuNum;

    private String testDate;

    private List<Bean_CeQu> ceQData = new ArrayList<Bean_CeQu>();

    private byte[] bArrHuiTanData;

    public byte[] getbArrHuiTanData()
    {
        return bArrHuiTanData;
    }

    public void setbArrHuiTanData(byte[] bArrHuiTanData)
    {
        this.bArrHuiTanData = bArrHuiTanData;
    }

    public String getGjNo()
    {
        return gjNo;
    }

    public void setGjNo(String gjNo)
    {
        this.gjNo = gjNo;
    }

    public int getCeQuNum()
    {
        return ceQuNum;
    }

    public void setCeQuNum(int ceQuNum)
    {
        this.ceQuNum = ceQuNum;
    }

    public String getTestDate()
    {
        return testDate;
    }

    public void setTestDate(String testDate)
    {
        this.testDate = testDate;
    }

    public List<Bean_CeQu> getCeQData()
    {
        return ceQData;
    }

    public void setCeQData(List<Bean_CeQu> ceQData)
    {
        this.ceQData = ceQData;
    }

    /**
     * Callers must use the returned object, because this one is left unchanged. The area count
     * comes from byte 65 and sizes the area block, which starts at 104 + count × 10 and spans
     * count × 24 bytes. Example: 3 areas read 72 bytes starting at offset 134.
     */
    public Bean_HtFile paseData(byte[] data)
    {
        Bean_HtFile file = new Bean_HtFile();
        file.setGjNo(Util_BytesTransUtil.getInstance().getString(Util_BytesTransUtil.getInstance().GetPartByte(data, 23, 41)));
        file.setCeQuNum(data[65]);
        String testTime = "";
        short nYear = (short) data[73];
        short nMonth = (short) data[74];
        short nDay = (short) data[75];
        short nhh = (short) data[76];
        short nmm = (short) data[77];
        short nss = (short) data[78];
        // The year byte is prefixed with "20", so year 5, month 3 and day 9 give "2005-03-09".
        // Only the date is stored.
        testTime = "20" + formatDate(nYear) + "-" + formatDate(nMonth) + "-" + formatDate(nDay);
        file.setTestDate(testTime);
        file.setbArrHuiTanData(Util_BytesTransUtil.getInstance().GetPartByte(data, 104 + file.getCeQuNum() * 10, file.getCeQuNum() * 24));

        if (file.getCeQData() == null)
        {
            file.setCeQData(new ArrayList<Bean_CeQu>());
        }
        else
        {
            file.getCeQData().clear();
        }

        // 每个测区占24字节：前16字节为回弹数据，第22~23字节为回弹值（×10）
        for (int i = 0; i < file.getCeQuNum(); i++)
        {
            // Each area starts at i × 24 within the block. The two bytes at +22 go through
            // getShort and are divided by 10, so a short of 356 becomes 35.6. Every area starts
            // out selected.
            int nInd = i * 24;
            // Bean_CeQu is an inner class, so this instance is bound to the object running
            // paseData, not to the returned file.
            Bean_CeQu ceJu = new Bean_CeQu();
            ceJu.setHtData(Util_BytesTransUtil.getInstance().GetPartByte(file.getbArrHuiTanData(), nInd, 16));
            ceJu.setHtValue(((float) Util_BytesTransUtil.getInstance().getShort(
                    Util_BytesTransUtil.getInstance().GetPartByte(file.getbArrHuiTanData(), nInd + 22, 2)))
                    / 10.0f);
            ceJu.setSelect(true);
            file.getCeQData().add(ceJu);
        }

        return file;
    }

    public class Bean_CeQu
    {
        private byte[] htData = new byte[16];

        private float htValue;

        private boolean isSelect;

        public byte[] getHtData()
        {
            return htData;
        }

        public void setHtData(byte[] htData)
        {
            this.htData = htData;
        }

        public float getHtValue()
        {
            return htValue;
        }

        public void setHtValue(float htValue)
        {
            this.htValue = htValue;
        }

        public boolean isSelect()
        {
            return isSelect;
        }

        public void setSelect(boolean select)
        {
            isSelect = select;
        }

    }

    /**
     * Pads to two digits with a leading zero, so 7 becomes "07". Values of 100 or more keep all
     * their digits.
     */
    public static String formatDate(int tar)
    {
        String numbeStr = String.format("%02d", tar);
        return numbeStr;
    }
}
