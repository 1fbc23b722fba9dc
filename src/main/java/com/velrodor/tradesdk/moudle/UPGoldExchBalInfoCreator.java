/*
 * Restores UPGoldExchBalInfo objects from a Parcel through their protected constructor and
 * allocates arrays of the type.
 */
package com.velrodor.tradesdk.moudle;

import android.os.Parcel;
import android.os.Parcelable;

final class UPGoldExchBalInfoCreator implements Parcelable.Creator<UPGoldExchBalInfo> {
    @Override
    public UPGoldExchBalInfo createFromParcel(Parcel in) {
        return new UPGoldExchBalInfo(in);
    }

    @Override
    public UPGoldExchBalInfo[] newArray(int size) {
        return new UPGoldExchBalInfo[size];
    }
}
