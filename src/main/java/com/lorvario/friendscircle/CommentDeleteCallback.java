/*
 * Refresh callback for the other-user screen. It ends the pull-to-refresh with a success flag that
 * is true when no exception was passed.
 */
package com.lorvario.friendscircle;

import com.lorvario.util.AppUtils;

import org.json.JSONObject;

/**
 * 刷新结果回调：列表为空时提示观点已删除并关闭页面
 *
 */
class CommentDeleteCallback implements RequestCallback {

	final PullRefreshListener parent;

	CommentDeleteCallback(PullRefreshListener parent) {
		this.parent = parent;
	}

	@Override
	public void onResult(JSONObject data, Exception exception) {
		parent.activity.pullToRefreshList.onRefreshComplete(exception == null ? true: false);
		// A null adapter skips the empty check; finishDelayed schedules the close only when
		// hidePanelsIfShown returns false.
		if (parent.activity.adapter != null && parent.activity.adapter.getCount() == 0) {
			AppUtils.showShortToast("该观点已被删除", parent.activity);
			parent.activity.finishDelayed();
		}
	}

	@Override
	public void onBegin() {
	}
}
