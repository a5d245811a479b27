/*
 * Carries the details of one file to upload across a process boundary as a Parcelable: device
 * number, path, project names, modification date, test type and data type. writeToParcel and
 * createFromParcel must use the same field order, five strings followed by two ints.
 */
package hc.service;

import android.os.Parcel;
import android.os.Parcelable;

public class UploadFileToDBInfo implements Parcelable {
    public String strDevNO;//设备编号
    public String mStrFilePath; //文件路径
    public String mFileGJName;//高级项目名称
    public String mFileProjectName;//项目名称
    public String mLastModifiedDate;
    public int nTestType;//测试类型
    public int nDataType;//数据格式类型

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Changing one side without
     * the other shifts every later field.
     */
    public static final Creator<UploadFileToDBInfo> CREATOR = new Creator<UploadFileToDBInfo>() {

        @Override
        public UploadFileToDBInfo createFromParcel(Parcel in) {
            UploadFileToDBInfo socketInfo = new UploadFileToDBInfo();
            socketInfo.strDevNO = in.readString();
            socketInfo.mStrFilePath = in.readString();
            socketInfo.mFileGJName = in.readString();
            socketInfo.mFileProjectName = in.readString();
            socketInfo.mLastModifiedDate = in.readString();
            socketInfo.nTestType = in.readInt();
            socketInfo.nDataType = in.readInt();
            return socketInfo;
        }

        @Override
        public UploadFileToDBInfo[] newArray(int size) {
            return new UploadFileToDBInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero because no field is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(strDevNO);
        parcel.writeString(mStrFilePath);
        parcel.writeString(mFileGJName);
        parcel.writeString(mFileProjectName);
        parcel.writeString(mLastModifiedDate);
        parcel.writeInt(nTestType);
        parcel.writeInt(nDataType);
    }
}
