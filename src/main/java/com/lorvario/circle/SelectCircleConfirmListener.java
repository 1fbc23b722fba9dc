package com.lorvario.circle;

import android.content.Intent;
import android.view.View;

import com.lorvario.circle.entity.CircleBasicInfo;
import com.lorvario.util.IntentUtil;

import java.util.Iterator;

class SelectCircleConfirmListener
    implements View.OnClickListener {

    final SelectCircleActivity activity;

    SelectCircleConfirmListener(SelectCircleActivity paramSelectCircleActivity) {
        activity = paramSelectCircleActivity;
    }

    @Override
    public void onClick(View paramView) {
        // One builder collects names and one collects numbers, kept in the same order so the two
        // comma lists line up by index.
        StringBuilder localStringBuilder1 = null;
        StringBuilder localStringBuilder2 = null;
        // With an empty list nothing happens: no result is set and the activity stays open.
        if (activity.circleAdapter.getCount() > 0) {
            Iterator localIterator = activity.circleAdapter.getItems().iterator();
            while (localIterator.hasNext()) {
                CircleBasicInfo localCircleBasicInfo = (CircleBasicInfo) localIterator.next();
                if (!localCircleBasicInfo.selected)
                    continue;
                // A builder is created at the first selected item, so a list with no selection
                // leaves both null.
                if (localStringBuilder2 == null)
                    localStringBuilder2 = new StringBuilder(localCircleBasicInfo.circleNum);
                else
                    localStringBuilder2.append("," + localCircleBasicInfo.circleNum);
                if (localStringBuilder1 == null)
                    localStringBuilder1 = new StringBuilder(localCircleBasicInfo.circleName);
                else
                    localStringBuilder1.append("," + localCircleBasicInfo.circleName);
            }
            Intent localIntent = new Intent();
            // With no selection both extras are empty strings rather than missing, so the caller
            // can read them without a null check.
            if (localStringBuilder2 == null) {
                localIntent.putExtra("circleNum", "");
            } else {
                localIntent.putExtra("circleNum", localStringBuilder2.toString());
            }
            if (localStringBuilder1 == null) {
                localIntent.putExtra("circleName", "");
            } else {
                localIntent.putExtra("circleName", localStringBuilder1.toString());
            }
            // The caller tells this result apart by the code 327.
            this.activity.setResult(327, localIntent);
            IntentUtil.finishActivity(this.activity);
        }
    }
}
