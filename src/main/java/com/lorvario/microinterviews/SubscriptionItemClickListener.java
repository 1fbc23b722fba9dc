/*
 * Opens the voice room for a tapped issue and passes on its issueId, talkId and issueTitle. Before
 * opening it, any unread mark on the issue is cleared in memory and in the database.
 */
package com.lorvario.microinterviews;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lorvario.microinterviews.entity.IssueEntity;
import com.lorvario.util.IntentUtil;

class SubscriptionItemClickListener implements AdapterView.OnItemClickListener {

    final SubscriptionOrEditActivity activity;

    SubscriptionItemClickListener(SubscriptionOrEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list position is shifted down by two before indexing the adapter, so row 2 reads
        // item 0. If the item comes back null, the click does nothing.
        IssueEntity item = activity.adapter
                .getItemAt(position - 2);
        if (item != null) {

            Bundle b = new Bundle();
            b.putString("issueId", String
                    .valueOf(item.issueId));
            b.putString("talkId", String
                    .valueOf(item.talkId));
            b.putString("issueTitle",
                    item.issueTitle);

            // A count of 1 marks the issue as unread; it is cleared in the list and in the
            // local store before opening it.
            if (item.count == 1) {
                item.count = 0;
                activity.adapter
                        .notifyDataSetChanged();
                // The current user's database record is updated with 0, matching the in-memory
                // count that was just cleared, so the adapter and the store agree.
                activity.getApp().getDatabaseManager()
                        .updateGuestTalkRead(item,
                                activity.getApp()
                                        .getCurrentUser().getUserId(), 0);
            }

            IntentUtil.startActivity(activity, VoiceRoomActivity.class, b);
        }
    }


}
