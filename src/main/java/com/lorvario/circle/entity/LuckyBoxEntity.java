/*
 * Plain holder of one grab; tjrBean and time are longs and isVip is an int flag, kept as received.
 */
package com.lorvario.circle.entity;

import com.lorvario.http.model2.JsonEntity;

/**
 * One grab of a lucky (red-packet) box, as MessageParser reads it.
 */
public class LuckyBoxEntity implements JsonEntity {
	public int isVip;
	public long tjrBean;
	public long userId;
	public long time;
	public String name;
	public String say;
	public String tip;
	public String headurl;
}
