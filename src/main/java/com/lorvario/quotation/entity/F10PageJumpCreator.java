/*
 * Rebuilds F10PageJump objects from a Parcel and makes typed arrays of them for Android's
 * Parcelable mechanism.
 */
package com.lorvario.quotation.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class F10PageJumpCreator implements Parcelable.Creator<F10PageJump> {
	@Override
	public F10PageJump createFromParcel(Parcel source) {
		return new F10PageJump(source);
	}

	@Override
	public F10PageJump[] newArray(int size) {
		return new F10PageJump[size];
	}
}
