/*
 * Carries the inputs of one trade order as strings, including price and quantity: stock code and
 * name, order price, quantity, type and date, plus a token that identifies the order for queries.
 * writeToParcel and the Parcel constructor move them through Android Parcels.
 */
package com.lorvario.virualtrade.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorvario.http.model2.JsonEntity;
import com.lorvario.http.util.ParcelUtil;

public class TradeParams implements Parcelable,JsonEntity{
	public String stockCode;
	public String stockName;
	public String entrustPrice;
	public String entrustQuantity;
	public String entrustType;
	public String entrustDate;
	
	/** 查询单子标识*/
	public String tradeToken;
	
	/**
	 * Leaves all seven fields null until they are assigned.
	 */
	public TradeParams(){
		
	}
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The Parcel constructor reads these seven strings in this sequence; both sides must change
		// together.
		ParcelUtil.writeString(dest, this.stockCode);
		ParcelUtil.writeString(dest, this.stockName);
		ParcelUtil.writeString(dest, this.entrustPrice);
		ParcelUtil.writeString(dest, this.entrustQuantity);
		ParcelUtil.writeString(dest, this.entrustType);
		ParcelUtil.writeString(dest, this.entrustDate);
		ParcelUtil.writeString(dest, this.tradeToken);
	}
	/**
	 * Package-private, so only code in this package can rebuild one from a Parcel, using the same
	 * ParcelUtil helper that wrote it.
	 */
	TradeParams(Parcel parcel){
		this.stockCode = ParcelUtil.readString(parcel);
		this.stockName = ParcelUtil.readString(parcel);
		this.entrustPrice = ParcelUtil.readString(parcel);
		this.entrustQuantity = ParcelUtil.readString(parcel);
		this.entrustType = ParcelUtil.readString(parcel);
		this.entrustDate = ParcelUtil.readString(parcel);
		this.tradeToken = ParcelUtil.readString(parcel);
	}
	public static final Parcelable.Creator<TradeParams> CREATOR = new TradeParamsCreator();
}
