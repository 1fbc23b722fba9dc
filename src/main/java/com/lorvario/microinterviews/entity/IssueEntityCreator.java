/*
 * Rebuilds IssueEntity objects from a Parcel and allocates typed arrays; the raw Creator overrides
 * only forward to the typed helpers.
 */
package com.lorvario.microinterviews.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class IssueEntityCreator implements Parcelable.Creator {

	IssueEntityCreator() {
	}

	public IssueEntity readIssueEntity(Parcel source) {
        return new IssueEntity(source);
    }

    public IssueEntity[] newIssueEntityArray(int size) {
        return new IssueEntity[size];
    }

	@Override
	public Object createFromParcel(Parcel source) {
		return readIssueEntity(source);
	}

	@Override
	public Object[] newArray(int size) {
		return newIssueEntityArray(size);
	}

}
