/*
 * Holds one position: instrument, direction, leverage, margin, open and close prices and times,
 * profit, stop price, fee and remark. It is a Parcelable whose writeToParcel and Parcel
 * constructor walk the same mixed sequence of ints, doubles, longs and strings, with CREATOR
 * delegating to WeipanHoldCreator.
 */
package com.lorvario.weipan.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorvario.http.model2.JsonEntity;
import com.lorvario.http.util.ParcelUtil;

/**
 * 持仓
 */

public class WeipanHold implements Parcelable, JsonEntity {

    public int type;//品种类型
    public double openPrice;//建仓价格
    public double amount;//总市值
    public int direction;//方向
    public int leverage;//杆杠倍数
    public double margin;    //保证金
    public double closePrice;//平仓价格
    /**
     * openTime and closeTime are numeric timestamps, stored as longs and parcelled with writeLong
     * rather than as strings.
     */
    public long openTime;//开仓时间（时间戳）
    public double profit;//利润
    public double profitRate;//盈亏比率
    public String symbol;//品种标识
    public double stopPrice;//止损点
    public String name;//品种名称
    public long closeTime;//平仓时间
    public double fee;//手续费
    public String remark; //备注

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Types interleave here (int, double, double, int, int, ...), so a field cannot be
        // appended by type group as in the string-first classes. Insert any new field at the same
        // index in the constructor.
        dest.writeInt(type);
        dest.writeDouble(openPrice);
        dest.writeDouble(amount);
        dest.writeInt(direction);
        dest.writeInt(leverage);
        dest.writeDouble(margin);
        dest.writeDouble(closePrice);
        dest.writeLong(openTime);
        dest.writeDouble(profit);
        dest.writeDouble(profitRate);
        ParcelUtil.writeString(dest, symbol);
        dest.writeDouble(stopPrice);
        ParcelUtil.writeString(dest, name);
        dest.writeLong(closeTime);
        dest.writeDouble(fee);
        ParcelUtil.writeString(dest, remark);
    }

    public WeipanHold(Parcel in) {
        type = in.readInt();
        openPrice = in.readDouble();
        amount = in.readDouble();
        direction = in.readInt();
        leverage = in.readInt();
        margin = in.readDouble();
        closePrice = in.readDouble();
        openTime = in.readLong();
        profit = in.readDouble();
        profitRate = in.readDouble();
        symbol = ParcelUtil.readString(in);
        stopPrice = in.readDouble();
        name = ParcelUtil.readString(in);
        closeTime = in.readLong();
        fee = in.readDouble();
        remark = ParcelUtil.readString(in);

    }

    public WeipanHold() {

    }

    public static final Parcelable.Creator<WeipanHold> CREATOR = new WeipanHoldCreator();
}
