/*
 * Pull-to-refresh handler for the voice room. Until issueInfo is loaded, a refresh loads the issue
 * info. After that, each refresh reloads comments from the start with the arguments "0", "0", 0,
 * 0.
 */
package com.lorvario.microinterviews;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class VoiceRoomRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

    final VoiceRoomActivity activity;

    VoiceRoomRefreshListener(VoiceRoomActivity activity) {
        this.activity = activity;
    }

    /**
     * Description:下拉刷新（刷新最新数据）
     */
    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        if (activity.issueInfo == null) {
            activity.loadIssueInfo();
        } else {
            activity
                    .loadComments("0", "0",
                            0,
                            0);
        }

    }


}
