/*
 * Rebuilds SquareComment objects for the Parcelable machinery: createFromParcel calls
 * readSquareComment, which uses the package-private SquareComment(Parcel) constructor, so this
 * class has to live in the same package.
 */
package com.lorvario.square.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class SquareCommentCreator implements Parcelable.Creator {

	@Override
	public Object createFromParcel(Parcel source) {
		return readSquareComment(source);
	}

	@Override
	public Object[] newArray(int size) {
		return newSquareCommentArray(size);
	}

	public SquareComment readSquareComment(Parcel source) {
		return new SquareComment(source);
	}

	public SquareComment[] newSquareCommentArray(int size) {
		return new SquareComment[size];
	}

}
