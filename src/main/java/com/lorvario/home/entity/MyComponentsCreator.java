/*
 * Parcel factory for MyComponents, in the same package so it can call the package-private Parcel
 * constructor. newArray returns an array of nulls.
 */
package com.lorvario.home.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class MyComponentsCreator implements Parcelable.Creator<MyComponents> {
	@Override
	public MyComponents createFromParcel(Parcel source) {
		return new MyComponents(source);
	}

	@Override
	public MyComponents[] newArray(int size) {
		return new MyComponents[size];
	}
}
