/*
 * Backs NewsPaperSecondCategory.CREATOR: the raw-typed createFromParcel and newArray forward to
 * the typed fromParcel and createArray, which call the Parcel constructor or allocate an array of
 * the requested size.
 */
package com.lorvario.paper.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class NewsPaperSecondCategoryCreator implements Parcelable.Creator {

    public NewsPaperSecondCategory[] createArray(int size) {
        return new NewsPaperSecondCategory[size];
    }

    public NewsPaperSecondCategory fromParcel(Parcel source) {
        return new NewsPaperSecondCategory(source);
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
