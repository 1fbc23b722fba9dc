/*
 * Rebuilds SquareRecord objects for the Parcelable machinery: createFromParcel calls
 * readSquareRecord, which uses the package-private SquareRecord(Parcel) constructor, so this class
 * must stay in the same package.
 */
package com.lorvario.square.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class SquareRecordCreator implements Parcelable.Creator {

	@Override
	public Object createFromParcel(Parcel source) {
		return readSquareRecord(source);
	}

	@Override
	public Object[] newArray(int size) {
		return newSquareRecordArray(size);
	}

	public SquareRecord readSquareRecord(Parcel source) {
		return new SquareRecord(source);
	}

	public SquareRecord[] newSquareRecordArray(int size) {
		return new SquareRecord[size];
	}

}
