/*
 * Opens the detail page of a tapped follow-up post after caching it in the app cache under
 * "follow_item".
 */
package com.lorvario.square;

import android.view.View;
import android.widget.AdapterView;

import com.lorvario.square.entity.Follow;

class SquareInfoItemClickListener implements AdapterView.OnItemClickListener {
    final SquareInfoActivity activity;

    SquareInfoItemClickListener(SquareInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) {
        Follow clickedFollow;
        // The offset subtracted from the list position depends on sortType: 2 when it is empty,
        // otherwise 1, so position 5 maps to adapter follow 3 or 4 respectively.
        if ("".equals(activity.sortType)) {
            clickedFollow = activity.adapter.getFollow(position - 2);
        } else {
            clickedFollow = activity.adapter.getFollow(position - 1);
        }
        // When getFollow yields null, nothing is cached and no detail is opened.
        if (clickedFollow != null) {
            // 缓存当前点击的跟帖信息
            activity.getApp().getCache().put("follow_item", clickedFollow);
            activity.openFollowDetail(clickedFollow.squareFollowId, clickedFollow.floor, false);
        }
    }
}
