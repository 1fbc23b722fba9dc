/*
 * Turns a Parcel back into an UPGoldBulletin via its protected constructor and creates arrays of
 * that type.
 */
package com.velrodor.tradesdk.moudle;

import android.os.Parcel;
import android.os.Parcelable;

final class UPGoldBulletinCreator implements Parcelable.Creator<UPGoldBulletin> {
    @Override
    public UPGoldBulletin createFromParcel(Parcel in) {
        return new UPGoldBulletin(in);
    }

    @Override
    public UPGoldBulletin[] newArray(int size) {
        return new UPGoldBulletin[size];
    }
}
