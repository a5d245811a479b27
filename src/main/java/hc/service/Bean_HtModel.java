/*
 * Carries one record of measurement results between Android components as a Parcelable: an entrust
 * number, a component number, the measured-area count, the detection date, raw byte records, the
 * average and each area's speed. writeToParcel writes the fields in a fixed order, and CREATOR
 * reads them back in that same order. Any field that is added must be written and read at the same
 * position in both places.
 */
package hc.service;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class Bean_HtModel implements Parcelable {
    public String strWeiTuoNo;          // 委托编号
    public String strGouJianNo;         // 构件编号
    /**
     * Despite its str prefix, this is an int, and it is written with writeInt.
     */
    public int strCeQvNum;         // 测区数
    public String strJianCeTime;        // 检测日期
    public List<byte[]> htList;      // 原始数据
    public float strHtAvg;       // 平均测速
    public List<Float> fCeQuAvg;       // 每个测区的测速

    protected Bean_HtModel(Parcel in) {
        strWeiTuoNo = in.readString();
        strGouJianNo = in.readString();
        strCeQvNum = in.readInt();
        strJianCeTime = in.readString();
        htList = in.readArrayList(byte[].class.getClassLoader());
    }

    public Bean_HtModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(strWeiTuoNo);
        dest.writeString(strGouJianNo);
        dest.writeInt(strCeQvNum);
        dest.writeString(strJianCeTime);
        dest.writeFloat(strHtAvg);
        // The lists are written with writeList, so the reader must use a list-reading call at this
        // same position.
        dest.writeList(fCeQuAvg);

        dest.writeList(htList);
    }

    /**
     * Builds an empty model and fills its fields in exactly the order writeToParcel wrote them,
     * finishing with the average, the per-area list and the raw list.
     */
    public static final Creator<Bean_HtModel> CREATOR = new Creator<Bean_HtModel>() {
        @Override
        public Bean_HtModel createFromParcel(Parcel in) {
            Bean_HtModel model = new Bean_HtModel();
            model.strWeiTuoNo = in.readString();
            model.strGouJianNo = in.readString();
            model.strCeQvNum = in.readInt();
            model.strJianCeTime = in.readString();
            model.strHtAvg = in.readFloat();
            model.fCeQuAvg = in.readArrayList(Float[].class.getClassLoader());
            model.htList = in.readArrayList(byte[].class.getClassLoader());
            return model;
        }

        @Override
        public Bean_HtModel[] newArray(int size) {
            return new Bean_HtModel[size];
        }
    };
}
