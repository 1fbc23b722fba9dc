/*
 * Data holder for one lottery or gift record: amounts, flags, display texts and its list of
 * LuckyStep. It has no logic of its own; all values are set from outside.
 */
package com.lorvario.pay.lucky.model;

import com.lorvario.http.model2.JsonEntity;

import java.util.ArrayList;

/**
 * 抽奖/礼品记录
 */
public class LuckyRecord implements JsonEntity {

	public int bean;

	public int giftType;

	/**
	 * 1 when the gift has been claimed.
	 */
	public int isDone;

	/**
	 * 0 when no delivery info is set.
	 */
	public int isSecurAddr;

	public int isSecurBank;

	/**
	 * 0 when no pay password is set.
	 */
	public int isSecurity;

	public int step;

	public long ltyId;

	public long userId;

	public String beanTip;

	public String createTime;

	public String giftName;

	public String giftNo;

	public String logo;

	public String tip;

	public String security;

	public String addrName;

	public String address;

	public String brief;

	public String phone;

	public ArrayList<LuckyStep> stepList;
}
