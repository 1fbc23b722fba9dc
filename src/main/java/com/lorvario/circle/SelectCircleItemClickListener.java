/*
 * Toggles the selected flag of a tapped circle in the picker list and refreshes the adapter so the
 * change shows; the confirm listener later reads these flags. A null item is ignored.
 */
package com.lorvario.circle;

import android.view.View;
import android.widget.AdapterView;

import com.lorvario.circle.entity.CircleBasicInfo;

class SelectCircleItemClickListener
    implements AdapterView.OnItemClickListener {

    final SelectCircleActivity activity;

    SelectCircleItemClickListener(SelectCircleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CircleBasicInfo circle = (CircleBasicInfo) parent.getItemAtPosition(position);
        if (circle != null) {
            circle.selected = (!circle.selected);
            this.activity.circleAdapter.notifyDataSetChanged();
        }
    }
}
