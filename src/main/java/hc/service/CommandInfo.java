/*
 * Holds the settings of one device command and moves them between components as a Parcelable.
 * writeToParcel writes an int total length, then seven bytes (the period index and six pair
 * values), then six int pair delays, then ten bytes (the data-length flag, the judgement mode and
 * eight reserved bytes). CREATOR reads back in exactly that sequence and type for type. The pairs
 * are named 1_2 through 3_4, so each group of six covers every pairing of four items. A field
 * added, removed or reordered in one method but not the other shifts every value after it.
 */
package hc.service;

import android.os.Parcel;
import android.os.Parcelable;

public class CommandInfo implements Parcelable {
    public int nAllDataLength = 0;    // 整包数据长度

    /**
     * A new instance starts with a period index of 5, 100 for each pair value and 0 for every
     * delay and flag. These are the values that go out if a caller changes nothing.
     */
    public byte nZhouQiNidx = 5;       //声时检测周期
    /**
     * Java bytes are signed, so these fields hold -128 to 127. The default of 100 fits, but a
     * value above 127 would wrap around to a negative number.
     */
    public byte nZhengYi1_2 = 100;             // 12 1212预留
    public byte nZhengYi1_3 = 100;             // 1313预留
    public byte nZhengYi1_4 = 100;             // 1414预留
    public byte nZhengYi2_3 = 100;             // 2323预留
    public byte nZhengYi2_4 = 100;             // 2424预留
    public byte nZhengYi3_4 = 100;             // 3434预留
    /**
     * These are ints, unlike the byte pair values above, so writeToParcel writes them with
     * writeInt and CREATOR reads them with readInt.
     */
    public int nYanShi1_2 = 0;             // 1为保留
    public int nYanShi1_3 = 0;             // 1为保留
    public int nYanShi1_4 = 0;             // 1为保留
    public int nYanShi2_3 = 0;             // 1为保留
    public int nYanShi2_4 = 0;             // 1为保留
    public int nYanShi3_4 = 0;             // 1为保留

    /**
     * This is a byte flag, not a count of bytes: 0 selects the 24-byte data form and 1 selects the
     * 32-byte form.
     */
    public byte nDataLenth = 0;             // 数据长度0-24字节长度，1-32字节长度
    public byte nTDSelect = 0;          // 0为采用判定，1为边界判定
    public byte nYuLiu1 = 0;         // 长度8
    public byte nYuLiu2 = 0;         // 长度8
    public byte nYuLiu3 = 0;         // 长度8
    public byte nYuLiu4 = 0;         // 长度8
    public byte nYuLiu5 = 0;         // 长度8
    public byte nYuLiu6 = 0;         // 长度8
    public byte nYuLiu7 = 0;         // 长度8
    public byte nYuLiu8 = 0;         // 长度8

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order matters here: one int, then seven bytes, then six ints, then ten bytes.
        dest.writeInt(nAllDataLength);
        dest.writeByte(nZhouQiNidx);
        dest.writeByte(nZhengYi1_2);
        dest.writeByte(nZhengYi1_3);
        dest.writeByte(nZhengYi1_4);
        dest.writeByte(nZhengYi2_3);
        dest.writeByte(nZhengYi2_4);
        dest.writeByte(nZhengYi3_4);

        dest.writeInt(nYanShi1_2);
        dest.writeInt(nYanShi1_3);
        dest.writeInt(nYanShi1_4);
        dest.writeInt(nYanShi2_3);
        dest.writeInt(nYanShi2_4);
        dest.writeInt(nYanShi3_4);

        dest.writeByte(nDataLenth);
        dest.writeByte(nTDSelect);
        dest.writeByte(nYuLiu1);
        dest.writeByte(nYuLiu2);
        dest.writeByte(nYuLiu3);
        dest.writeByte(nYuLiu4);
        dest.writeByte(nYuLiu5);
        dest.writeByte(nYuLiu6);
        dest.writeByte(nYuLiu7);
        dest.writeByte(nYuLiu8);
    }

    public static final Creator<CommandInfo> CREATOR = new Creator<CommandInfo>() {
        @Override
        public CommandInfo createFromParcel(Parcel in) {
            // Starts from an instance with the default values, then overwrites every field from
            // the parcel in write order, so none of the defaults survive.
            CommandInfo commandInfo = new CommandInfo();
            commandInfo.nAllDataLength = in.readInt();
            commandInfo.nZhouQiNidx = in.readByte();
            commandInfo.nZhengYi1_2 = in.readByte();
            commandInfo.nZhengYi1_3 = in.readByte();
            commandInfo.nZhengYi1_4 = in.readByte();
            commandInfo.nZhengYi2_3 = in.readByte();
            commandInfo.nZhengYi2_4 = in.readByte();
            commandInfo.nZhengYi3_4 = in.readByte();

            commandInfo.nYanShi1_2 = in.readInt();
            commandInfo.nYanShi1_3 = in.readInt();
            commandInfo.nYanShi1_4 = in.readInt();
            commandInfo.nYanShi2_3 = in.readInt();
            commandInfo.nYanShi2_4 = in.readInt();
            commandInfo.nYanShi3_4 = in.readInt();

            // The trailing ten bytes must be read last, matching their position in writeToParcel.
            commandInfo.nDataLenth = in.readByte();
            commandInfo.nTDSelect = in.readByte();
            commandInfo.nYuLiu1 = in.readByte();
            commandInfo.nYuLiu2 = in.readByte();
            commandInfo.nYuLiu3 = in.readByte();
            commandInfo.nYuLiu4 = in.readByte();
            commandInfo.nYuLiu5 = in.readByte();
            commandInfo.nYuLiu6 = in.readByte();
            commandInfo.nYuLiu7 = in.readByte();
            commandInfo.nYuLiu8 = in.readByte();
            return commandInfo;
        }
        @Override
        public CommandInfo[] newArray(int size) {
            return new CommandInfo[size];
        }
    };
}
