/*
 * Singleton with a single call that posts getCircleHomeInfo to the circle address's circleHome
 * endpoint. It keeps no requester of its own and borrows TjrCircleApi's.
 */
package com.lorvario.http.tjrcpt;

import android.os.RemoteException;

import com.lorvario.http.TjrBaseApi;

import org.apache.http.message.BasicNameValuePair;

/**
 * The circle home page's client: asks the circle server for a circle's home info (the user's role
 * and points there) newer than the version the device holds. It shares TjrCircleApi's requester.
 */
public class TjrApiClient {
	private static TjrApiClient instance;

	public static synchronized TjrApiClient getInstance() {
		if (instance == null) {
			instance = new TjrApiClient();
		}
		return instance;
	}

	public String getCircleHomeInfo(long userId, String circleNum, String version) throws RemoteException {
		// Unlike the other clients, the endpoint URL is rebuilt on every call instead of being
		// stored in a field.
		return TjrCircleApi.getInstance().getRequester().request(
				TjrBaseApi.mApiTjrCircleUri.uri() + "/circleHome.do",
				new BasicNameValuePair("method", "getCircleHomeInfo"),
				new BasicNameValuePair("userId", String.valueOf(userId)),
				new BasicNameValuePair("circleNum", circleNum),
				new BasicNameValuePair("version", version));
	}
}
