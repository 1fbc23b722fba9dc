/*
 * Rebuilds UPGoldHisBalInfo objects from a Parcel through their protected constructor and
 * allocates sized arrays of them.
 */
package com.velrodor.tradesdk.moudle;

import android.os.Parcel;
import android.os.Parcelable;

final class UPGoldHisBalInfoCreator implements Parcelable.Creator<UPGoldHisBalInfo> {
    @Override
    public UPGoldHisBalInfo createFromParcel(Parcel in) {
        return new UPGoldHisBalInfo(in);
    }

    @Override
    public UPGoldHisBalInfo[] newArray(int size) {
        return new UPGoldHisBalInfo[size];
    }
}
