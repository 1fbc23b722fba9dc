/*
 * Recreates UPGoldHoldInfo objects from a Parcel using the protected constructor and allocates
 * arrays of the type.
 */
package com.velrodor.tradesdk.moudle;

import android.os.Parcel;
import android.os.Parcelable;

final class UPGoldHoldInfoCreator implements Parcelable.Creator<UPGoldHoldInfo> {
    @Override
    public UPGoldHoldInfo createFromParcel(Parcel in) {
        return new UPGoldHoldInfo(in);
    }

    @Override
    public UPGoldHoldInfo[] newArray(int size) {
        return new UPGoldHoldInfo[size];
    }
}
