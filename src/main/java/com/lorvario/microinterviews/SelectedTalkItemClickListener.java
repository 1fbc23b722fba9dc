/*
 * Opens CreateNewProgramActivity for the tapped talk. The Bundle carries the talk's id, logo and
 * name, plus extType, extContent, title, circleNum and circleName, which the selection activity
 * holds and passes through unchanged.
 */
package com.lorvario.microinterviews;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lorvario.microinterviews.entity.TalkEntity;
import com.lorvario.util.IntentUtil;

class SelectedTalkItemClickListener implements AdapterView.OnItemClickListener {

    final SelectedTalktActivity activity;

    SelectedTalkItemClickListener(SelectedTalktActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is taken from the AdapterView rather than the adapter, so the position needs no
        // manual offset for any header rows. A null result is ignored and nothing opens.
        TalkEntity tE = (TalkEntity) parent.getItemAtPosition(position);
        if (tE != null) {
            Bundle b1 = new Bundle();
            b1.putString("talkId", tE.talkId);
            b1.putString("talkLogo", tE.talkLogo);
            b1.putString("extType", activity.extType);
            b1.putString("extContent", activity.extContent);
            b1.putString("title", activity.title);
            b1.putString("talkName", tE.talkName);
            b1.putString("circleNum", activity.circleNum);
            b1.putString("circleName", activity.circleName);

            IntentUtil.startActivity(activity, CreateNewProgramActivity.class, b1);

        }
    }


}
