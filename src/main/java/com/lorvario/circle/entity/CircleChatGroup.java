/*
 * A chat room summary that can be read as a JsonEntity and passed between screens as a Parcelable.
 */
package com.lorvario.circle.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorvario.http.model2.JsonEntity;

/**
 * A circle's chat room as its home page lists it: the circle and its newest message.
 */
public class CircleChatGroup implements JsonEntity, Parcelable {
	public String circleNum;
	/** Time of the newest message. */
	public String time;
	/** The newest message and its sender. */
	public String say;
	public String name;

	public CircleChatGroup() {
	}

	/**
	 * Reads the four strings in the same order writeToParcel writes them; changing one order
	 * without the other mixes up the fields.
	 */
	CircleChatGroup(Parcel in) {
		circleNum = in.readString();
		time = in.readString();
		say = in.readString();
		name = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(circleNum);
		dest.writeString(time);
		dest.writeString(say);
		dest.writeString(name);
	}

	/**
	 * Android rebuilds instances from a parcel through this field, so it must stay public, static
	 * and named CREATOR.
	 */
	public static final Creator<CircleChatGroup> CREATOR = new Creator<CircleChatGroup>() {
		@Override
		public CircleChatGroup createFromParcel(Parcel in) {
			return new CircleChatGroup(in);
		}

		@Override
		public CircleChatGroup[] newArray(int size) {
			return new CircleChatGroup[size];
		}
	};
}
