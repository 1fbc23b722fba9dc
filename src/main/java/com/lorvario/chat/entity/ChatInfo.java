package com.lorvario.chat.entity;

import com.lorvario.http.model2.JsonEntity;

/**
 * One private chat of the chat list: the chat_info row with its newest message (ChatInfoMapper).
 */
public class ChatInfo implements JsonEntity {

	public String topic;

	/** 对方id */
	public long userId;

	public String name;

	public String logo;

	public String headUrl;

	/** 最新一条消息 */
	public String lastMessage;

	/** 最新消息时间 */
	public long time;

	public boolean hideLastMessage;

	/** 是否提醒 (ChatHomeAdapter reads it from ChatNotifyUtil) */
	public boolean notifyEnabled;

	@Override
	public String toString() {
		return "ChatInfo{topic='" + topic + "', userId=" + userId + ", name='" + name
				+ "', logo='" + logo + "', lastMessage='" + lastMessage + "', time=" + time + '}';
	}
}
