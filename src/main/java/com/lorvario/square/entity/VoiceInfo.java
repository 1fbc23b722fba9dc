/*
 * Holds a voice clip's download address and length, built from the fUrl value by FollowParser and
 * SquareCommentParser.
 */
package com.lorvario.square.entity;

/*** 语音bean */
public class VoiceInfo {

	/***
	 * 下载地址
	 */
	public String url;

	/***
	 * 时间长度
	 */
	public int duration;

	public VoiceInfo(String url, int duration) {
		this.url = url;
		this.duration = duration;
	}

}
