/*
 * Rebuilds TalkEntity objects from a Parcel for TalkEntity.CREATOR; the raw Creator methods
 * forward to typed helpers that call the Parcel constructor or allocate a TalkEntity array.
 */
package com.lorvario.microinterviews.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class TalkEntityCreator implements Parcelable.Creator {

	TalkEntityCreator() {
	}

	public TalkEntity readTalkEntity(Parcel source) {
        return new TalkEntity(source);
    }

    public TalkEntity[] newTalkEntityArray(int size) {
        return new TalkEntity[size];
    }

	@Override
	public Object createFromParcel(Parcel source) {
		return readTalkEntity(source);
	}

	@Override
	public Object[] newArray(int size) {
		return newTalkEntityArray(size);
	}

}
