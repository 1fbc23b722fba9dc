/*
 * Records one deposit or withdrawal entry, made of five strings and one double amount, and moves
 * it through a Parcel. The constructor reads the fields in the order writeToParcel writes them.
 */
package com.velrodor.tradesdk.moudle;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 出入金流水信息
 */

public class UPGoldExchBalInfo implements Parcelable {
    
    public String 	exchDate;    	// 交易日期
    public String 	accWay;     	// 出入金流向
    public double 	exchBal;      	// 出入金金额
    public String 	inAccFlag;     	// 入账标志
    public String 	oDate;    	 	// 入账日期
    public String 	bkRspMsg;		// 响应信息

    /**
     * The single readDouble for exchBal comes third, between accWay and inAccFlag, matching the
     * write side; moving it on only one side misreads the fields that follow.
     */
    protected UPGoldExchBalInfo(Parcel in) {
        exchDate = in.readString();
        accWay = in.readString();
        exchBal = in.readDouble();
        inAccFlag = in.readString();
        oDate = in.readString();
        bkRspMsg = in.readString();
    }

    public static final Creator<UPGoldExchBalInfo> CREATOR = new UPGoldExchBalInfoCreator();

    public UPGoldExchBalInfo() {
        this.exchDate = "";
        this.accWay = "";
        // The int literal 0 widens to 0.0 for exchBal.
        this.exchBal = 0;
        this.inAccFlag = "";
        this.oDate = "";
        this.bkRspMsg = "";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(exchDate);
        dest.writeString(accWay);
        dest.writeDouble(exchBal);
        dest.writeString(inAccFlag);
        dest.writeString(oDate);
        dest.writeString(bkRspMsg);
    }
}
