/*
 * Finishes a pull-to-refresh of the circle list: it ends the refresh indicator, marking success
 * only when no exception came back, and then shows or hides the empty view from the adapter's row
 * count.
 */
package com.lorvario.friendscircle;

import android.view.View;

import org.json.JSONObject;

import com.lorvario.util.JsonParamUtil;

class CircleRefreshCallback implements RequestCallback {

    final CircleRefreshListener refreshListener;

    @Override
    public void onBegin() {

    }

    CircleRefreshCallback(CircleRefreshListener listener) {
        refreshListener = listener;
    }

    @Override
    public void onResult(JSONObject json, Exception exception) {
        if (json != null) {
            try {
                JsonParamUtil.hasIntString(json, "hasSendCount");
            } catch (Exception e) {
            }
        }

        refreshListener.circleActivity.pullToRefreshList.onRefreshComplete(exception == null);

        // Checked after onRefreshComplete on every reply. For example, getCount() of 0 shows
        // emptyView, and 1 or more hides it.
        if (refreshListener.circleActivity.adapter.getCount() < 1) {
            refreshListener.circleActivity.emptyView.setVisibility(View.VISIBLE);
        } else {
            refreshListener.circleActivity.emptyView.setVisibility(View.GONE);
        }
    }
}
