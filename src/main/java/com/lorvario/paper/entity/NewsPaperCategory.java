/*
 * Declares no fields: it is typed as a JSON entity and Parcelable but carries no data.
 */
package com.lorvario.paper.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorvario.http.model2.JsonEntity;

public class NewsPaperCategory implements Parcelable, JsonEntity {

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		
		
	}
	
	
}
