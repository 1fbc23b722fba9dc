/*
 * A flat record of one circle as one user sees it: identity, text, location, credit tallies, and
 * per-user state such as role and membership. CircleBasicInfoParser builds it from server JSON,
 * and any field can also be set directly. Its only behaviour is toString for logging.
 */
package com.lorvario.circle.entity;

import com.lorvario.http.model2.JsonEntity;

public class CircleBasicInfo implements JsonEntity {
	public String circleNum;
	
	public String circleName;
	
	public String brief;
	
	public String memberList;
	
	/**
	 * Longitude and latitude are kept as the strings the parser reads, so convert them before any
	 * distance math.
	 */
	public String longitude;
	
	public String latitude;
	
	public String tag;
	
	public String createTime;

	public int maxCount;
	public int badCount;
	public int goodCount;
	public int midCount;
	/**
	 * Credit is a string, unlike the three integer tallies before it.
	 */
	public String credit;
	
	public int isLock;
	
	public int memberCount;
	
	/**
	 * CircleBasicInfoParser never sets this field, so it stays 0 unless assigned elsewhere. The
	 * same holds for infoId, chatUserId, say, lastName and recentTime.
	 */
	public long myUserId;
	
	/**
	 * Filled from the JSON key mark, not circleMark.
	 */
	public int circleMark;
	
	public long infoId;
	
	public long chatUserId;

	public String circleLogo;
	
	public String say;
	
	public String lastName;
	
	public String ageTime;
	
	public int dist;
	
	public boolean isMember;
	
	public long userId;
	
	public long circleId;
	
	public String name;
	
	public String headurl;
	
	public String advert;
	
	public String circleAddr;
	
	public int role;
	
	public String recentTime;

	public int isVip;
	
	/**
	 * Never read from JSON by the parser, so it is false until something sets it.
	 */
	public boolean selected;
	
	/**
	 * Some labels differ from the field names: memberCount prints as memberNum, maxCount as maxNum
	 * and recentTime as recent_time, and the class prints as CircleBasicInformation. Search logs
	 * by these labels.
	 */
	@Override
	public String toString() {
		return "CircleBasicInformation{" +
				"advert='" + advert + '\'' +
				", circleNum='" + circleNum + '\'' +
				", userId=" + userId +
				", circleId=" + circleId +
				", circleName='" + circleName + '\'' +
				", brief='" + brief + '\'' +
				", memberList='" + memberList + '\'' +
				", longitude='" + longitude + '\'' +
				", latitude='" + latitude + '\'' +
				", tag='" + tag + '\'' +
				", createTime='" + createTime + '\'' +
				", isLock=" + isLock +
				", memberNum=" + memberCount +
				", myUserId=" + myUserId +
				", circleMark=" + circleMark +
				", chatMark=" + chatMark +
				", infoId=" + infoId +
				", chatUserId=" + chatUserId +
				", say='" + say + '\'' +
				", lastName='" + lastName + '\'' +
				", role=" + role +
				", ageTime='" + ageTime + '\'' +
				", dist=" + dist +
				", isMember=" + isMember +
				", isVip=" + isVip +
				", name='" + name + '\'' +
				", headurl='" + headurl + '\'' +
				", maxNum=" + maxCount +
				", badCount=" + badCount +
				", goodCount=" + goodCount +
				", midCount=" + midCount +
				", credit='" + credit + '\'' +
				", selected=" + selected +
				", circleAddr='" + circleAddr + '\'' +
				", recent_time='" + recentTime + '\'' +
				", circleLogo='" + circleLogo + '\'' +
				'}';
	}

	/**
	 * Declared after toString but still printed by it. The parser never sets it.
	 */
	public int chatMark;
}
