/*
 * One chat message in a circle, with sender details and display flags. Callers set the public
 * fields, and toString dumps them for logging.
 */
package com.lorvario.circle.entity;

import com.lorvario.http.model2.JsonEntity;

public class CircleChat implements JsonEntity {
	public long chatId;
	
	public String circleNum;
	
	public long userId;
	
	/**
	 * A String here, while CircleMember holds createTime as a long.
	 */
	public String createTime;
	
	public String say;

	public String name;
	
	public String headurl;
	
	public int chatMark;
	
	public String verifyInfo;
	
	public int isVip;
	
	public int type;
	
	public boolean isPush;
	
	public int state;
	
	//是否显示时间
	public boolean showTime;
	
	public int voiceIsRed;
	public int overtime;
	
	
	/**
	 * Prints verifyInfo under the label verifi. It includes roleName, which is declared below this
	 * method.
	 */
	@Override
	public String toString() {
		return "CircleChatEntity{" +
				"chatId=" + chatId +
				", circleNum='" + circleNum + '\'' +
				", userId=" + userId +
				", createTime='" + createTime + '\'' +
				", say='" + say + '\'' +
				", name='" + name + '\'' +
				", headurl='" + headurl + '\'' +
				", chatMark=" + chatMark +
				", verifi='" + verifyInfo + '\'' +
				", isVip=" + isVip +
				", type=" + type +
				", isPush=" + isPush +
				", state=" + state +
				", showTime=" + showTime +
				", voiceIsRed=" + voiceIsRed +
				", overtime=" + overtime +
				", roleName='" + roleName + '\'' +
				'}';
	}

	/**
	 * Declared last, yet toString prints it like every other field.
	 */
	public String roleName;
}
