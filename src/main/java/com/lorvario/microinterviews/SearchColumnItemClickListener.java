/*
 * Opens SubscriptionOrEditActivity for a tapped search result. The clicked position is used
 * directly as the adapter index, and that item's talkId is passed on in a Bundle.
 */
package com.lorvario.microinterviews;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lorvario.microinterviews.entity.TalkEntity;
import com.lorvario.util.IntentUtil;

class SearchColumnItemClickListener implements AdapterView.OnItemClickListener {

    final SearchColumnActivity activity;

    SearchColumnItemClickListener(SearchColumnActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TalkEntity talk = activity.adapter.getItemAt(position);
        String talkId = talk.talkId;
        Bundle b1 = new Bundle();
        // The receiving activity looks the id up under this key, so the key name has to match on
        // both sides.
        b1.putString("talkId", talkId);
        IntentUtil.startActivity(activity, SubscriptionOrEditActivity.class, b1);
    }


}
