/*
 * Opens OneAppActivity for the tapped Components entry from the activity's adapter. The entry is
 * passed as a parcelable under "components_info", which is the key OneAppActivity.onCreate reads
 * back.
 */
package com.lorvario.app;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lorvario.app.entity.Components;
import com.lorvario.util.IntentUtil;

class AllAppItemClickListener implements AdapterView.OnItemClickListener {
    final AllAppActivity activity;
    
    AllAppItemClickListener(AllAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    	Components item = activity.adapter.getItemAt(position);
        // If the adapter has no item at this position, it returns null and the tap is ignored.
        if (item != null) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("components_info", item);
            IntentUtil.startActivity(activity, OneAppActivity.class, bundle);
        }
    }
}
