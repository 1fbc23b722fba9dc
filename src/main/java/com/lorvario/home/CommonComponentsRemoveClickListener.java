/*
 * Reverses the add listener: a tapped used component goes back into the full list and the activity
 * is marked changed. No cap applies in this direction.
 */
package com.lorvario.home;

import android.view.View;
import android.widget.AdapterView;

import com.lorvario.home.entity.MyComponents;

class CommonComponentsRemoveClickListener implements AdapterView.OnItemClickListener {
    final CommonComponentsSettingActivity activity;

    CommonComponentsRemoveClickListener(CommonComponentsSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.changed = true;
        MyComponents applicationInfo = (MyComponents) parent.getItemAtPosition(position);
        if (applicationInfo != null) {
            activity.usedAdapter.remove(applicationInfo);
            activity.allAdapter.add(applicationInfo);
            activity.usedAdapter.notifyDataSetChanged();
            activity.allAdapter.notifyDataSetChanged();
            // Once the last used entry is gone the empty view is shown again, undoing what the add
            // listener hid.
            if (activity.usedAdapter.getCount() == 0) {
                activity.emptyView.setVisibility(View.VISIBLE);
            }
        }
    }
}
