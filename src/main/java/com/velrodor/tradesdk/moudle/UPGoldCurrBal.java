/*
 * Holds one account balance snapshot in public fields: a user id string followed by eight double
 * amounts. Objects pass through a Parcel, and the Parcel constructor reads one string and then
 * eight doubles in the same order that writeToParcel writes them.
 */
package com.velrodor.tradesdk.moudle;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 保存余额信息的类
 */
public final class UPGoldCurrBal implements Parcelable {

    public String 	userId;            	// 客户代码(UID)
    public double 	curBal;          	// 当前余额
    public double 	curCanUse;       	// 当前可用
    public double 	posMargin;       	// 持仓保证金
    public double 	exchFare;        	// 交收手续费
    public double 	floatSurplus;    	// 浮动盈亏
    public double 	exchFrozBal;     	// 交收冻结金额
    public double 	accMargin;       	// 累计保证金
    public double 	curCanGet;          // 当前可提

    /**
     * All eight amounts share one type. Swapping two readDouble calls here would therefore raise
     * no error; it would silently exchange the two values, so curBal 100.0 and curCanUse 80.0
     * would come back reversed.
     */
    protected UPGoldCurrBal(Parcel in) {
        userId = in.readString();
        curBal = in.readDouble();
        curCanUse = in.readDouble();
        posMargin = in.readDouble();
        exchFare = in.readDouble();
        floatSurplus = in.readDouble();
        exchFrozBal = in.readDouble();
        accMargin = in.readDouble();
        curCanGet = in.readDouble();
    }

    public static final Creator<UPGoldCurrBal> CREATOR = new UPGoldCurrBalCreator();

    /**
     * Amounts start at 0.0 and userId as an empty string, so an unfilled object can be parcelled
     * without nulls.
     */
    public UPGoldCurrBal() {
        this.userId = "";
        this.curBal = 0.0;
        this.curCanUse = 0.0;
        this.posMargin = 0.0;
        this.exchFare = 0.0;
        this.floatSurplus = 0.0;
        this.exchFrozBal = 0.0;
        this.accMargin = 0.0;
        this.curCanGet = 0.0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeDouble(curBal);
        dest.writeDouble(curCanUse);
        dest.writeDouble(posMargin);
        dest.writeDouble(exchFare);
        dest.writeDouble(floatSurplus);
        dest.writeDouble(exchFrozBal);
        dest.writeDouble(accMargin);
        dest.writeDouble(curCanGet);
    }
}
