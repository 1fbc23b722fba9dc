/*
 * Background task that posts one advert report and returns nothing.
 */
package com.lorvario.task;

import com.lorvario.http.service.AdvertService;

/**
 * Reports to the server that the user was shown or clicked an advert. Failures are ignored.
 */
public class AdvertReportTask extends BaseAsyncTask<Void, Void, Void> {
	private final long userId;
	private final String url;
	private final int flag;

	public AdvertReportTask(long userId, String url, int flag) {
		this.userId = userId;
		this.url = url;
		this.flag = flag;
	}

	@Override
	protected Void doInBackground(Void... params) {
		try {
			// The user id is sent as a string; any exception is swallowed, so the task ends
			// quietly on failure.
			AdvertService.create().report(String.valueOf(userId), url, flag);
		} catch (Exception e) {
		}
		return null;
	}
}
