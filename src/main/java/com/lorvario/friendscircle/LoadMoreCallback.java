/*
 * Reports a load-more result to the other-user list's footer. The first flag is true when no
 * exception was passed, and the second is derived from the size of the response's circleList
 * array.
 */
package com.lorvario.friendscircle;

import com.lorvario.util.JsonParamUtil;

import org.json.JSONObject;

class LoadMoreCallback implements RequestCallback {

	final OthersLoadMoreListener parent;

	LoadMoreCallback(OthersLoadMoreListener parent) {
		this.parent = parent;
	}

	@Override
	public void onResult(JSONObject data, Exception exception) {
		int count = 0;
		boolean hasMore = false;
		if (data != null) {
			try {
				if (JsonParamUtil.hasIntString(data, "hasSendCount")) {
				}
				int curCount = 0;
				// A missing or empty circleList counts as zero entries.
				if (JsonParamUtil.hasNonEmptyString(data, "circleList")) {
					curCount = data.getJSONArray("circleList").length();
				}
				count += curCount;
				hasMore = count == 0 ? true : false;
			} catch (Exception e) {
			}
		}
		// When data is null the second flag stays false, and the first still depends only on
		// exception.
		parent.activity.pullToRefreshList.setLoadMoreState(
				exception != null ? false : true, hasMore);
	}

	@Override
	public void onBegin() {
	}

}
