/*
 * Plain data holder for one speech row, with public fields and no logic. The voice room plays its
 * content, matches its floor against text, and lists it in voiceAdapter.
 */
package com.lorvario.microinterviews.entity;

import com.lorvario.http.model2.JsonEntity;

/**
 * One speech of a talk (Speak row, SpeakParser); a SpeakCache row reuses userName for the
 * background music and second for the count.
 */
public class ColumnEntity implements JsonEntity {
	public int _id;

	public long speakId;

	public long issueId;

	public int floor;

	public long userId;

	public String userName;

	public String name;

	public String headUrl;

	public String content;

	public String updateTime;

	public String time;

	public int second;

	public int isVip;
}
