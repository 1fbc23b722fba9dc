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
            // The voice room receives createTime as "issueId" and endTime as "talkId", both as
            // strings. The keys must match what VoiceRoomActivity reads.
            bundle.putString("issueId", String.valueOf(issue.createTime));
            bundle.putString("talkId", String.valueOf(issue.endTime));
            IntentUtil.startActivity(activity, VoiceRoomActivity.class, bundle);
        }
        
        
    }
}
