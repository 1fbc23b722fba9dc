package com.lorvario.virualtrade.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorvario.http.model.Entity;
import com.lorvario.http.util.ParcelUtils;

/**
 * Order parameters kept as strings, so price and quantity keep the text they were given without
 * number conversion.
 */
public class TradeParams implements Parcelable,Entity{
	public String stockCode;
	public String stockName;
	public String entrustPrice;
	public String entrustQuantity;
	public String entrustType;
	public String entrustDate;
	
	/** 查询单子标识*/
	public String tradeToken;
	
	public TradeParams(){
		
	}
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The Parcel constructor reads these six strings in this sequence; both sides must change
		// together.
		ParcelUtils.writeString(dest, this.stockCode);
		ParcelUtils.writeString(dest, this.stockName);
		ParcelUtils.writeString(dest, this.entrustPrice);
		ParcelUtils.writeString(dest, this.entrustQuantity);
		ParcelUtils.writeString(dest, this.entrustType);
		ParcelUtils.writeString(dest, this.entrustDate);
	}
	/**
	 * Package-private, so only code in this package, such as the creator, builds instances from a
	 * Parcel.
	 */
	TradeParams(Parcel parcel){
		this.stockCode = ParcelUtils.readString(parcel);
		this.stockName = ParcelUtils.readString(parcel);
		this.entrustPrice = ParcelUtils.readString(parcel);
		this.entrustQuantity = ParcelUtils.readString(parcel);
		this.entrustType = ParcelUtils.readString(parcel);
		this.entrustDate = ParcelUtils.readString(parcel);
	}
	public static final Parcelable.Creator<TradeParams> CREATOR = new TradeParamsCreator();
}
