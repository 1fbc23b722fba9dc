/*
 * Holds one top-level comment on a square post, built by FollowParser from JSON and passed between
 * Android components as a Parcelable. writeToParcel and the package-private Parcel constructor
 * move the same nine fields in the same order. CREATOR, a FollowCreator, is how the platform
 * reaches that constructor.
 */
package com.lorvario.square.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorvario.http.model2.JsonEntity;
import com.lorvario.http.util.ParcelUtil;

import java.util.ArrayList;

/***
 * 广场评论列表项(一级评论)bean
 */
public class Follow implements Parcelable, JsonEntity {

	public long userId;

	public String userName;

	public String headurl;

	/*** 是否是vip */
	public int isVip;

	/*** 动态说说内容 */
	public String say;

	public long squareId;

	public String createTime;

	/*** 楼层 */
	public int floor;

	public long squareFollowId;

	/*** 评论列表 */
	public final ArrayList<SquareComment> comments = new ArrayList<SquareComment>();

	/*** 评论数 */
	public int commentNum;

	public VoiceInfo voice;

	public Follow() {

	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them; a parcel stores no field names,
	 * so reordering either side shifts every later value into the wrong field.
	 */
	Follow(Parcel source) {
		this.say = ParcelUtil.readString(source);
		this.squareId = source.readLong();
		this.createTime = ParcelUtil.readString(source);
		this.userId = source.readLong();
		this.userName = ParcelUtil.readString(source);
		this.headurl = ParcelUtil.readString(source);
		this.floor = source.readInt();
		this.squareFollowId = source.readLong();
		this.commentNum = source.readInt();

	}

	@Override
	public int describeContents() {
		return 0;
	}

	/*
	 * 写进去的顺序要和读出来的顺序一样
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		ParcelUtil.writeString(dest, this.say);
		dest.writeLong(this.squareId);
		ParcelUtil.writeString(dest, this.createTime);
		dest.writeLong(this.userId);
		ParcelUtil.writeString(dest, this.userName);
		ParcelUtil.writeString(dest, this.headurl);
		dest.writeInt(this.floor);
		dest.writeLong(this.squareFollowId);
		dest.writeInt(this.commentNum);
	}

	public static final Parcelable.Creator<Follow> CREATOR=new FollowCreator(); 

}
