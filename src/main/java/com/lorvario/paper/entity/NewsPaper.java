/*
 * Holds one paper's details, filled from JSON by NewsPaperParser and passed between Android
 * components as a Parcel. writeToParcel and the Parcel constructor walk the same twelve fields in
 * the same order, and NewsPaperCreator, exposed as CREATOR, feeds incoming Parcels to that
 * constructor.
 */
package com.lorvario.paper.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorvario.http.model2.JsonEntity;
import com.lorvario.http.util.ParcelUtil;

public class NewsPaper implements Parcelable, JsonEntity {

	/** 头像 */
	public String headUrl;

	/** 报刊名称 */
	public String paperName;

	/** 报刊id */
	public long paperId;

	/** 用户id */
	public long userId;

	/** 订阅数 */
	public int subscription;

	/** 是否已订阅该报刊 */
	public boolean subscribe;
	
	/** 所属 用户名称 */
	public String userName;
	
	/** 报纸的创建时间 */
	public String paperCreateTime;
	
	/**报纸介绍*/
	public String paperIntroduction;
	
	/**报纸所属分类*/
	public int categoryId;
	
	/**报纸所属分类的名称*/
	public String categoryName;
	/**根据userId获到userCode*/
	public long userCode;

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * A Parcel is read back strictly in write order, so any field added or moved here must be
	 * added or moved at the same place in the Parcel constructor.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		ParcelUtil.writeString(dest, userName);
		dest.writeLong(paperId);
		dest.writeLong(userId);
		ParcelUtil.writeString(dest, headUrl);
		ParcelUtil.writeString(dest, paperName);
		ParcelUtil.writeString(dest, paperCreateTime);
		dest.writeInt(subscription);
		// subscribe is sent as 1 or 0; the constructor turns only 1 back into true.
		dest.writeInt(subscribe ? 1 : 0);
		ParcelUtil.writeString(dest, paperIntroduction);
		ParcelUtil.writeString(dest, categoryName);
		dest.writeInt(categoryId);
		dest.writeLong(userCode);
		
	}

	public NewsPaper(Parcel in) {
		super();
		userName = ParcelUtil.readString(in);
		paperId = in.readLong();
		userId = in.readLong();
		headUrl = ParcelUtil.readString(in);
		paperName = ParcelUtil.readString(in);
		paperCreateTime = ParcelUtil.readString(in);
		subscription = in.readInt();
		subscribe = in.readInt() == 1;
		paperIntroduction = ParcelUtil.readString(in);
		categoryName = ParcelUtil.readString(in);
		categoryId = in.readInt();
		userCode = in.readLong();
		
	}

	public NewsPaper() {
		super();
	}

	/**
	 * Leaves out categoryId and userCode.
	 */
	@Override
	public String toString() {
		return "NewsPaper [paperId=" + paperId + ", headurl=" + headUrl
				+ ", paperName=" + paperName + ", userId=" + userId
				+ ", subscription=" + subscription + ", subscribe=" + subscribe
				+ ", userName=" + userName+ ", paperCreateTime=" + paperCreateTime
				+ ", paperIntroduction=" + paperIntroduction+",categoryName=="+categoryName + "]";
	}

	/**
	 * Android looks this field up by name to recreate NewsPaper objects.
	 */
	public static final Parcelable.Creator<NewsPaper> CREATOR = new NewsPaperCreator();

}
