/*
 * Holds one reply in a square comment thread, built by SquareCommentParser and passed between
 * Android components as a Parcelable. writeToParcel and the package-private Parcel constructor
 * move nine fields in one shared order. CREATOR, a SquareCommentCreator, is how the platform
 * reaches that constructor.
 */
package com.lorvario.square.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorvario.http.model2.JsonEntity;
import com.lorvario.http.util.ParcelUtil;

/***
 * 广场评论和动态的xxx回复xxx的单个评论项bean
 * 
 */
public class SquareComment implements Parcelable, JsonEntity {

	/*** 评论发表人头像 */
	public String headurl;

	/*** 回复谁的用户id */
	public long replyId;

	/*** 回复谁的姓名 */
	public String replyName;

	/*** 评论内容 */
	public String say;

	/*** 父评论id,一级评论则为0 */
	public long squareCommentId;

	/*** 动态说说id->真实id->squareId|某条单个的评论 */
	public long squareFollowId;

	/*** 评论发表人的用户id */
	public long userId;

	/*** 评论发表人姓名 */
	public String userName;

	/*** 这个是动态那边的 */
	public String createTime;

	public VoiceInfo voice;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		ParcelUtil.writeString(dest, this.headurl);
		dest.writeLong(this.replyId);
		ParcelUtil.writeString(dest, this.replyName);
		ParcelUtil.writeString(dest, this.say);
		dest.writeLong(this.squareCommentId);
		dest.writeLong(this.userId);
		ParcelUtil.writeString(dest, this.userName);
		ParcelUtil.writeString(dest, this.createTime);
		dest.writeLong(this.squareFollowId);

	}

	/**
	 * Must read in the order writeToParcel writes: headurl, replyId, replyName, say,
	 * squareCommentId, userId, userName, createTime, then squareFollowId, which comes last here
	 * although it is declared earlier.
	 */
	SquareComment(Parcel source) {
		this.headurl = ParcelUtil.readString(source);
		this.replyId = source.readLong();
		this.replyName = ParcelUtil.readString(source);
		this.say = ParcelUtil.readString(source);
		this.squareCommentId = source.readLong();
		this.userId = source.readLong();
		this.userName = ParcelUtil.readString(source);
		this.createTime = ParcelUtil.readString(source);
		this.squareFollowId = source.readLong();

	}

	public SquareComment() {

	}
	
	public static final Parcelable.Creator<SquareComment> CREATOR=new SquareCommentCreator(); 

}
