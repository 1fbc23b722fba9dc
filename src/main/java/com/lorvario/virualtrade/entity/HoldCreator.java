/*
 * Builds each Hold through its Parcel constructor, and newArray returns an array of the given size
 * with null slots.
 */
package com.lorvario.virualtrade.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds Hold instances from a Parcel for Hold.CREATOR.
 */
final class HoldCreator implements Parcelable.Creator<Hold> {

	@Override
	public Hold createFromParcel(Parcel parcel) {
		return new Hold(parcel);
	}

	@Override
	public Hold[] newArray(int size) {
		return new Hold[size];
	}
}
