package hc.service;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Passes one Wi-Fi entry, with its name, password and signal level, between components as a
 * Parcelable. The fields are written and read back in the same order.
 */
public class ClasWifiInfo implements Parcelable {
	public String mStrWifiName = "";
	public String mStrWiFiPassWord = "";
	/**
	 * Stays at -200 until a real signal level is set, so an entry whose level was never filled in
	 * can be told apart from one that was.
	 */
	public int m_nWifiLevel = -200;

	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mStrWifiName);
		dest.writeString(mStrWiFiPassWord);
		dest.writeInt(m_nWifiLevel);
	}

	public static final Creator<ClasWifiInfo> CREATOR = new Creator<ClasWifiInfo>() {
		@Override
		public ClasWifiInfo createFromParcel(Parcel in) {
			// Reads the fields in the order writeToParcel wrote them: name, password, level.
			ClasWifiInfo socketInfo = new ClasWifiInfo();
			socketInfo.mStrWifiName = in.readString();
			socketInfo.mStrWiFiPassWord = in.readString();
			socketInfo.m_nWifiLevel = in.readInt();
			return socketInfo;
		}
		@Override
		public ClasWifiInfo[] newArray(int size) {
			return new ClasWifiInfo[size];
		}
	};
}
