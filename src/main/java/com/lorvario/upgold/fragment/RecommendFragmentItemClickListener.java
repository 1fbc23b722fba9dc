/*
 * Tap handler for the recommendation list that passes the tapped adapter item to the detail
 * screen.
 */
package com.lorvario.upgold.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.lorvario.upgold.UPGoldInfoDetailActivity;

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
        // The last argument is 2 here and 1 in the reference list's listener; getActivity() is
        // null once the fragment is detached.
        UPGoldInfoDetailActivity.openInfo(fragment.getActivity(), parent.getItemAtPosition(position), 2);
    }
}
