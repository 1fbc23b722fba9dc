/*
 * Package-private Parcelable.Creator that rebuilds WeipanFollowInfo objects by handing each Parcel
 * to the class's Parcel constructor.
 */
package com.lorvario.weipan.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @ClassName: WeipanFollowInfoCreator
 * @Description: 微盘跟踪信息序列化工厂
 */
final class WeipanFollowInfoCreator implements
		Parcelable.Creator<WeipanFollowInfo> {
	@Override
	public WeipanFollowInfo[] newArray(int size) {
		// Every slot of the new array starts as null.
		return new WeipanFollowInfo[size];
	}

	@Override
	public WeipanFollowInfo createFromParcel(Parcel in) {
		return new WeipanFollowInfo(in);
	}
}
