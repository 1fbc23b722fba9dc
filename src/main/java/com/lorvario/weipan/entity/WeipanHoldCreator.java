/*
 * Package-private Parcelable.Creator for WeipanHold that passes each Parcel to the WeipanHold
 * constructor taking a Parcel.
 */
package com.lorvario.weipan.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @ClassName: WeipanHoldCreator
 * @Description: 微盘持仓序列化工厂
 */
final class WeipanHoldCreator implements Parcelable.Creator<WeipanHold> {
    @Override
    public WeipanHold[] newArray(int size) {
        // Slots start as null.
        return new WeipanHold[size];
    }

    @Override
    public WeipanHold createFromParcel(Parcel in) {
        return new WeipanHold(in);
    }
}
