/*
 * Callbacks through which Bluetooth data reads, file transfers and CRC errors are reported.
 */
package hc.service.interfaces;

import hc.service.Bean_HtModel;

public interface BtDataCallback {
	void setReadDataResp(String ret , int useTime);
	
	void setBtData(String data);
	
	void setHtFileResp(Bean_HtModel ret , boolean isRead);
	
	void setReadCRCError(int isShow);
	
	void setHtFileFinish(boolean isFinish);

}
