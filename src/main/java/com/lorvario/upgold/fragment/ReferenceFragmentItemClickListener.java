package com.lorvario.upgold.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lorvario.upgold.UPGoldInfoDetailActivity;
import com.lorvario.upgold.entity.ReferenceInfo;
import com.lorvario.util.IntentUtil;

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
        Object item = parent.getItemAtPosition(position);
        if (item instanceof ReferenceInfo) {
            Bundle extras = new Bundle();
            extras.putLong("id", ((ReferenceInfo) item).id);
            extras.putInt("type", 1);
            IntentUtil.startActivity(fragment.getActivity(), UPGoldInfoDetailActivity.class, extras);
        }
    }
}
