package com.lorvario.chat.entity;

/**
 * One message of a chat list: content with its kind's marker ("[tjr_voice]=", "[tjr_img]=", ...),
 * sender, send time and sending state; showTime is the time label the list gives it.
 */
public class ChatMessage {
	public String content;
	public String senderId;
	public String headUrl;
	public int vipType;
	public String sendTime;
	public String showTime;
	public boolean sending;
	public boolean sendFailed;
}
