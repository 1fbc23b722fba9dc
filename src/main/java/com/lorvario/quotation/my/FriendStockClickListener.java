/*
 * Opens the friend stock details screen for a tapped row of the friends' list. It passes the row
 * owner's id under "taUserId" and a "friendBack" value of 1.
 */
package com.lorvario.quotation.my;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lorvario.quotation.friend.FriendStockDetailsActivity;
import com.lorvario.quotation.friend.data.FriendStockData;
import com.lorvario.util.IntentUtil;

class FriendStockClickListener implements AdapterView.OnItemClickListener {
    final MyFriendStockListFragment fragment;
    
    FriendStockClickListener(final MyFriendStockListFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int position, long id) {
        FriendStockData friendStockData = fragment.adapter.getItemAt(position);
        // A position with no row data does nothing, so a tap on it opens no screen.
        if (friendStockData != null) {
            Bundle b = new Bundle();
            b.putString("taUserId", friendStockData.userId);
            b.putInt("friendBack", 1);
            IntentUtil.startActivity(fragment.getActivity(), FriendStockDetailsActivity.class, b);
        }
    }
}
