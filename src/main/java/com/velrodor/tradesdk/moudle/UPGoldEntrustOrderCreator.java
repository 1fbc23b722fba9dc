/*
 * Builds UPGoldEntrustOrder objects from a Parcel using their protected constructor, and allocates
 * sized arrays of that type.
 */
package com.velrodor.tradesdk.moudle;

import android.os.Parcel;
import android.os.Parcelable;

final class UPGoldEntrustOrderCreator implements Parcelable.Creator<UPGoldEntrustOrder> {
    @Override
    public UPGoldEntrustOrder createFromParcel(Parcel in) {
        return new UPGoldEntrustOrder(in);
    }

    @Override
    public UPGoldEntrustOrder[] newArray(int size) {
        return new UPGoldEntrustOrder[size];
    }
}
