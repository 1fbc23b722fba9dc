/*
 * Tap handler for the reference list that passes the tapped adapter item to the detail screen.
 */
package com.lorvario.upgold.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.lorvario.upgold.UPGoldInfoDetailActivity;

/**
 * Opens the tapped gold reference's detail.
 */
class ReferenceFragmentItemClickListener implements AdapterView.OnItemClickListener {
    final UPGoldReferenceFragment fragment;

    ReferenceFragmentItemClickListener(UPGoldReferenceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The last argument is 1 here and 2 in the recommendation list's listener; getActivity()
        // is null once the fragment is detached.
        UPGoldInfoDetailActivity.openInfo(fragment.getActivity(), parent.getItemAtPosition(position), 1);
    }
}
