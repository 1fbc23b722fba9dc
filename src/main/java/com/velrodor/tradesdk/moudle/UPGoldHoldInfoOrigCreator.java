/*
 * Builds UPGoldHoldInfoOrig objects from a Parcel with their protected constructor and allocates
 * arrays of them.
 */
package com.velrodor.tradesdk.moudle;

import android.os.Parcel;
import android.os.Parcelable;

final class UPGoldHoldInfoOrigCreator implements Parcelable.Creator<UPGoldHoldInfoOrig> {
    @Override
    public UPGoldHoldInfoOrig createFromParcel(Parcel in) {
        return new UPGoldHoldInfoOrig(in);
    }

    @Override
    public UPGoldHoldInfoOrig[] newArray(int size) {
        return new UPGoldHoldInfoOrig[size];
    }
}
