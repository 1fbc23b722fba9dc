/*
 * Handles the reply to a request for older circle entries and tells the activity's pull-to-refresh
 * list that loading more has ended and whether more pages remain. The list is reached through the
 * CircleLoadMoreListener that created this callback.
 */
package com.lorvario.friendscircle;

import org.json.JSONObject;

import com.lorvario.util.JsonParamUtil;

class CircleLoadMoreCallback implements RequestCallback {

    final CircleLoadMoreListener loadMoreListener;

    @Override
    public void onBegin() {
    }

    CircleLoadMoreCallback(CircleLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    @Override
    public void onResult(JSONObject json, Exception exception) {

        boolean noMore = false;

        if (json != null) {
            try {

                if (JsonParamUtil.hasIntString(json, "hasSendCount")) {
                }

                int count = 0;
                // Counts circleList entries only when JsonParamUtil.hasNonEmptyString accepts that
                // field. Any exception inside the try leaves noMore false.
                count = JsonParamUtil.hasNonEmptyString(json, "circleList") ? (count + json
                        .getJSONArray("circleList").length()) : count;

                if (count == 0) {
                    noMore = true;
                }

            } catch (Exception e) {
            }
        }

        // Runs for every reply, including a null json or a failed request, so the list always
        // leaves its loading state. noMore is true only when a parsed reply held zero entries.
        loadMoreListener.circleActivity.pullToRefreshList.setLoadMoreState(true, noMore);
    }

}
