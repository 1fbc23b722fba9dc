/*
 * Opens the result screen for a circle tapped in the search list, passing its number under
 * circleNum.
 */
package com.lorvario.circle;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lorvario.circle.entity.CircleInfo;
import com.lorvario.util.IntentUtil;

class SearchCircleItemClickListener
    implements AdapterView.OnItemClickListener {

    final SearchCircleByCircleNoActivity activity;

    SearchCircleItemClickListener(SearchCircleByCircleNoActivity paramSearchCircleByCircleNoActivity) {
        activity = paramSearchCircleByCircleNoActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
        // A null item makes the tap do nothing.
        CircleInfo localCircleInfo = (CircleInfo) paramAdapterView.getItemAtPosition(paramInt);
        if (localCircleInfo != null) {
            Bundle localBundle = new Bundle();
            // String.valueOf turns the number into text, so the target screen receives, for
            // example, "1024" as a String extra rather than a numeric one.
            localBundle.putString("circleNum", String.valueOf(localCircleInfo.circleNum));
            IntentUtil.startActivity(this.activity, QueryCircleResultActivity.class, localBundle);
        }
    }
}
