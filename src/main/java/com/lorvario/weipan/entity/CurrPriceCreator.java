/*
 * Rebuilds CurrPrice objects through the Parcel constructor and allocates typed arrays of them for
 * CurrPrice.CREATOR.
 */
package com.lorvario.weipan.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class CurrPriceCreator implements Parcelable.Creator {
    public CurrPrice createFromParcel(Parcel in) {
        return new CurrPrice(in);
    }

    public CurrPrice[] newArray(int size) {
        return new CurrPrice[size];
    }
}
