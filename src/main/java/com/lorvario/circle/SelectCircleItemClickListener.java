package com.lorvario.circle;

import android.view.View;
import android.widget.AdapterView;

import com.lorvario.circle.entity.CircleBasicInfo;

class SelectCircleItemClickListener
    implements AdapterView.OnItemClickListener {

    final SelectCircleActivity activity;

    SelectCircleItemClickListener(SelectCircleActivity paramSelectCircleActivity) {
        activity = paramSelectCircleActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
        // A click only flips the item's selected flag; the result is built later by the confirm
        // button.
        CircleBasicInfo localCircleBasicInfo = (CircleBasicInfo) paramAdapterView.getItemAtPosition(paramInt);
        if (localCircleBasicInfo != null) {
            localCircleBasicInfo.selected = (!localCircleBasicInfo.selected);
            // The adapter is refreshed so the row redraws with its new selection state.
            this.activity.circleAdapter.notifyDataSetChanged();
        }
    }
}
