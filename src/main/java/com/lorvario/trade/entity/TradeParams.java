/*
 * Carries the session credentials sent with trade requests. TradePrefs saves and reloads them, and
 * TradeParamsCreator rebuilds them from a Parcel. writeToParcel and the package-private Parcel
 * constructor exchange six strings in one fixed order, so any change must be made to both. isValid
 * decides whether a loaded set is complete enough to use.
 */
package com.lorvario.trade.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.lorvario.http.model2.JsonEntity;
import com.lorvario.http.util.ParcelUtil;

/**
 * 交易参数
 */
public class TradeParams implements Parcelable, JsonEntity {
	
	public String sessionId;
	public String userId;
	public String tjrToken;
	public String userToken;
	public String clientId;
	public String updateTime;
	public String remark;
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		ParcelUtil.writeString(dest, this.sessionId);
		ParcelUtil.writeString(dest, this.userId);
		ParcelUtil.writeString(dest, this.tjrToken);
		ParcelUtil.writeString(dest, this.userToken);
		ParcelUtil.writeString(dest, this.clientId);
		ParcelUtil.writeString(dest, this.updateTime);
	}

	public static final Parcelable.Creator<TradeParams> CREATOR = new TradeParamsCreator();
	
	public TradeParams(){}
	
	/**
	 * Package-private, so only code in this package, such as TradeParamsCreator, can build from a
	 * Parcel.
	 */
	TradeParams(Parcel in){
		this.sessionId = ParcelUtil.readString(in);
		this.userId = ParcelUtil.readString(in);
		this.tjrToken = ParcelUtil.readString(in);
		this.userToken = ParcelUtil.readString(in);
		this.clientId = ParcelUtil.readString(in);
		this.updateTime = ParcelUtil.readString(in);
	}
	
	/**
	 * Needs sessionId, userToken and clientId to be non-null and non-empty; userId, tjrToken and
	 * updateTime are not checked. Params from TradePrefs.loadParams with no saved session come
	 * back as empty strings and fail here.
	 */
	public boolean isValid(){
		return !TextUtils.isEmpty(sessionId)
				&& !TextUtils.isEmpty(userToken)
				&& !TextUtils.isEmpty(clientId);
	}
}
