package com.lorvario.circle;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lorvario.circle.entity.CircleUserRef;
import com.lorvario.util.IntentUtil;

class SelectPartyBackgroundItemClickListener
    implements AdapterView.OnItemClickListener {

    final SelectPartyBackgroundImageActivity activity;

    SelectPartyBackgroundItemClickListener(SelectPartyBackgroundImageActivity paramSelectPartyBackgroundImageActivity) {
        activity = paramSelectPartyBackgroundImageActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
        Intent localIntent = new Intent();
        Bundle localBundle = new Bundle();
        // the list has a header row, so positions are shifted by one
        CircleUserRef localCircleUserRef = this.activity.adapter.getItemAt(paramInt - 1);
        // The entry's name field is returned under the image URL key.
        localBundle.putString("imageURL", localCircleUserRef.name);
        localIntent.putExtras(localBundle);
        // The caller tells this result apart by the code 56.
        this.activity.setResult(56, localIntent);
        IntentUtil.finishActivity(this.activity);
    }
}
