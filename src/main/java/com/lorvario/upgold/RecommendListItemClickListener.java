/*
 * Item-click listener for the recommendation list: it hands the adapter view's item at the tapped
 * position to UPGoldInfoDetailActivity.openInfo with 2 as the last argument, where the reference
 * list passes 1.
 */
package com.lorvario.upgold;

import android.view.View;
import android.widget.AdapterView;

/**
 * Opens the tapped gold recommendation's detail.
 */
class RecommendListItemClickListener implements AdapterView.OnItemClickListener {
    final UPGoldRecommendListActivity activity;

    RecommendListItemClickListener(UPGoldRecommendListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        UPGoldInfoDetailActivity.openInfo(activity, parent.getItemAtPosition(position), 2);
    }
}
