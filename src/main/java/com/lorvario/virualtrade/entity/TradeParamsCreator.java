/*
 * Each TradeParams is rebuilt by its Parcel constructor, and newArray makes an array of the
 * requested size whose slots are null.
 */
package com.lorvario.virualtrade.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds TradeParams instances from a Parcel for TradeParams.CREATOR.
 */
final class TradeParamsCreator implements Parcelable.Creator<TradeParams> {

	@Override
	public TradeParams createFromParcel(Parcel parcel) {
		return new TradeParams(parcel);
	}

	@Override
	public TradeParams[] newArray(int size) {
		return new TradeParams[size];
	}
}
