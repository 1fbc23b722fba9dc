package com.lorvario.danmaku.entity;

/**
 * One danmaku message as read by DanmakuManager.parseMessage.
 */
public class DanMuEntry {
	public String background;
	public String color;
	public String text;
	public int size;
	public String time;
	public long userId;
	public long speed;
}
