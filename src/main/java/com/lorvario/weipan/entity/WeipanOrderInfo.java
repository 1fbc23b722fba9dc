/*
 * Holds one order's full detail: identifiers and text fields, type, size, leverage and direction
 * codes, open and end times, prices, stop levels, margin, fee, profit, balance and available
 * funds, plus a ratios array. It is a Parcelable whose writeToParcel and Parcel constructor must
 * agree on one long field sequence, and CREATOR delegates to WeipanOrderInfoCreator.
 */
package com.lorvario.weipan.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorvario.http.model2.JsonEntity;
import com.lorvario.http.util.ParcelUtil;

/**
 * 订单详情
 */

public class WeipanOrderInfo implements Parcelable, JsonEntity {

    public String orderId;//单号
    public String userId;//账户id
    public String symbol;//产品code
    public String tradeType;//交易种类
    public String name;//名字
    public String status;
    public String time;
    public String remark; //备注
    public String createTime;
    public String closeTime;
    public String note;//调试信息
    public int orderType;//订单类型
    public int count; //持有量
    public int leverage; //杠杆
    public double price;//总价
    public int direction;//方向
    public int flag;//盈亏类型
    public int state;//状态
    /**
     * Several fields share one declaration here, but each still has its own slot in the parcel
     * order. Reordering these lines leaves the format unchanged; reordering the parcel calls does
     * not.
     */
    public long openTime, endTime;
    public double openPrice, stopLoss, takeProfit;
    public double margin, fee, interest, profit, balance, minPrice, maxPrice, frozen, available;
    public String extra;
    /**
     * Each instance built with the no-argument constructor gets its own six-step array from 0 to
     * 0.5. The Parcel constructor replaces it with whatever array was written, and a null written
     * by writeDoubleArray comes back as null from createDoubleArray.
     */
    public double[] ratios = new double[]{0, 0.1, 0.2, 0.3, 0.4, 0.5};
    public double totalMargin; //总保证金

    /**
     * Leaves strings null, numbers at 0 and ratios at its default.
     */
    public WeipanOrderInfo() {

    }

    /**
     * Eleven strings, then ints, longs and doubles, then extra, ratios and totalMargin. This order
     * must match writeToParcel exactly.
     */
    public WeipanOrderInfo(Parcel in) {
        orderId = ParcelUtil.readString(in);
        userId = ParcelUtil.readString(in);
        symbol = ParcelUtil.readString(in);
        tradeType = ParcelUtil.readString(in);
        name = ParcelUtil.readString(in);
        status = ParcelUtil.readString(in);
        time = ParcelUtil.readString(in);
        remark = ParcelUtil.readString(in);
        createTime = ParcelUtil.readString(in);
        closeTime = ParcelUtil.readString(in);
        note = ParcelUtil.readString(in);
        orderType = in.readInt();
        count = in.readInt();
        leverage = in.readInt();
        price = in.readDouble();
        direction = in.readInt();
        flag = in.readInt();
        state = in.readInt();
        openTime = in.readLong();
        endTime = in.readLong();
        openPrice = in.readDouble();
        stopLoss = in.readDouble();
        takeProfit = in.readDouble();
        margin = in.readDouble();
        fee = in.readDouble();
        interest = in.readDouble();
        profit = in.readDouble();
        balance = in.readDouble();
        minPrice = in.readDouble();
        maxPrice = in.readDouble();
        frozen = in.readDouble();
        available = in.readDouble();
        extra = ParcelUtil.readString(in);
        ratios = in.createDoubleArray();
        totalMargin = in.readDouble();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtil.writeString(dest, orderId);
        ParcelUtil.writeString(dest, userId);
        ParcelUtil.writeString(dest, symbol);
        ParcelUtil.writeString(dest, tradeType);
        ParcelUtil.writeString(dest, name);
        ParcelUtil.writeString(dest, status);
        ParcelUtil.writeString(dest, time);
        ParcelUtil.writeString(dest, remark);
        ParcelUtil.writeString(dest, createTime);
        ParcelUtil.writeString(dest, closeTime);
        ParcelUtil.writeString(dest, note);
        dest.writeInt(orderType);
        dest.writeInt(count);
        dest.writeInt(leverage);
        // price is a double written between the leverage and direction ints, so it breaks the int
        // run; the constructor reads it at the same point.
        dest.writeDouble(price);
        dest.writeInt(direction);
        dest.writeInt(flag);
        dest.writeInt(state);
        dest.writeLong(openTime);
        dest.writeLong(endTime);
        dest.writeDouble(openPrice);
        dest.writeDouble(stopLoss);
        dest.writeDouble(takeProfit);
        dest.writeDouble(margin);
        dest.writeDouble(fee);
        dest.writeDouble(interest);
        dest.writeDouble(profit);
        dest.writeDouble(balance);
        dest.writeDouble(minPrice);
        dest.writeDouble(maxPrice);
        dest.writeDouble(frozen);
        dest.writeDouble(available);
        ParcelUtil.writeString(dest, extra);
        // writeDoubleArray prefixes ratios with its length, so the array may hold other than six
        // values after a round trip. totalMargin follows it and is read only after the whole
        // array.
        dest.writeDoubleArray(ratios);
        dest.writeDouble(totalMargin);
    }

    public static final Creator<WeipanOrderInfo> CREATOR = new WeipanOrderInfoCreator();
}
