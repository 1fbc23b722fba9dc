/*
 * Holds one stock position: quantities, prices, profit figures and the stock's code, name and
 * market, all as public fields. An instance is either created empty and filled field by field, or
 * rebuilt from a Parcel by the Hold(Parcel) constructor, which HoldCreator calls. writeToParcel
 * and that constructor form one contract: doubles and strings travel as an untagged sequence, so
 * both must handle the same fields in the same order.
 */
package com.lorvario.trade.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorvario.http.model2.JsonEntity;
import com.lorvario.http.util.ParcelUtil;

public class Hold implements Parcelable, JsonEntity {
	
	public double holdVolume;//股票余额
	public double availableVolume;//可用余额
	public double costPrice;//成本价
	public double marketPrice;//市价
	public double profit;//盈亏(参考盈亏)
	public double profitRate;//盈亏比例
	public double marketValue;//市值
	public String stockCode;//股票代码
	public String stockName;//股票名称
	public String market;//市场代码
	
	public double currentPrice;//最新价
	public double dayProfit;//盈亏(当日)
	public double dayProfitRate;//盈亏比例(当日)
	
	public double openPrice;//开盘价
	public double closePrice;//收盘价
	public double prevClosePrice;//昨收收盘价

	// 持仓接口(position)的字段
	public double enableAmount;//可卖数量
	public double holdAmount;//持仓数量
	public double incomeBalance;//持仓盈亏
	public double lastPrice;//最新价
	public double profitRatio;//盈亏比例
	public String exchangeType;//交易所
	public double realBuyAmount;//今日买入数量
	public double realBuyBalance;
	public double realSellAmount;//今日卖出数量
	public double realSellBalance;
	public double holdIncomeBalance;
	public double entrustAmount;
	public double currentAmount;//当前数量
	public double frozenAmount;//冻结数量

	
	/**
	 * Returns 0 because no field is a file descriptor; Parcelable uses this bitmask only to flag
	 * such special contents.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The Parcel records no field names, so the reader relies only on position. Dropping costPrice
	 * here without also dropping its read would shift every later value, and marketPrice would
	 * land in costPrice.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeDouble(this.holdVolume);
		dest.writeDouble(this.availableVolume);
		dest.writeDouble(this.costPrice);
		dest.writeDouble(this.marketPrice);
		dest.writeDouble(this.profit);
		dest.writeDouble(this.profitRate);
		dest.writeDouble(this.marketValue);
		// Strings go through ParcelUtil.writeString, so the constructor must read the same slot
		// with ParcelUtil.readString and not a raw Parcel call.
		ParcelUtil.writeString(dest, this.stockCode);
		ParcelUtil.writeString(dest, this.stockName);
		ParcelUtil.writeString(dest, this.market);
		dest.writeDouble(this.currentPrice);
		dest.writeDouble(this.dayProfit);
		dest.writeDouble(this.dayProfitRate);
		dest.writeDouble(this.openPrice);
		dest.writeDouble(this.closePrice);
		dest.writeDouble(this.prevClosePrice);
		dest.writeDouble(this.enableAmount);
		dest.writeDouble(this.holdAmount);
		dest.writeDouble(this.incomeBalance);
		dest.writeDouble(this.lastPrice);
		dest.writeDouble(this.profitRatio);
		ParcelUtil.writeString(dest, this.exchangeType);
		dest.writeDouble(this.realBuyAmount);
		dest.writeDouble(this.realBuyBalance);
		dest.writeDouble(this.realSellAmount);
		dest.writeDouble(this.realSellBalance);
		dest.writeDouble(this.holdIncomeBalance);
		dest.writeDouble(this.entrustAmount);
		dest.writeDouble(this.currentAmount);
	}

	/**
	 * Android finds this public static field named CREATOR by reflection when unparcelling a Hold;
	 * reading a Hold from a Parcel fails at runtime without it.
	 */
	public static final Parcelable.Creator<Hold> CREATOR = new HoldCreator();
	
	/**
	 * Leaves every double at 0.0 and every string null, for callers that set the public fields
	 * directly.
	 */
	public Hold(){}
	
	/**
	 * The Parcel must be positioned at the start of data written by writeToParcel; values are read
	 * back in exactly that write order.
	 */
	public Hold(Parcel in){
		this.holdVolume = in.readDouble();
		this.availableVolume = in.readDouble();
		this.costPrice = in.readDouble();
		this.marketPrice = in.readDouble();
		this.profit = in.readDouble();
		this.profitRate = in.readDouble();
		this.marketValue = in.readDouble();
		this.stockCode = ParcelUtil.readString(in);
		this.stockName = ParcelUtil.readString(in);
		this.market = ParcelUtil.readString(in);
		this.currentPrice = in.readDouble();
		this.dayProfit = in.readDouble();
		this.dayProfitRate = in.readDouble();
		this.openPrice = in.readDouble();
		this.closePrice = in.readDouble();
		this.prevClosePrice = in.readDouble();
		this.enableAmount = in.readDouble();
		this.holdAmount = in.readDouble();
		this.incomeBalance = in.readDouble();
		this.lastPrice = in.readDouble();
		this.profitRatio = in.readDouble();
		this.exchangeType = ParcelUtil.readString(in);
		this.realBuyAmount = in.readDouble();
		this.realBuyBalance = in.readDouble();
		this.realSellAmount = in.readDouble();
		this.realSellBalance = in.readDouble();
		this.holdIncomeBalance = in.readDouble();
		this.entrustAmount = in.readDouble();
		this.currentAmount = in.readDouble();
	}


	
}
