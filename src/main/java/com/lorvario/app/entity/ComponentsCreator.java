package com.lorvario.app.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Raw Creator behind Components.CREATOR; it only forwards to the typed create and createArray
 * methods.
 */
final class ComponentsCreator implements Parcelable.Creator {

	@Override
	public Object createFromParcel(Parcel arg0) {
		return create(arg0);
	}

	@Override
	public Object[] newArray(int arg0) {
		return createArray(arg0);
	}

	 public Components create(Parcel arg0) {
		return new Components(arg0);
	}

	 public Components[] createArray(int arg0) {
		// Returns an array of nulls of the requested size, as the Parcelable contract expects.
		return new Components[arg0];
	}

}
