/*
 * Carries one notice's title, content and time as text, filled in by PlacardParser from JSON keys
 * of the same names.
 */
package com.lorvario.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorvario.http.model2.JsonEntity;

public class Placard implements Parcelable, JsonEntity {

	private String content;
	private String placardTime;
	private String title;
	
	
	public String getContent() {
		return content;
	}


	public void setContent(String content) {
		this.content = content;
	}


	public String getPlacardTime() {
		return placardTime;
	}


	public void setPlacardTime(String placardTime) {
		this.placardTime = placardTime;
	}


	public String getTitle() {
		return title;
	}


	public void setTitle(String title) {
		this.title = title;
	}


	/**
	 * Returns 0 because no field is a file descriptor, so no special-content flag is reported.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Nothing is written to the parcel.
	}

}
