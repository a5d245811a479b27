package hc.service;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Bundles a server path, a client file path, a device ID and a device version so they can be
 * passed between components as a Parcelable. The four strings are written and read in the same
 * order.
 */
public class FilePathInfo implements Parcelable{
	public String strServerPath;
	public String strClientFilePath;
	public String strDevID;
	public String strDevVer;
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Parcel's writeString accepts null, and readString gives null back, so fields that were
		// never set arrive as null.
		dest.writeString(strServerPath);
		dest.writeString(strClientFilePath);
		dest.writeString(strDevID);
		dest.writeString(strDevVer);
	}

	public static final Creator<FilePathInfo> CREATOR = new Creator<FilePathInfo>() {
		@Override
		public FilePathInfo createFromParcel(Parcel in) {
			// The reads must follow the same order as the writes: server path, client path, device
			// ID, then version.
			FilePathInfo socketInfo = new FilePathInfo();
			socketInfo.strServerPath = in.readString();
			socketInfo.strClientFilePath = in.readString();
			socketInfo.strDevID = in.readString();
			socketInfo.strDevVer = in.readString();
			return socketInfo;
		}
		@Override
		public FilePathInfo[] newArray(int size) {
			return new FilePathInfo[size];
		}
	};
}
