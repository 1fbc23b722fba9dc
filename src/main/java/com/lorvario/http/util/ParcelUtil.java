/*
 * Thin wrappers over Parcel's string methods. Fields must be read in the same order they were
 * written.
 */
package com.lorvario.http.util;

import android.os.Parcel;

/**
 * Writes and reads a String field of a Parcelable; null survives the round trip.
 */
public class ParcelUtil {

	public static void writeString(Parcel dest, String value) {
		dest.writeString(value);
	}

	public static String readString(Parcel source) {
		return source.readString();
	}
}
