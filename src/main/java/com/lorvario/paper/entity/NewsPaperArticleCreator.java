/*
 * Backs NewsPaperArticle.CREATOR: createFromParcel and newArray forward to fromParcel and
 * createArray, which call the package-private Parcel constructor or allocate an array of the
 * requested size.
 */
package com.lorvario.paper.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class NewsPaperArticleCreator implements Parcelable.Creator {

	public NewsPaperArticle[] createArray(int size) {
		return new NewsPaperArticle[size];
	}

	public NewsPaperArticle fromParcel(Parcel source) {
		return new NewsPaperArticle(source);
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
