/*
 * An issue record that can be filled from JSON and carried between Android components in a Parcel.
 * writeToParcel and the Parcel constructor mirror each other field for field. The framework finds
 * CREATOR, which is backed by IssueEntityCreator, and uses it to call that constructor and rebuild
 * the object.
 */
package com.lorvario.microinterviews.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorvario.http.model2.JsonEntity;
import com.lorvario.http.util.ParcelUtil;

public class IssueEntity implements Parcelable,JsonEntity{

	public String title;
	public int status;
	public String intro;
	public long issueId;
	public String headUrl;
	public long userId;
	public long startTime;
	public long endTime;
	public boolean followed;
	public String userName;
	public int count;
	public String bgMusic;
	public String imageUrl;
	public int type;
	public String remark;
	public String url;
	// what the issue lists get from IssueParser
	public int commentNum, tjrBean;
	public long lastUpdateTime, playNum, talkId;
	public boolean hasGuest;
	public String guestNames, issueTitle, talkLogo, time, lastTime, extContent, extType;
	
	/**
	 * The framework looks up this static field by name when it unparcels an IssueEntity; it
	 * forwards to IssueEntityCreator, which calls the Parcel constructor.
	 */
	public static final Parcelable.Creator<IssueEntity> CREATOR = new IssueEntityCreator();
	
	
	public IssueEntity() {
		super();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Every field is written in one fixed order, and the Parcel constructor reads them back in
	 * exactly that order. Adding, removing or reordering a field here without the same change
	 * there shifts every later read onto the wrong value.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Strings are written through ParcelUtil, so the reader must read the same fields with
		// ParcelUtil.readString.
		ParcelUtil.writeString(dest, title);
		dest.writeInt(status);
		ParcelUtil.writeString(dest, intro);
		dest.writeLong(issueId);
		ParcelUtil.writeString(dest, headUrl);
		dest.writeLong(userId);
		dest.writeLong(startTime);
		dest.writeLong(endTime);
		// Booleans are written as ints, 1 for true and 0 for false; the reader treats only 1 as
		// true.
		dest.writeInt(followed?1:0);
		ParcelUtil.writeString(dest, userName);
		dest.writeInt(count);
		ParcelUtil.writeString(dest, bgMusic);
		ParcelUtil.writeString(dest, imageUrl);
		dest.writeInt(type);
		ParcelUtil.writeString(dest, remark);
		ParcelUtil.writeString(dest, url);
		dest.writeInt(commentNum);
		dest.writeInt(tjrBean);
		dest.writeLong(lastUpdateTime);
		dest.writeLong(playNum);
		dest.writeLong(talkId);
		dest.writeInt(hasGuest?1:0);
		ParcelUtil.writeString(dest, guestNames);
		ParcelUtil.writeString(dest, issueTitle);
		ParcelUtil.writeString(dest, talkLogo);
		ParcelUtil.writeString(dest, time);
		ParcelUtil.writeString(dest, lastTime);
		ParcelUtil.writeString(dest, extContent);
		ParcelUtil.writeString(dest, extType);
	}
	
	/**
	 * Fields are read back in the order writeToParcel wrote them, and each must use the same type,
	 * so the two lists have to change together.
	 */
	public IssueEntity(Parcel source) {
		title = ParcelUtil.readString(source);
		status = source.readInt();
		intro = ParcelUtil.readString(source);
		issueId = source.readLong();
		headUrl = ParcelUtil.readString(source);
		userId = source.readLong();
		startTime = source.readLong();
		endTime = source.readLong();
		followed = (source.readInt() == 1);
		userName = ParcelUtil.readString(source);
		count = source.readInt();
		bgMusic = ParcelUtil.readString(source);
		imageUrl = ParcelUtil.readString(source);
		type = source.readInt();
		remark = ParcelUtil.readString(source);
		url = ParcelUtil.readString(source);
		commentNum = source.readInt();
		tjrBean = source.readInt();
		lastUpdateTime = source.readLong();
		playNum = source.readLong();
		talkId = source.readLong();
		hasGuest = (source.readInt() == 1);
		guestNames = ParcelUtil.readString(source);
		issueTitle = ParcelUtil.readString(source);
		talkLogo = ParcelUtil.readString(source);
		time = ParcelUtil.readString(source);
		lastTime = ParcelUtil.readString(source);
		extContent = ParcelUtil.readString(source);
		extType = ParcelUtil.readString(source);
	}
}
