/*
 * Carries one paper entry that DbNewsPaperParser fills from JSON; CREATOR rebuilds instances
 * through DbNewsPaperCreator, which calls the Parcel constructor.
 */
package com.lorvario.paper.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorvario.http.model2.JsonEntity;

public class DbNewsPaper implements Parcelable, JsonEntity {

	public String headUrl;
	
	public long paperId;
	
	public String paperName;
	
	public long userId;
	
	public long createTime;
	
	public int status;
	
	public String time;
	
	public int count;
	
	public String articleTitle;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		
		
	}

	public DbNewsPaper(Parcel in) {
		super();
		
	}
	public DbNewsPaper() {
		super();
		
	}
	
	/**
	 * Android finds this static field by name when unparceling; its creator returns new
	 * DbNewsPaper(in) objects.
	 */
	public static final Parcelable.Creator<DbNewsPaper> CREATOR = new DbNewsPaperCreator();
	
}
