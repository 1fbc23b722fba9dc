/*
 * Marks a type as both Parcelable and a JSON entity. describeContents returns 0, which means its
 * flattened form holds no file descriptors.
 */
package com.lorvario.invite.entity;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

import com.lorvario.http.model2.JsonEntity;

@SuppressLint("ParcelCreator")
public class PinnedTagUser implements Parcelable, JsonEntity {

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

	} 

}
