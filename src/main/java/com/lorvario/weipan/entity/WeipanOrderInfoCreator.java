/*
 * Package-private Parcelable.Creator for WeipanOrderInfo that hands each Parcel to the
 * WeipanOrderInfo constructor taking a Parcel.
 */
package com.lorvario.weipan.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @ClassName: WeipanOrderInfoCreator
 * @Description: 微盘挂单序列化工厂
 */
final class WeipanOrderInfoCreator implements
        Parcelable.Creator<WeipanOrderInfo> {
    @Override
    public WeipanOrderInfo[] newArray(int size) {
        // The returned array holds size null slots.
        return new WeipanOrderInfo[size];
    }

    @Override
    public WeipanOrderInfo createFromParcel(Parcel in) {
        return new WeipanOrderInfo(in);
    }
}
