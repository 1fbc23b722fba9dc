/*
 * Stores one security position's prices, quantities, today's trades, profit and ratios, along with
 * its code, name and exchange, and carries them across Android Parcels. writeToParcel and the
 * Parcel constructor both walk the fields in one fixed order: seven doubles, three strings, then
 * ten doubles.
 */
package com.lorvario.virualtrade.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorvario.http.model2.JsonEntity;
import com.lorvario.http.util.ParcelUtil;

/**
 * The fields are public and nothing checks them, so marketValue, holdIncome and the ratios hold
 * whatever was assigned or read back, not values worked out from each other.
 */
public class Hold implements Parcelable,JsonEntity{
	/** 成本价*/
	public double costPrice;
	/** 证券市值*/
	public double marketValue;
	/** 持仓数量*/
	public double amount;
	/** 持仓盈亏*/
	public double holdIncome;
	/** 市价*/
	public double currentPrice;
	/** 浮动盈亏*/
	public double floatingProfit;
	/** 盈亏比例(%)*/
	public double incomeRatio;
	/** 证券代码*/
	public String stockCode;
	/** 证券名字*/
	public String stockName;
	/** 交易所*/
	public String exchangeType;
	/** 今日买入数量*/
	public double todayBuyAmount;
	/** 冻结数量*/
	public double frozenQuantity;
	/** 今日卖出数量*/
	public double todaySellAmount;
	/** 今日卖出金额*/
	public double todaySellBalance;
	/** 本证券产生的分红金额*/
	public double dividendAmount;
	/** 占总资产比*/
	public double totalAssetRatio;
	/** 当前总数量*/
	public double totalQuantity;
	/** 累计卖出金额*/
	public double sellBalance;
	/** 总成本 */
	public double totalCost;
	/** 今日买入成本 */
	public double todayBuyCost;
	/**
	 * Returns 0 because no field is a file descriptor that would need the CONTENTS_FILE_DESCRIPTOR
	 * flag.
	 */
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This order is the wire layout. A field added here must go in the same spot in the
		// constructor, or every later read shifts and todayBuyCost picks up another field's bytes.
		dest.writeDouble(this.costPrice);
		dest.writeDouble(this.marketValue);
		dest.writeDouble(this.amount);
		dest.writeDouble(this.holdIncome);
		dest.writeDouble(this.currentPrice);
		dest.writeDouble(this.floatingProfit);
		dest.writeDouble(this.incomeRatio);
		// String fields go through ParcelUtil in both directions so that the write and read
		// helpers stay paired.
		ParcelUtil.writeString(dest, this.stockCode);
		ParcelUtil.writeString(dest, this.stockName);
		ParcelUtil.writeString(dest, this.exchangeType);
		dest.writeDouble(this.todayBuyAmount);
		dest.writeDouble(this.frozenQuantity);
		dest.writeDouble(this.todaySellAmount);
		dest.writeDouble(this.todaySellBalance);
		dest.writeDouble(this.dividendAmount);
		dest.writeDouble(this.totalAssetRatio);
		dest.writeDouble(this.totalQuantity);
		dest.writeDouble(this.sellBalance);
		dest.writeDouble(this.totalCost);
		dest.writeDouble(this.todayBuyCost);
	}
	
	/**
	 * Reads back in exactly writeToParcel's order.
	 */
	public Hold (Parcel parcel){
		this.costPrice = parcel.readDouble();
		this.marketValue = parcel.readDouble();
		this.amount = parcel.readDouble();
		this.holdIncome = parcel.readDouble();
		this.currentPrice = parcel.readDouble();
		this.floatingProfit = parcel.readDouble();
		this.incomeRatio = parcel.readDouble();
		this.stockCode = ParcelUtil.readString(parcel);
		this.stockName = ParcelUtil.readString(parcel);
		this.exchangeType = ParcelUtil.readString(parcel);
		this.todayBuyAmount = parcel.readDouble();
		this.frozenQuantity = parcel.readDouble();
		this.todaySellAmount = parcel.readDouble();
		this.todaySellBalance = parcel.readDouble();
		this.dividendAmount = parcel.readDouble();
		this.totalAssetRatio = parcel.readDouble();
		this.totalQuantity = parcel.readDouble();
		this.sellBalance = parcel.readDouble();
		this.totalCost = parcel.readDouble();
		this.todayBuyCost = parcel.readDouble();
		
	}
	
	/**
	 * Leaves every double at 0.0 and every string null until they are assigned.
	 */
	public Hold(){
		
	}
	
	/**
	 * Android looks up this static field by the name CREATOR when it rebuilds a Hold from a
	 * Parcel.
	 */
	public static final Parcelable.Creator<Hold> CREATOR = new HoldCreator();
}
