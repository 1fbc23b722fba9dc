/*
 * Item-click listener for the reference list: it passes the adapter view's item at the tapped
 * position to UPGoldInfoDetailActivity.openInfo with 1 as the last argument, where the
 * recommendation list passes 2.
 */
package com.lorvario.upgold;

import android.view.View;
import android.widget.AdapterView;

/**
 * Opens the tapped gold reference's detail.
 */
class ReferenceListItemClickListener implements AdapterView.OnItemClickListener {
    final UPGoldReferenceListActivity activity;

    ReferenceListItemClickListener(UPGoldReferenceListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        UPGoldInfoDetailActivity.openInfo(activity, parent.getItemAtPosition(position), 1);
    }
}
