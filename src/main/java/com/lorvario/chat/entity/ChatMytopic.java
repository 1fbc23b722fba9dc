/*
 * Holds one entry of the chat list (the other user, their name and avatar, the last message, the
 * unread count and a status) and carries it between Android components as a Parcel.
 */
package com.lorvario.chat.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorvario.http.model2.JsonEntity;
import com.lorvario.http.util.ParcelUtil;

/*
*模型类：聊天项对应的话题实体模型类
 */
public class ChatMytopic implements Parcelable, JsonEntity{

	public int topicId;
	/**聊天对象用户的ID*/
	public String chatUserId;
	public String chatName;
	public String avatarUrl;
	/**该对话最后的消息内容对应的消息id*/
	public String lastMessageId;
	/**该对话最后的消息内容*/
	public String lastMessageText;
	public String lastMessageTime;
	/**未读消息数目*/
	public int unreadCount;
	public int status;
	
	public ChatMytopic() {
	}
	
	/**
	 * Reads the six strings and then the two ints in exactly the order writeToParcel writes them.
	 * Any new field must go at the same position in both methods, or every later value is read
	 * into the wrong field.
	 */
	ChatMytopic(Parcel source) {
		chatUserId = ParcelUtil.readString(source);
		chatName = ParcelUtil.readString(source);
		avatarUrl = ParcelUtil.readString(source);
		lastMessageId = ParcelUtil.readString(source);
		lastMessageText = ParcelUtil.readString(source);
		lastMessageTime = ParcelUtil.readString(source);
		unreadCount = source.readInt();
		status = source.readInt();
	}
	
	public static final Creator<ChatMytopic> CREATOR = new ChatMytopicCreator();
	
	@Override
	public int describeContents() {
		// No file descriptors are written, so there are no special content flags.
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		ParcelUtil.writeString(dest, chatUserId);
		ParcelUtil.writeString(dest, chatName);
		ParcelUtil.writeString(dest, avatarUrl);
		ParcelUtil.writeString(dest, lastMessageId);
		ParcelUtil.writeString(dest, lastMessageText);
		ParcelUtil.writeString(dest, lastMessageTime);
		dest.writeInt(unreadCount);
		dest.writeInt(status);
	}

}
