/*
 * Plain holder of one voucher; money and boxCount are ints and the times are Strings as received,
 * while selectState starts at 0 for every new entry.
 */
package com.lorvario.circle.entity;

import com.lorvario.http.model2.JsonEntity;

/**
 * A circle voucher ("food"), as FoodParser reads it.
 */
public class FindFoodEntry implements JsonEntity {
	public long foodId;
	public String foodNo;
	public String circleNum;
	public String createTime;
	public String expTime;
	public int isDone;
	public int money;
	public int sysFlag;
	public String body;
	public String briefUrl;
	public int boxCount;
	public int foodType;
	public String tip;
	/** 1 when picked on the voucher selection screen. */
	public int selectState;
}
