/*
 * Keeps three things in step: the adapter's selected position, the activity's selectedItem taken
 * from that same position, and a notifyDataSetChanged so the grid redraws with the new selection.
 */
package com.lorvario.upgold;

import android.view.View;
import android.widget.AdapterView;

/**
 * Marks the tapped renewal choice as the one to buy.
 */
class GridItemClickListener implements AdapterView.OnItemClickListener {
    final UPGoldRechargeActivity activity;

    GridItemClickListener(UPGoldRechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.adapter.setSelectedPosition(position);
        activity.selectedItem = activity.adapter.getItemAt(position);
        activity.adapter.notifyDataSetChanged();
    }
}
