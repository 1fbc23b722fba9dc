/*
 * Carries a stock code, name and URL between Android components by writing them to a Parcel and
 * rebuilding them through F10PageJumpCreator.
 */
package com.lorvario.quotation.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorvario.http.model2.JsonEntity;
import com.lorvario.http.util.ParcelUtil;

public class F10PageJump implements Parcelable, JsonEntity {

	public String code;
	public String name;
	public String url;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		ParcelUtil.writeString(dest, code);
		ParcelUtil.writeString(dest, name);
		ParcelUtil.writeString(dest, url);
	}

	public static final Parcelable.Creator<F10PageJump> CREATOR = new F10PageJumpCreator();

	/**
	 * Reads the fields in the order writeToParcel writes them (code, name, url); changing one
	 * order without the other swaps values.
	 */
	public F10PageJump(Parcel in) {
		code = ParcelUtil.readString(in);
		name = ParcelUtil.readString(in);
		url = ParcelUtil.readString(in);
	}

	public F10PageJump() {}
	
}
