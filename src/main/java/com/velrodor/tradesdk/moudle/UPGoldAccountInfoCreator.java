/*
 * Rebuilds UPGoldAccountInfo objects from a Parcel through their protected constructor, and
 * allocates typed arrays for them.
 */
package com.velrodor.tradesdk.moudle;

import android.os.Parcel;
import android.os.Parcelable;

final class UPGoldAccountInfoCreator implements Parcelable.Creator<UPGoldAccountInfo> {
    @Override
    public UPGoldAccountInfo createFromParcel(Parcel in) {
        return new UPGoldAccountInfo(in);
    }

    @Override
    public UPGoldAccountInfo[] newArray(int size) {
        return new UPGoldAccountInfo[size];
    }
}
