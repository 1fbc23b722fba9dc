/*
 * Rebuilds WeipanCoupon objects through the Parcel constructor and allocates typed arrays of them
 * for WeipanCoupon.CREATOR.
 */
package com.lorvario.weipan.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class WeipanCouponCreator implements Parcelable.Creator {
    public WeipanCoupon createFromParcel(Parcel in) {
        return new WeipanCoupon(in);
    }

    public WeipanCoupon[] newArray(int size) {
        return new WeipanCoupon[size];
    }
}
