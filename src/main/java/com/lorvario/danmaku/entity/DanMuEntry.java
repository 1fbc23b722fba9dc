/*
 * Plain holder of one live danmaku message's display style, text, sender and speed, filled field
 * by field.
 */
package com.lorvario.danmaku.entity;

/**
 * One danmaku message as read by DanmakuManager.parseMessage.
 */
public class DanMuEntry {
	public String background;
	public String color;
	public String text;
	public int size;
	/** The "time" key: the date and clock time it was sent, yyyyMMddHHmmss. */
	public String dateTime;
	public long userId;
	public long speed;
}
