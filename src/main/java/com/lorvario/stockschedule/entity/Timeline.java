/*
 * Parcelable row model for the schedule list. The three-argument constructor builds header rows;
 * event rows start empty and are filled field by field. getViewType tells an adapter which kind a
 * row is. Parceling writes and reads the same seven fields in one fixed order, so the activity
 * extra comes back intact.
 */
package com.lorvario.stockschedule.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorvario.http.model2.JsonEntity;
import com.lorvario.http.util.ParcelUtil;

/**
 * One row of the stock schedule: an event (view type 0, from TimelineParser) or a month header
 * (view type 1, made by MainActivity from the first event of a month). happenedDate is
 * "yyyyMMdd"; happenedTime is the paging anchor sent back to the server. Handed to
 * ArticleInfoActivity as the "article" extra.
 */
public class Timeline implements Parcelable, JsonEntity {

	public long articleId;
	public long happenedTime;
	public String happenedDate;
	public String content;
	public String title;
	/** The event's category, as the server names it (macro, plate, stock, report). */
	public String type;
	/**
	 * Zero by default, so any Timeline made with the no-argument constructor counts as an event
	 * row.
	 */
	private int viewType;

	public Timeline() {
	}

	/** A month header carrying the date and anchor time of the month's first event. */
	public Timeline(int viewType, String happenedDate, long happenedTime) {
		this.viewType = viewType;
		this.happenedDate = happenedDate;
		this.happenedTime = happenedTime;
	}

	public int getViewType() {
		return viewType;
	}

	/**
	 * Must read in exactly the order writeToParcel writes: two longs, then four strings through
	 * ParcelUtil, then the int. A new field has to go into the same spot in both methods.
	 */
	Timeline(Parcel in) {
		articleId = in.readLong();
		happenedTime = in.readLong();
		happenedDate = ParcelUtil.readString(in);
		content = ParcelUtil.readString(in);
		title = ParcelUtil.readString(in);
		type = ParcelUtil.readString(in);
		viewType = in.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(articleId);
		dest.writeLong(happenedTime);
		ParcelUtil.writeString(dest, happenedDate);
		ParcelUtil.writeString(dest, content);
		ParcelUtil.writeString(dest, title);
		ParcelUtil.writeString(dest, type);
		dest.writeInt(viewType);
	}

	public static final Parcelable.Creator<Timeline> CREATOR = new Parcelable.Creator<Timeline>() {
		@Override
		public Timeline createFromParcel(Parcel source) {
			return new Timeline(source);
		}

		@Override
		public Timeline[] newArray(int size) {
			return new Timeline[size];
		}
	};
}
