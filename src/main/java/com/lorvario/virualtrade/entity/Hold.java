package com.lorvario.virualtrade.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorvario.http.model2.JsonEntity;
import com.lorvario.http.util.ParcelUtil;

/**
 * Carries one position's figures between components as a Parcel; fields are public and set
 * directly by callers.
 */
public class Hold implements Parcelable,JsonEntity{
	/** 成本价*/
	public double costPrice;
	/** 证券市值*/
	public double marketValue;
	/** 持仓盈亏*/
	public double holdProfit;
	/** 持仓盈亏比*/
	public double holdProfitRatio;
	/** 市价*/
	public double currentPrice;
	/** 浮动盈亏*/
	public double floatingProfit;
	/** 成本价/加权平均买入价*/
	public double avgBuyPrice;
	/** 证券代码*/
	public String stockCode;
	/** 证券名字*/
	public String stockName;
	/** 交易所*/
	public String exchangeType;
	/** 持股天数*/
	public double holdDays;
	/** 冻结数量*/
	public double frozenQuantity;
	/** 当日盈亏*/
	public double todayProfit;
	/** 持仓占比*/
	public double positionRatio;
	/** 本证券产生的分红金额*/
	public double dividendAmount;
	/** 占总资产比*/
	public double totalAssetRatio;
	/** 当前总数量*/
	public double totalQuantity;
	/** 可用数量*/
	public double sellableQuantity;
	/** 总成本 */
	public double totalCost;
	/** 今日买入成本 */
	public double todayBuyCost;
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The constructor reads values back in exactly this sequence, so any field added, removed
		// or moved here must be changed there at the same place.
		dest.writeDouble(this.costPrice);
		dest.writeDouble(this.marketValue);
		dest.writeDouble(this.holdProfit);
		dest.writeDouble(this.holdProfitRatio);
		dest.writeDouble(this.currentPrice);
		dest.writeDouble(this.floatingProfit);
		dest.writeDouble(this.avgBuyPrice);
		// String fields go through ParcelUtil in both directions so that the write and read
		// helpers stay paired.
		ParcelUtil.writeString(dest, this.stockCode);
		ParcelUtil.writeString(dest, this.stockName);
		ParcelUtil.writeString(dest, this.exchangeType);
		dest.writeDouble(this.holdDays);
		dest.writeDouble(this.frozenQuantity);
		dest.writeDouble(this.todayProfit);
		dest.writeDouble(this.positionRatio);
		dest.writeDouble(this.dividendAmount);
		dest.writeDouble(this.totalAssetRatio);
		dest.writeDouble(this.totalQuantity);
		dest.writeDouble(this.sellableQuantity);
		dest.writeDouble(this.totalCost);
		dest.writeDouble(this.todayBuyCost);
	}
	
	/**
	 * Reads in the same sequence that writeToParcel writes; reading a double where a string was
	 * written would shift every later field.
	 */
	public Hold (Parcel parcel){
		this.costPrice = parcel.readDouble();
		this.marketValue = parcel.readDouble();
		this.holdProfit = parcel.readDouble();
		this.holdProfitRatio = parcel.readDouble();
		this.currentPrice = parcel.readDouble();
		this.floatingProfit = parcel.readDouble();
		this.avgBuyPrice = parcel.readDouble();
		this.stockCode = ParcelUtil.readString(parcel);
		this.stockName = ParcelUtil.readString(parcel);
		this.exchangeType = ParcelUtil.readString(parcel);
		this.holdDays = parcel.readDouble();
		this.frozenQuantity = parcel.readDouble();
		this.todayProfit = parcel.readDouble();
		this.positionRatio = parcel.readDouble();
		this.dividendAmount = parcel.readDouble();
		this.totalAssetRatio = parcel.readDouble();
		this.totalQuantity = parcel.readDouble();
		this.sellableQuantity = parcel.readDouble();
		this.totalCost = parcel.readDouble();
		this.todayBuyCost = parcel.readDouble();
		
	}
	
	/**
	 * Empty constructor for callers that fill the fields themselves.
	 */
	public Hold(){
		
	}
	
	public static final Parcelable.Creator<Hold> CREATOR = new HoldCreator();
}
