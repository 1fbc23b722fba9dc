/*
 * Plain holder of one wheel prize; giftId, jf and probability are Strings as received, while
 * isShow, sort, remain and count are ints.
 */
package com.lorvario.circle.entity;

import com.lorvario.http.model2.JsonEntity;

/**
 * A prize of a circle's gift wheel, as CirclePrizeParser reads it.
 */
public class CirclePrize implements JsonEntity {
	public String giftId;
	public String giftNo;
	public String logo;
	public String name;
	public String jf;
	public String tip;
	public String probability;
	public int isShow;
	public int sort;
	public int remain;
	/** Prizes of this kind the user may still take. */
	public int count;
}
