/*
 * Pull-to-refresh listener for the activity. A normal pull loads moments newer than the list with
 * RefreshCallback; when the activity was opened from a message, it reloads by msgId with
 * CommentDeleteCallback.
 */
package com.lorvario.friendscircle;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class PullRefreshListener
	implements PullToRefreshBase.OnRefreshListener<ListView>
{
	final OthersFriendsCircleActivity activity;

	PullRefreshListener(OthersFriendsCircleActivity activity)
	{
		this.activity = activity;
	}

	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		if (!activity.fromMessage)
			activity.circleLoader.loadNewer(activity.myUserId, activity.targetUserId, activity.reqCode, new RefreshCallback(this));
		else
			activity.circleLoader.loadPage(activity.myUserId, activity.targetUserId, activity.msgId, activity.reqCode, new CommentDeleteCallback(this));
	}
}
