/*
 * Handles the title popup menu. action_0 shows the user's own watchlist and action_1 the friends'
 * list; each retitles the screen and records listType as 0 or 1. Returning false leaves the event
 * unconsumed.
 */
package com.lorvario.quotation.my;

import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;

import com.lorvario.R;

class StockMenuListener implements PopupMenu.OnMenuItemClickListener {
    final MyStockListActivity activity;
    
    StockMenuListener(final MyStockListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
        case R.id.action_0:
            activity.tvTitle.setText(activity.getString(R.string.myStockList));
            activity.showMyStocks();
            activity.listType = 0;
            break;

        case R.id.action_1:
            activity.tvTitle.setText(activity.getString(R.string.myFrdsStockList));
            // The fragment switch is skipped when the friends' list is already showing.
            if (activity.listType != 1) {
                activity.switchFragment(1);
            }
            activity.listType = 1;
            break;
        }

        return false;
    }
}
