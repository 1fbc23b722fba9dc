/*
 * Holds the id and name of one paper, as filled from JSON by NewsPaperSelectParser.
 */
package com.lorvario.paper.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorvario.http.model2.JsonEntity;

public class NewsPaperSelect implements Parcelable, JsonEntity {

	/** 报刊  id */
	public long paperId;
	
	/** 报刊名称 */
	public String paperName;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {


	}
}
