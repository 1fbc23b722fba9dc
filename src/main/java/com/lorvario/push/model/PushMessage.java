/*
 * Plain data holder with public fields only; nothing here checks or converts values, so readers
 * rely on the flag meanings noted on the fields.
 */
package com.lorvario.push.model;

/**
 * One "tjrNotify" push as OnMsgReceiver parses it and NotificationHelper shows it.
 */
public class PushMessage {
	public int pushId;
	public String title;
	public String text;
	public String msgType;
	public int msgLevel;
	/** 1 = play the sound */
	public int ring;
	/** 1 = vibrate */
	public int vibrate;
	/** 0 = no time given */
	public long time;
}
