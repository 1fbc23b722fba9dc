/*
 * Rebuilds UPGoldUIDList objects from a Parcel through their protected constructor and allocates
 * sized arrays of them.
 */
package com.velrodor.tradesdk.moudle;

import android.os.Parcel;
import android.os.Parcelable;

final class UPGoldUIDListCreator implements Parcelable.Creator<UPGoldUIDList> {
    @Override
    public UPGoldUIDList createFromParcel(Parcel source) {
        return new UPGoldUIDList(source);
    }

    @Override
    public UPGoldUIDList[] newArray(int size) {
        return new UPGoldUIDList[size];
    }
}
