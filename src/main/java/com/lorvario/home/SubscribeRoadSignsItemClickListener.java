/*
 * Launches the component named by a tapped road sign's pkg and cls, passing its params, type 1 and
 * a position. It starts the component through IntentUtil with request code 1110.
 */
package com.lorvario.home;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lorvario.home.entity.HomeCardMsg;
import com.lorvario.util.IntentUtil;

class SubscribeRoadSignsItemClickListener implements AdapterView.OnItemClickListener {
    final SubscribeRoadSignsActivity activity;

    SubscribeRoadSignsItemClickListener(SubscribeRoadSignsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        HomeCardMsg item = (HomeCardMsg) parent.getItemAtPosition(position);
        ComponentName compName = new ComponentName(item.pkg, item.cls);
        Intent intent = new Intent();
        intent.setComponent(compName);
        Bundle bd = new Bundle();
        bd.putString("params", item.params);
        bd.putInt("type", 1);
        // pos is one less than the list position; for example, a tap on position 3 sends 2.
        bd.putInt("pos", position - 1);
        intent.putExtras(bd);
        IntentUtil.startActivityForResult(activity, intent, 1110);
    }
}
