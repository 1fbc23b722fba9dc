/*
 * Opens GameBeforeActivity for the tapped game row, passing the item's circleNum and gameId plus
 * the fragment's gameType under the key role.
 */
package com.lorvario.circle.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lorvario.circle.GameBeforeActivity;
import com.lorvario.circle.entity.CircleGameItem;
import com.lorvario.util.IntentUtil;

class PmiGameItemClickListener implements AdapterView.OnItemClickListener {
    final CirclePmiGameFragment fragment;

    PmiGameItemClickListener(CirclePmiGameFragment pmiGameFragment) {
        fragment = pmiGameFragment;
    }

    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
        CircleGameItem item = (CircleGameItem) adapterview.getItemAtPosition(i);
        // A null item at the tapped position opens nothing.
        if (item != null) {
            Bundle bundle = new Bundle();
            bundle.putString("circleNum", item.circleNum);
            bundle.putLong("gameId", item.gameId);
            // The key is role but the value is the fragment's gameType, so the next screen
            // receives gameType under that name.
            bundle.putInt("role", fragment.gameType);
            IntentUtil.startActivity(fragment.getActivity(), GameBeforeActivity.class, bundle);
        }
    }
}
