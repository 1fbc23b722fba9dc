/*
 * Parcelable creator for UPGoldUser: it rebuilds a user from a Parcel and allocates arrays of null
 * slots.
 */
package com.velrodor.tradesdk.moudle;

import android.os.Parcel;
import android.os.Parcelable;

final class UPGoldUserCreator implements Parcelable.Creator<UPGoldUser> {
    @Override
    public UPGoldUser createFromParcel(Parcel in) {
        return new UPGoldUser(in);
    }

    @Override
    public UPGoldUser[] newArray(int size) {
        return new UPGoldUser[size];
    }
}
