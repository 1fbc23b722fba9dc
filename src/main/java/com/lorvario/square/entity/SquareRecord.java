/*
 * Holds one square result entry, whether sent, followed, liked or @-mentioning, built by
 * SquareRecordParser and passed between Android components as a Parcelable. writeToParcel and the
 * package-private Parcel constructor move fifteen fields in the same order. CREATOR, a
 * SquareRecordCreator, reaches that constructor, and getCreator returns the same instance.
 */
package com.lorvario.square.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorvario.http.model2.JsonEntity;
import com.lorvario.http.util.ParcelUtil;

/***
 * 广场结果bean-包括自己发送、关注、 赞、@
 * */
public class SquareRecord implements Parcelable, JsonEntity {

	public long userId;

	public String userName;

	public String headurl;

	/*** 是否是vip */
	public int isVip;

	public String content;

	public String createTime;

	public String updateTime;

	/*** 说说内容 */
	public String say;

	public long squareId;

	/*** 类型 */
	public String type;

	/*** 被评论数 */
	public int followNum;

	/*** 被点赞了的人的姓名 */
	public String goodNames;

	/*** 被点赞数 */
	public int goodNum;

	/*** 当前用户是否点赞该动态，0:否 1:是 */
	public int isGood;
	
	/*** 当前用户是否收藏该动态，0:否 1:是 */
	public int isFavor;

	/***收藏时间  */
	public String favorTime;
	
	/***收藏id  */
	public long favorId;
	
	public int isStock;

	public SquareRecord() {

	}

	/**
	 * Reads in the same sequence writeToParcel writes; adding a field means inserting its read and
	 * its write at the same position in both methods, or every later value comes from the wrong
	 * slot.
	 */
	SquareRecord(Parcel in) {
		this.content = ParcelUtil.readString(in);
		this.say = ParcelUtil.readString(in);
		this.squareId = in.readLong();
		this.type = ParcelUtil.readString(in);
		this.createTime = ParcelUtil.readString(in);
		this.updateTime = ParcelUtil.readString(in);
		this.userId = in.readLong();
		this.userName = ParcelUtil.readString(in);
		this.headurl = ParcelUtil.readString(in);
		this.followNum = in.readInt();
		this.goodNames = ParcelUtil.readString(in);
		this.goodNum = in.readInt();
		this.isGood = in.readInt();
		this.isFavor = in.readInt();
		this.isVip = in.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		ParcelUtil.writeString(dest, this.content);
		ParcelUtil.writeString(dest, this.say);
		dest.writeLong(this.squareId);
		ParcelUtil.writeString(dest, this.type);
		ParcelUtil.writeString(dest, this.createTime);
		ParcelUtil.writeString(dest, this.updateTime);
		dest.writeLong(this.userId);
		ParcelUtil.writeString(dest, this.userName);
		ParcelUtil.writeString(dest, this.headurl);
		dest.writeInt(this.followNum);
		ParcelUtil.writeString(dest, this.goodNames);
		dest.writeInt(this.goodNum);
		dest.writeInt(this.isGood);
		dest.writeInt(this.isFavor);
		dest.writeInt(this.isVip);

	}

	public static final Parcelable.Creator<SquareRecord> CREATOR = new SquareRecordCreator();

	/**
	 * Returns the shared CREATOR, for callers that reach it through a method rather than the
	 * field.
	 */
	public static Parcelable.Creator<SquareRecord> getCreator() {
		return CREATOR;
	}

}
