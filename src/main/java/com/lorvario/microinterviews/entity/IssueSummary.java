package com.lorvario.microinterviews.entity;

import com.lorvario.http.model2.JsonEntity;

/**
 * Holds only the summary fields of an issue and is not Parcelable.
 */
public class IssueSummary implements JsonEntity{
	public String title;
	public int status;
	public long issueId;
	public long userId;
	public long startTime;
	public long endTime;
	// an issue attachment (AttachmentParser): its image and the floor it belongs to
	public long attachId;
	public String content;
	public long updateTime;
	public int floor;
}
