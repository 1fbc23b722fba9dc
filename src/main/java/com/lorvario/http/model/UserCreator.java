/*
 * Parcelable.Creator for User: createFromParcel hands the parcel to the User(Parcel) constructor,
 * and newArray builds a typed User array.
 */
package com.lorvario.http.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 解析为{@link User}，以解析为{@link Parcelable}的方式；<br>
 */
final class UserCreator implements Parcelable.Creator {

	@Override
	public Object createFromParcel(Parcel source) {
		return createUser(source);
	}

	/**
	 * The size passes straight through, so a negative size throws NegativeArraySizeException.
	 */
	@Override
	public Object[] newArray(int size) {
		return newUserArray(size);
	}

	public User createUser(Parcel source) {
		return new User(source);
	}
	
	public User[] newUserArray(int size) {
		return new User[size];
	}

}
