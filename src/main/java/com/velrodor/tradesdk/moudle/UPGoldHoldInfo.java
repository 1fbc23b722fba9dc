/*
 * Represents one position row for a product. Its kind is held in the int field type, amounts are
 * ints, and average prices and floating profit are doubles, all in public fields flattened to a
 * Parcel. The Parcel constructor reads ten values in the order writeToParcel writes them.
 */
package com.velrodor.tradesdk.moudle;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 持仓信息的类
 */
public class UPGoldHoldInfo implements Parcelable {

    public String proCode;         //商品代码
    public int type;               //仓位类型
    public int holdAmt;            //持仓数量
    public int canUseHold;         //可用持仓数量
    public double openAvePri;      //开仓均价
    public double posiAvePri;      //持仓均价
    public double marginle;        //按持仓均价浮动盈亏
    public int todayOpen;          //当日开仓
    public int todayCov;           //当日平仓
    public int sort;               //补充字段，用于排序

    /**
     * The sequence is one string, three ints, three doubles, then three ints; both sides must keep
     * this pattern exactly.
     */
    protected UPGoldHoldInfo(Parcel in) {
        proCode = in.readString();
        type = in.readInt();
        holdAmt = in.readInt();
        canUseHold = in.readInt();
        openAvePri = in.readDouble();
        posiAvePri = in.readDouble();
        marginle = in.readDouble();
        todayOpen = in.readInt();
        todayCov = in.readInt();
        // sort is parcelled along with the rest, so a value assigned before the object is sent
        // comes back unchanged.
        sort = in.readInt();
    }

    public static final Creator<UPGoldHoldInfo> CREATOR = new UPGoldHoldInfoCreator();

    /**
     * All counts and prices start at zero and proCode starts empty.
     */
    public UPGoldHoldInfo() {
        this.proCode = "";
        this.type = 0;
        this.holdAmt = 0;
        this.canUseHold = 0;
        this.openAvePri = 0.0;
        this.posiAvePri = 0.0;
        this.marginle = 0.0;
        this.todayOpen = 0;
        this.todayCov = 0;
        this.sort = 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(proCode);
        dest.writeInt(type);
        dest.writeInt(holdAmt);
        dest.writeInt(canUseHold);
        dest.writeDouble(openAvePri);
        dest.writeDouble(posiAvePri);
        dest.writeDouble(marginle);
        dest.writeInt(todayOpen);
        dest.writeInt(todayCov);
        dest.writeInt(sort);
    }
}
