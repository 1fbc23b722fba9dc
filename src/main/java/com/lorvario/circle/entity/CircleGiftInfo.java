/*
 * Plain holder of one exchange; every field, jf and lotteryId included, is a String, so any
 * numeric use needs parsing first.
 */
package com.lorvario.circle.entity;

import com.lorvario.http.model2.JsonEntity;

/**
 * One prize exchange in a circle's gift history, as CircleGiftInfoParser reads it (all strings).
 */
public class CircleGiftInfo implements JsonEntity {
	public String createTime;
	public String descr;
	public String giftDescr;
	public String lotteryId;
	public String logo;
	public String jf;
	public String oppDescr;
}
