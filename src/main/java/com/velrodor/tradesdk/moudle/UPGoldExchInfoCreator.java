/*
 * Reconstructs UPGoldExchInfo objects from a Parcel via the protected constructor and creates
 * arrays of them.
 */
package com.velrodor.tradesdk.moudle;

import android.os.Parcel;
import android.os.Parcelable;

final class UPGoldExchInfoCreator implements Parcelable.Creator<UPGoldExchInfo> {
    @Override
    public UPGoldExchInfo createFromParcel(Parcel in) {
        return new UPGoldExchInfo(in);
    }

    @Override
    public UPGoldExchInfo[] newArray(int size) {
        return new UPGoldExchInfo[size];
    }
}
