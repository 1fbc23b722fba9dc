/*
 * Backs Components.CREATOR: createFromParcel and newArray delegate to typed helpers that call the
 * Parcel constructor or allocate an empty array.
 */
package com.lorvario.app.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class ComponentsCreator implements Parcelable.Creator {

	@Override
	public Object createFromParcel(Parcel source) {
		return create(source);
	}

	@Override
	public Object[] newArray(int size) {
		return createArray(size);
	}

	 public Components create(Parcel source) {
		return new Components(source);
	}

	 public Components[] createArray(int size) {
		return new Components[size];
	}

}
