/*
 * A chat session record that can be filled from JSON and carried in a Parcel. writeToParcel and
 * the Parcel constructor share one field order, which differs from the declaration order. When the
 * framework unparcels through CREATOR, TalkEntityCreator calls that constructor.
 */
package com.lorvario.microinterviews.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorvario.http.model2.JsonEntity;
import com.lorvario.http.util.ParcelUtil;

public class TalkEntity implements Parcelable, JsonEntity{
	/**是否是 用户未读会话*/
	public int isNew;

	/**
	 * 上次拉取索引
	 */
	public int sequence;
	/**
	 * 成员人数
	 */
	public int memberCount;
	/**
	 * 最后更新时间
	 */
	public String lastUpdateTime;
	/**
	 * 排序号
	 */
	public int orderNum;
	/**
	 * 会话描述
	 */
	public String talkDesc;
	/**
	 * 会话id
	 */
	public String talkId;
	/**
	 * 会话标志
	 */
	public String talkLogo;
	/**
	 * 会话名称
	 */
	public String talkName;
	/**
	 * 会话的主持人
	 */
	public long hostId;
	/**
	 * 会话的主持人名称
	 */
	public String userName;
	/**
	 * 会话的创建时间
	 */
	public long createTime;
	/**
	 * 是否可见
	 */
	public int visibility;
	/**
	 * 会话的在线人数
	 */
	public int onlineCount;
	/**
	 * 会话的类型状态
	 */
	public int type;

	/**
	 * Declared before level, but level is still parceled: it is written just before createTime.
	 */
	public static final Creator<TalkEntity> CREATOR = new TalkEntityCreator();
	/**
	 * 会话等级
	 */
	public int level;
	/** 主持人是否VIP */
	public int isVip;
	/** 新期数 */
	public int newCount;
	/** 淘金豆数 */
	public int tjrBean;
	/** 播放数 */
	public int playNum;
	/** 用户id */
	public long userId;
	
	public TalkEntity() {
	}

	/**
	 * This covers only some fields, for logging. It leaves out sequence, memberCount, createTime,
	 * visibility, onlineCount, level, isVip, newCount, tjrBean, playNum and userId.
	 */
	@Override
	public String toString() {
		return "isNew=="+isNew +"  lastUpdateTime=="+lastUpdateTime
				+"  orderNum=="+orderNum+"  talkDesc=="+talkDesc
				+"  talkId=="+talkId+"  talkLogo=="+talkLogo
				+"  talkName=="+talkName+"  hostId=="+hostId
				+"  type=="+type+"  userName=="+userName;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * sequence, memberCount and isNew are written first, then the rest follow in a fixed order.
	 * The Parcel constructor reads them in the same order, so any change here needs the matching
	 * change there or every later value shifts.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(sequence);
		dest.writeInt(memberCount);
		dest.writeInt(isNew);
		// Strings that may be null go through ParcelUtil, paired with ParcelUtil.readString on the
		// reading side.
		ParcelUtil.writeString(dest, lastUpdateTime);
		dest.writeInt(orderNum);
		ParcelUtil.writeString(dest, talkDesc);
		ParcelUtil.writeString(dest, talkId);
		ParcelUtil.writeString(dest, talkLogo);
		ParcelUtil.writeString(dest, talkName);
		dest.writeLong(hostId);
		ParcelUtil.writeString(dest, userName);
		dest.writeInt(type);
		dest.writeInt(visibility);
		dest.writeInt(onlineCount);
		dest.writeInt(level);
		dest.writeLong(createTime);
		dest.writeInt(isVip);
		dest.writeInt(newCount);
		dest.writeInt(tjrBean);
		// playNum is an int; writing it as a long while it is read as an int would misalign the
		// userId that follows it.
		dest.writeInt(playNum);
		dest.writeLong(userId);
	}
	
	/**
	 * This must read exactly what writeToParcel wrote, type by type: ints with readInt, longs with
	 * readLong and strings through ParcelUtil.
	 */
	public TalkEntity(Parcel source) {
		sequence = source.readInt();
		memberCount = source.readInt();
		isNew = source.readInt();
		lastUpdateTime = ParcelUtil.readString(source);
		orderNum = source.readInt();
		talkDesc = ParcelUtil.readString(source);
		talkId = ParcelUtil.readString(source);
		talkLogo = ParcelUtil.readString(source);
		talkName = ParcelUtil.readString(source);
		hostId = source.readLong();
		userName = ParcelUtil.readString(source);
		type = source.readInt();
		visibility = source.readInt();
		onlineCount = source.readInt();
		level = source.readInt();
		createTime = source.readLong();
		isVip = source.readInt();
		newCount = source.readInt();
		tjrBean = source.readInt();
		playNum = source.readInt();
		userId = source.readLong();
	}
}
