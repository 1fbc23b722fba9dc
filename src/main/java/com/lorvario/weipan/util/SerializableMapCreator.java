/*
 * Supplies the Parcelable.Creator behind SerializableMap.CREATOR, rebuilding an instance from a
 * Parcel or returning an array of empty slots for the framework to fill.
 */
package com.lorvario.weipan.util;

import android.os.Parcel;
import android.os.Parcelable;

final class SerializableMapCreator implements Parcelable.Creator {

	@Override
	public Object createFromParcel(Parcel source) {
		return createMap(source);
	}

	@Override
	public Object[] newArray(int size) {
		return newMapArray(size);
	}

	public SerializableMap createMap(Parcel source) {
		return new SerializableMap(source);
	}

	public SerializableMap[] newMapArray(int size) {
		return new SerializableMap[size];
	}
}
