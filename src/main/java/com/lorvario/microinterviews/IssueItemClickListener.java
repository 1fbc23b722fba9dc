package com.lorvario.microinterviews;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lorvario.microinterviews.entity.IssueEntity;
import com.lorvario.util.IntentUtil;

/**
 * Opens the voice room for the tapped issue.
 */
final class IssueItemClickListener implements AdapterView.OnItemClickListener {
    final IssueListWithArticletActivity activity;

    IssueItemClickListener(final IssueListWithArticletActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        final IssueEntity item = (IssueEntity) parent.getItemAtPosition(position);
        if (item != null) {
            final Bundle bundle = new Bundle();
            // The room reads the issue and talk ids as "issueId" and "talkId".
            bundle.putString("issueId", String.valueOf(item.issueId));
            bundle.putString("talkId", String.valueOf(item.talkId));
            bundle.putString("issueTitle", item.issueTitle);
            IntentUtil.startActivity(this.activity, VoiceRoomActivity.class, bundle);
        }
    }
}
