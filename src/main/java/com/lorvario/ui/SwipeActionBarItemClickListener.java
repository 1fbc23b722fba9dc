/*
 * Forwards list item clicks to the host PullToRefreshTjrBaseActionBarSwipeActivity's onItemClick
 * with parent, view, position and id unchanged, mirroring ActionBarItemClickListener for the swipe
 * activity.
 */
package com.lorvario.ui;

import android.view.View;
import android.widget.AdapterView;

class SwipeActionBarItemClickListener implements AdapterView.OnItemClickListener {

    /** 宿主 */
    final PullToRefreshTjrBaseActionBarSwipeActivity activity;

    SwipeActionBarItemClickListener(PullToRefreshTjrBaseActionBarSwipeActivity activity){
        this.activity = activity;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.onItemClick(parent, view, position, id);
    }
}
