/*
 * Carries one day's history record, a date string and three double amounts, through a Parcel,
 * reading and writing them in the same order.
 */
package com.velrodor.tradesdk.moudle;

import android.os.Parcel;
import android.os.Parcelable;

public class UPGoldHisBalInfo implements Parcelable {
    
    public String 	exchDate;         	//交易日期
    public double 	curExchFare;		//当前交易手续费
    public double 	otherFare;       	//其他费用
    public double 	markSurplus;     	//货币市值

    /**
     * After the date, three readDouble calls fill curExchFare, otherFare and markSurplus in that
     * order. A swap here would exchange amounts without raising any error.
     */
    protected UPGoldHisBalInfo(Parcel in) {
        exchDate = in.readString();
        curExchFare = in.readDouble();
        otherFare = in.readDouble();
        markSurplus = in.readDouble();
    }

    public static final Creator<UPGoldHisBalInfo> CREATOR = new UPGoldHisBalInfoCreator();

    public UPGoldHisBalInfo() {
        this.exchDate = "";
        // The int literal 0 widens to 0.0 for each double field.
        this.curExchFare = 0;
        this.otherFare = 0;
        this.markSurplus = 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(exchDate);
        dest.writeDouble(curExchFare);
        dest.writeDouble(otherFare);
        dest.writeDouble(markSurplus);
    }
}
