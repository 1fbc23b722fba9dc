/*
 * Backs NewsPaper.CREATOR: createFromParcel and newArray forward to fromParcel and createArray,
 * which call the NewsPaper Parcel constructor or allocate an array.
 */
package com.lorvario.paper.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class NewsPaperCreator implements Parcelable.Creator {

	public NewsPaper[] createArray(int size) {
		return new NewsPaper[size];
	}

	public NewsPaper fromParcel(Parcel source) {
		return new NewsPaper(source);
	}

	@Override
	public Object createFromParcel(Parcel source) {

		return fromParcel(source);
	}

	@Override
	public Object[] newArray(int size) {

		return createArray(size);
	}

}
