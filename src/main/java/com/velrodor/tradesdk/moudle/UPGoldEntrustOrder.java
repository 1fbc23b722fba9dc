/*
 * Describes one order placed today: strings for dates, codes, status and flags, ints for
 * quantities, and a double price, all in public fields passed between components as a Parcel. The
 * Parcel constructor and writeToParcel walk the twelve fields in the same sequence of string, int
 * and double calls. A new field must be added at the same position on both sides.
 */
package com.velrodor.tradesdk.moudle;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 当日委托单信息
 */
public class UPGoldEntrustOrder implements Parcelable {

    public String 	orderDate;       	//委托日期
    public String 	orderTime;     		//委托时间
    public String 	exchType;         	//交易类型
    public String 	proCode;         	//商品代码
    public int 	    orderAmt;       	//委托数量
    public double 	orderPrice;     	//委托价格
    public int 	    unmatchAmt;     	//未成交数量
    public String 	orderStat;      	//委托状态
    public String 	offSetFlag;      	//开平仓标识
    public String 	orderNo;          	//委托号
    public int 	    remainAmt;        	//剩余持仓数量
    public String 	cancel_flag;      	//可撤单标识

    /**
     * Type matters here as much as order. Reading an int where a double was written, for example
     * at orderPrice, would leave every later read misaligned.
     */
    protected UPGoldEntrustOrder(Parcel in) {
        orderDate = in.readString();
        orderTime = in.readString();
        exchType = in.readString();
        proCode = in.readString();
        orderAmt = in.readInt();
        orderPrice = in.readDouble();
        unmatchAmt = in.readInt();
        orderStat = in.readString();
        offSetFlag = in.readString();
        orderNo = in.readString();
        remainAmt = in.readInt();
        cancel_flag = in.readString();
    }

    public static final Creator<UPGoldEntrustOrder> CREATOR = new UPGoldEntrustOrderCreator();

    public UPGoldEntrustOrder() {
        this.orderDate = "";
        this.orderTime = "";
        this.exchType = "";
        this.proCode = "";
        this.orderAmt = 0;
        // orderPrice is a double; the int literal 0 widens to 0.0.
        this.orderPrice = 0;
        this.unmatchAmt = 0;
        this.orderStat = "";
        this.offSetFlag = "";
        this.orderNo = "";
        this.remainAmt = 0;
        this.cancel_flag = "";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write sequence is four strings, int, double, int, four strings, int, string; the
        // constructor above must match it call for call.
        dest.writeString(orderDate);
        dest.writeString(orderTime);
        dest.writeString(exchType);
        dest.writeString(proCode);
        dest.writeInt(orderAmt);
        dest.writeDouble(orderPrice);
        dest.writeInt(unmatchAmt);
        dest.writeString(orderStat);
        dest.writeString(offSetFlag);
        dest.writeString(orderNo);
        dest.writeInt(remainAmt);
        dest.writeString(cancel_flag);
    }
}
