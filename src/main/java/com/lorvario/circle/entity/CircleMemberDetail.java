/*
 * Holder of one member or applicant row; role holds the values that CircleRoleEnum.isRootOrAdmin
 * and notRoot test, and sortLetter is null until a screen sets it.
 */
package com.lorvario.circle.entity;

import com.lorvario.http.model2.JsonEntity;

/**
 * A circle member or applicant, as CircleMemberDetailParser reads it.
 */
public class CircleMemberDetail implements JsonEntity {
	public String circleNum;
	public long userId;
	public String name;
	public String headurl;
	public int isVip;
	/** 0 member, 5 admin, 10 owner. */
	public int role;
	public String createTime;
	public String reason;
	public int isApply;
	public long subId;
	public int isOnline;
	public String oppName;
	public String loginTime;
	/** Index letter of name, set by the screen that sorts the members. */
	public String sortLetter;
}
