/*
 * Opens SubscriptionOrEditActivity for the tapped talk, passing its talkId as the string "talkId"
 * and the whole TalkEntity as the parcelable "talkEntity".
 */
package com.lorvario.microinterviews;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lorvario.microinterviews.entity.TalkEntity;
import com.lorvario.util.IntentUtil;

/**
 * 好友home 访谈列表
 *
 */
class FriendTalkItemClickListener implements AdapterView.OnItemClickListener {

    final FriendTalkActivity activity;
    
    FriendTalkItemClickListener(FriendTalkActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TalkEntity talk = (TalkEntity) parent.getItemAtPosition(position);
        // getItemAtPosition may return null, for example when the tapped row holds no talk;
        // nothing opens then.
        if (null != talk) {
            Bundle bundle = new Bundle();
            bundle.putString("talkId", talk.talkId);
            bundle.putParcelable("talkEntity", talk);
            IntentUtil.startActivity(activity, SubscriptionOrEditActivity.class, bundle);
        } 
    }
}
