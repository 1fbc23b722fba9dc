package com.lorvario.upgold.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lorvario.upgold.UPGoldInfoDetailActivity;
import com.lorvario.upgold.entity.ReferenceInfo;
import com.lorvario.util.IntentUtil;

/**
 * Opens the tapped gold recommendation's detail.
 */
class RecommendFragmentItemClickListener implements AdapterView.OnItemClickListener {
    final UPGoldRecommendFragment fragment;

    RecommendFragmentItemClickListener(UPGoldRecommendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        if (item instanceof ReferenceInfo) {
            Bundle extras = new Bundle();
            extras.putLong("id", ((ReferenceInfo) item).id);
            extras.putInt("type", 2);
            IntentUtil.startActivity(fragment.getActivity(), UPGoldInfoDetailActivity.class, extras);
        }
    }
}
