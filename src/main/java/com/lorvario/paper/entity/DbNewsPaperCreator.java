/*
 * Backs DbNewsPaper.CREATOR: the raw-typed createFromParcel and newArray just forward to the typed
 * fromParcel and createArray, which call the Parcel constructor or allocate an array.
 */
package com.lorvario.paper.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class DbNewsPaperCreator implements Parcelable.Creator{

	@Override
	public Object createFromParcel(Parcel source) {
		
		return fromParcel(source);
	}

	@Override
	public Object[] newArray(int size) {
		
		return createArray(size);
	}

	
	
	public DbNewsPaper fromParcel(Parcel in) {
		
		return new DbNewsPaper(in);
	}

	public DbNewsPaper[] createArray(int size) {
		
		return new DbNewsPaper[size];
	}


}
