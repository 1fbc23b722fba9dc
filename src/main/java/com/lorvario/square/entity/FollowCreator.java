/*
 * Rebuilds Follow objects for the Parcelable machinery: createFromParcel calls readFollow, which
 * uses the package-private Follow(Parcel) constructor, so this class has to stay in Follow's
 * package.
 */
package com.lorvario.square.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class FollowCreator implements Parcelable.Creator {

	@Override
	public Object createFromParcel(Parcel source) {
		return readFollow(source);
	}

	@Override
	public Object[] newArray(int size) {
		return newFollowArray(size);
	}

	public Follow readFollow(Parcel source) {
		return new Follow(source);
	}

	public Follow[] newFollowArray(int size) {
		return new Follow[size];
	}

}
