/*
 * Moves a tapped component from the full list into the used list. It edits both adapters, the
 * empty view and the changed flag of CommonComponentsSettingActivity directly.
 */
package com.lorvario.home;

import android.view.View;
import android.widget.AdapterView;

import com.lorvario.home.entity.MyComponents;
import com.lorvario.util.AppUtils;

class CommonComponentsAddClickListener implements AdapterView.OnItemClickListener {
    final CommonComponentsSettingActivity activity;

    CommonComponentsAddClickListener(CommonComponentsSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // This is set before the cap check, so a refused tap still marks the setting as changed.
        activity.changed = true;
        // The used list is capped at four. With three used, a tap adds a fourth; the next tap only
        // shows the toast and returns.
        if (activity.usedAdapter.getCount() >= 4) {
            AppUtils.showShortToast("最多添加4个常用组件", activity);
            return;
        }
        MyComponents applicationInfo = (MyComponents) parent.getItemAtPosition(position);
        if (applicationInfo != null) {
            activity.allAdapter.remove(applicationInfo);
            activity.usedAdapter.add(applicationInfo);
            activity.allAdapter.notifyDataSetChanged();
            activity.usedAdapter.notifyDataSetChanged();
            // The empty view is hidden as soon as the used list gains an entry.
            if (activity.emptyView.getVisibility() == View.VISIBLE) {
                activity.emptyView.setVisibility(View.GONE);
            }
        }
    }
}
