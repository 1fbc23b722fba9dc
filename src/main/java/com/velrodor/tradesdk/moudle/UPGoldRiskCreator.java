/*
 * Restores UPGoldRisk objects from a Parcel through the protected constructor and creates arrays
 * of them.
 */
package com.velrodor.tradesdk.moudle;

import android.os.Parcel;
import android.os.Parcelable;

final class UPGoldRiskCreator implements Parcelable.Creator<UPGoldRisk> {
    @Override
    public UPGoldRisk createFromParcel(Parcel in) {
        return new UPGoldRisk(in);
    }

    @Override
    public UPGoldRisk[] newArray(int size) {
        return new UPGoldRisk[size];
    }
}
