/*
 * Plain holder of one party; a field the reply lacks keeps its default, so a 0 in money or maxUser
 * can mean the value was absent as well as none.
 */
package com.lorvario.circle.entity;

import com.lorvario.http.model2.JsonEntity;

/**
 * A circle party (微聚会), as PartyEntityParser reads it and CreatePartyActivity fills it.
 */
public class PartyEntity implements JsonEntity {
	public long partyId;
	public String circleNum;
	public long userId;
	public String name;
	public String headUrl;
	public int isVip;
	public String partyTitle;
	public String partyDesc;
	public String bgUrl;
	public String partyTime;
	public String createTime;
	public String contactName;
	public String contactWay;
	public String foodNo;
	/** Voucher money of the party, 0 for none. */
	public long money;
	public String payDesc;
	/** Head-count limit, 0 for no limit. */
	public long maxUser;
	public int signCount;
	public String address;
	public double longitude;
	public double latitude;
	public int isDel;
	public int isEnd;
	public int isIn;
	/**
	 * PartyEntityParser sets isSign to 1 when the viewer's id is in signSet, whatever value the
	 * reply sent.
	 */
	public int isSign;
	public boolean isPush;
	public boolean isLatest;
}
