/*
 * Holds one product's position with the long and short sides kept in separate paired fields:
 * amounts, usable amounts, open and holding average prices, floating profit, and today's opened
 * and closed counts, plus a sort value. The Parcel constructor reads sixteen values in the order
 * writeToParcel writes them, so both methods must always change together.
 */
package com.velrodor.tradesdk.moudle;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 持仓信息的类
 */
public class UPGoldHoldInfoOrig implements Parcelable {
    //UPGoldHoldInfo类中的type直接记录每个仓位的类型，这里将多仓和空仓分开记录
    public String proCode;         //商品代码
    public int lAmt;               //买持仓
    public int sAmt;               //卖持仓
    public int canUseLong;         //多仓可用
    public int canUseShort;        //空仓可用
    public double lOpenPri;        //多仓开仓均价
    public double sOpenPri;        //空仓开仓均价
    public double lPosiPri;        //多仓持仓均价
    public double sPosiPri;        //空仓持仓均价
    public double lMarginle;       //多仓按持仓均价浮动盈亏
    public double sMarginle;       //空仓按持仓均价浮动盈亏

    /**
     * Today's activity is split four ways, opened and closed for each of long and short, where
     * UPGoldHoldInfo keeps only two counts.
     */
    public int dOpenLong;         //多仓当日开仓
    public int dOpenShort;        //空仓当日开仓
    public int dCovLong;          //多仓当日平仓
    public int dCovShort;         //空仓当日平仓

    public int sort;              //加入的排序所用的字段
    /**
     * The fields come in long/short pairs with long first: one string, four ints, six doubles,
     * then five ints. Swapping a pair on only one side would silently exchange the two sides. For
     * example, lAmt 3 and sAmt 1 written out would be read back as lAmt 1 and sAmt 3.
     */
    protected UPGoldHoldInfoOrig(Parcel in) {
        proCode = in.readString();
        lAmt = in.readInt();
        sAmt = in.readInt();
        canUseLong = in.readInt();
        canUseShort = in.readInt();
        lOpenPri = in.readDouble();
        sOpenPri = in.readDouble();
        lPosiPri = in.readDouble();
        sPosiPri = in.readDouble();
        lMarginle = in.readDouble();
        sMarginle = in.readDouble();
        dOpenLong = in.readInt();
        dOpenShort = in.readInt();
        dCovLong = in.readInt();
        dCovShort = in.readInt();
        sort = in.readInt();
    }

    public static final Creator<UPGoldHoldInfoOrig> CREATOR = new UPGoldHoldInfoOrigCreator();

    /**
     * Every count and price starts at zero and proCode starts as an empty string, so a fresh
     * object parcels without nulls.
     */
    public UPGoldHoldInfoOrig() {
        this.proCode = "";
        this.lAmt = 0;
        this.sAmt = 0;
        this.canUseLong = 0;
        this.canUseShort = 0;
        this.lOpenPri = 0.0;
        this.sOpenPri = 0.0;
        this.lPosiPri = 0.0;
        this.sPosiPri = 0.0;
        this.lMarginle = 0.0;
        this.sMarginle = 0.0;
        this.dOpenLong = 0;
        this.dOpenShort = 0;
        this.dCovLong = 0;
        this.dCovShort = 0;
        this.sort = 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes both sides of each pair next to each other; the constructor above reads them back in
     * this same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(proCode);
        dest.writeInt(lAmt);
        dest.writeInt(sAmt);
        dest.writeInt(canUseLong);
        dest.writeInt(canUseShort);
        dest.writeDouble(lOpenPri);
        dest.writeDouble(sOpenPri);
        dest.writeDouble(lPosiPri);
        dest.writeDouble(sPosiPri);
        dest.writeDouble(lMarginle);
        dest.writeDouble(sMarginle);
        dest.writeInt(dOpenLong);
        dest.writeInt(dOpenShort);
        dest.writeInt(dCovLong);
        dest.writeInt(dCovShort);
        dest.writeInt(sort);
    }
}
