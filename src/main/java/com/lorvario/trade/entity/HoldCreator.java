/*
 * Bridges Android's untyped Parcelable.Creator to Hold. createFromParcel and newArray forward to
 * typed helpers that build a Hold from a Parcel or allocate a Hold array of null slots.
 */
package com.lorvario.trade.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class HoldCreator implements Parcelable.Creator {

	@Override
	public Object createFromParcel(Parcel parcel) {
		return createHold(parcel);
	}
	
	public Hold createHold(Parcel parcel){
		return new Hold(parcel);
	}
	
	@Override
	public Object[] newArray(int size) {
		return newHoldArray(size);
	}
	
	public Hold[] newHoldArray(int size)
	{
		return new Hold[size];
	}
}
