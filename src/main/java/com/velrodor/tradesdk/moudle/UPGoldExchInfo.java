/*
 * Holds one trade filled today. Date, time, product code, trade type and open/close flag are
 * strings; price, amount, fee and margin are doubles, and quantity is an int. The fields are
 * parcelled in a fixed order, and the Parcel constructor must read strings, doubles and the one
 * int in the same sequence that writeToParcel writes them.
 */
package com.velrodor.tradesdk.moudle;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 当日成交单信息
 */
public final class UPGoldExchInfo implements Parcelable {

    public String exchDate;          // 成交日期
    public String exchTime;          // 成交时间
    public String proCode;        	 // 商品代码
    public String exchType;       	 // 交易类型
    public double matchPrice;        // 成交价格
    public int matchAmt;          	 // 成交数量
    public String offSetFlag;   	 // 开平状态
    public double exchBal;        	 // 成交金额
    public double exchFare;       	 // 手续费
    public double margin;         	 // 保证金

    protected UPGoldExchInfo(Parcel in) {
        exchDate = in.readString();
        exchTime = in.readString();
        proCode = in.readString();
        exchType = in.readString();
        // matchPrice is read as a double and matchAmt as an int. Exchanging these two calls
        // without changing writeToParcel would misread every field that follows.
        matchPrice = in.readDouble();
        matchAmt = in.readInt();
        offSetFlag = in.readString();
        exchBal = in.readDouble();
        exchFare = in.readDouble();
        margin = in.readDouble();
    }

    public static final Creator<UPGoldExchInfo> CREATOR = new UPGoldExchInfoCreator();

    /**
     * Numbers start at zero and strings start empty, so a default instance can be parcelled
     * without null strings.
     */
    public UPGoldExchInfo() {
        this.exchDate = "";
        this.exchTime = "";
        this.proCode = "";
        this.exchType = "";
        this.matchPrice = 0.0;
        this.matchAmt = 0;
        this.offSetFlag = "";
        this.exchBal = 0.0;
        this.exchFare = 0.0;
        this.margin = 0.0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(exchDate);
        dest.writeString(exchTime);
        dest.writeString(proCode);
        dest.writeString(exchType);
        dest.writeDouble(matchPrice);
        dest.writeInt(matchAmt);
        dest.writeString(offSetFlag);
        dest.writeDouble(exchBal);
        dest.writeDouble(exchFare);
        dest.writeDouble(margin);
    }
}
