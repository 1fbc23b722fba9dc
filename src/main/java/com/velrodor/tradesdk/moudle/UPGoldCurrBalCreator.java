/*
 * Recreates UPGoldCurrBal instances from a Parcel with the protected constructor and allocates
 * arrays of them.
 */
package com.velrodor.tradesdk.moudle;

import android.os.Parcel;
import android.os.Parcelable;

final class UPGoldCurrBalCreator implements Parcelable.Creator<UPGoldCurrBal> {
    @Override
    public UPGoldCurrBal createFromParcel(Parcel in) {
        return new UPGoldCurrBal(in);
    }

    @Override
    public UPGoldCurrBal[] newArray(int size) {
        return new UPGoldCurrBal[size];
    }
}
