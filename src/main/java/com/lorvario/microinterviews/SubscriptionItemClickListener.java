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
        // Subtracts 2 to skip two header rows above the issues; a tap on a header gives a negative
        // index.
        IssueEntity item = (IssueEntity) activity.adapter
                .getItemAt(position - 2);
        if (item != null) {

            Bundle b = new Bundle();
            // The "issueId" and "talkId" extras are filled from createTime and endTime exactly as
            // the receiving screen reads them.
            b.putString("issueId", String
                    .valueOf(item.createTime));
            b.putString("talkId", String
                    .valueOf(item.endTime));
            b.putString("issueTitle",
                    item.description);

            // A talkCount of 1 marks the issue as unread; it is cleared in the list and in the
            // local store before opening it.
            if (item.talkCount == 1) {
                item.talkCount = 0;
                activity.adapter
                        .notifyDataSetChanged();
                activity.getApp().getDatabaseManager()
                        .updateIssue(item,
                                activity.getApp()
                                        .getCurrentUser().getUserId(), 0);
            }

            IntentUtil.startActivity(activity, VoiceRoomActivity.class, b);
        }
    }


}
