package com.lorvario.microinterviews;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lorvario.microinterviews.entity.IssueEntity;
import com.lorvario.util.IntentUtil;

/**
 * 我作为嘉宾监听
 *
 */
class IamGuestItemClickListener implements AdapterView.OnItemClickListener {

    final IamGuestActivity activity;
    
    IamGuestItemClickListener(IamGuestActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        IssueEntity issue = (IssueEntity) parent.getItemAtPosition(position);

        if (null != issue) {
            Bundle bundle = new Bundle();
            // The voice room receives the issue and talk ids as "issueId" and "talkId", both as
            // strings. The keys must match what VoiceRoomActivity reads.
            bundle.putString("issueId", String.valueOf(issue.issueId));
            bundle.putString("talkId", String.valueOf(issue.talkId));
            IntentUtil.startActivity(activity, VoiceRoomActivity.class, bundle);
        }
        
        
    }
}
