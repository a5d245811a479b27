package hc.service;

import hc.service.Bean_HtModel;

/**
 * Data read by the platform's Bluetooth server from a connected rebound hammer.
 */
interface IBtDataCallback {
    void btDataResp(String strShiLiu);
    void btHtFileResp(in Bean_HtModel htRecord, boolean bFileEof);
    void btHtFileFinish(boolean bSucPC);
    void btReadDataCount(String strDataCount, int nIsNewData);
    void btReadCRCError(int nDataCount);
}
