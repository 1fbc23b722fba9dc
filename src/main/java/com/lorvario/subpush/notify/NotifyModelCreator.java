/*
 * Parcelable creator for NotifyModel: createFromParcel and newArray delegate to public helpers
 * that call the package-private Parcel constructor and allocate a typed array.
 */
package com.lorvario.subpush.notify;

import android.os.Parcel;
import android.os.Parcelable;

final class NotifyModelCreator implements Parcelable.Creator<NotifyModel> {

	@Override
	public NotifyModel createFromParcel(Parcel in) {
		return createModel(in);
	}
	
	public NotifyModel createModel(Parcel in) {
		return new NotifyModel(in);
	}

	@Override
	public NotifyModel[] newArray(int size) {
		return newModelArray(size);
	}
	
	public NotifyModel[] newModelArray(int size) {
		return new NotifyModel[size];
	}

}
