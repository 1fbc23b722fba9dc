package com.lorvario.trade.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Raw Creator type; the typed helpers give callers Hold results without casting.
 */
final class HoldCreator implements Parcelable.Creator {

	@Override
	public Object createFromParcel(Parcel paramParcel) {
		return createHold(paramParcel);
	}
	
	public Hold createHold(Parcel paramParcel){
		return new Hold(paramParcel);
	}
	
	@Override
	public Object[] newArray(int paramInt) {
		return newHoldArray(paramInt);
	}
	
	public Hold[] newHoldArray(int paramInt)
	{
		// Returns an array of nulls for the framework to fill.
		return new Hold[paramInt];
	}
}
