package com.lorvario.chat.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Backs ChatMytopic.CREATOR; createFromParcel delegates to the Parcel constructor.
 */
final class ChatMytopicCreator implements Parcelable.Creator<ChatMytopic> {
	public ChatMytopic createFromParcel(Parcel in) {
		return new ChatMytopic(in);
	}

	public ChatMytopic[] newArray(int size) {
		return new ChatMytopic[size];
	}
}
