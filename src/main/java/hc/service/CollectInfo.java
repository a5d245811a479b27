package hc.service;

import android.os.Parcel;
import android.os.Parcelable;

public class CollectInfo implements Parcelable {
	// 命令内容
	public byte[] collectData;
	// 状态（0:正常，1：错误）
	public int collectStatus = 0;
	// 电量
	public int electricity;
	//错误信息
	public String errInfo = "";
	//是否对数 0：不对数；1：对数通过
	public int dataCheck;
 
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The length is written first so the reader can size its buffer; null and empty both
		// become 0.
		if (collectData == null ) {
			dest.writeInt(0);
		}
		else {
			dest.writeInt(collectData.length);
		}
		if (collectData != null && collectData.length > 0) {
			dest.writeByteArray(collectData);
		}
		dest.writeInt(collectStatus);
		dest.writeInt(electricity);
		dest.writeString(errInfo);
		dest.writeInt(dataCheck);
	}

	public static final Creator<CollectInfo> CREATOR = new Creator<CollectInfo>() {
		@Override
		public CollectInfo createFromParcel(Parcel in) {
			CollectInfo socketInfo = new CollectInfo();
 			byte[] bCollectData = null;
			int nDataLentgh = in.readInt();
			// A length of 0 skips reading the array, so an empty array arrives as null. This stays
			// aligned with the writer only because no array is written for null or empty, and
			// writeByteArray writes its own length before the bytes.
			if (nDataLentgh > 0) {
				bCollectData = new byte[nDataLentgh];
				in.readByteArray(bCollectData);
			}
 			socketInfo.collectData = bCollectData;
			socketInfo.collectStatus = in.readInt();
			socketInfo.electricity = in.readInt();
			socketInfo.errInfo = in.readString();
			socketInfo.dataCheck = in.readInt();
			return socketInfo;
		}
		@Override
		public CollectInfo[] newArray(int size) {
			return new CollectInfo[size];
		}
	};
}
