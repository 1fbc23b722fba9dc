/*
 * Recreates UPGoldMarketInfo objects from a Parcel using their protected constructor and allocates
 * arrays of that type.
 */
package com.velrodor.tradesdk.moudle;

import android.os.Parcel;
import android.os.Parcelable;

final class UPGoldMarketInfoCreator implements Parcelable.Creator<UPGoldMarketInfo> {
    @Override
    public UPGoldMarketInfo createFromParcel(Parcel in) {
        return new UPGoldMarketInfo(in);
    }

    @Override
    public UPGoldMarketInfo[] newArray(int size) {
        return new UPGoldMarketInfo[size];
    }
}
