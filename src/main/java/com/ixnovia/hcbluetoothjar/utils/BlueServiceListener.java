/*
 * Holds a single reader callback that Bluetooth data handlers can be given through the setter and
 * fetched back with the getter. The interface declares five callbacks: live data for a device ID,
 * remote device info, the root directory listing, and file directory names and file data, each
 * with an index.
 */
package com.ixnovia.hcbluetoothjar.utils;

import com.ixnovia.hcbluetoothjar.bean.Bean_Bt_SocketProjInfo;
import com.ixnovia.hcbluetoothjar.bean.Bean_RemoteDevInfo;

import java.util.List;

public class BlueServiceListener {
    private Lns_ReadBTDataListener mReadBTDataListener;
    /**
     * Replaces any earlier listener; passing null clears it, and getReadBTDataListener then
     * returns null.
     */
    public void setReadBTDataListener(Lns_ReadBTDataListener mReadBTDataListener) {
        this.mReadBTDataListener = mReadBTDataListener;
    }
    public Lns_ReadBTDataListener getReadBTDataListener() {
        return mReadBTDataListener;
    }

    public interface Lns_ReadBTDataListener{
        public void readShiShiData(String DevID, byte[] nData);
        public void readBTDeviceNO(Bean_RemoteDevInfo Info) ;
        public void readBTRootDirName(List<Bean_Bt_SocketProjInfo> mProjInfo);
        public void readBTFileDirName(List<Bean_Bt_SocketProjInfo> mFileName, int idx);
        public void readBTFileData(List<Bean_Bt_SocketProjInfo> mFileData, int idx);
    }
}
