/*
 * Returns the tapped background image to the caller with result code 56 and finishes the picker.
 */
package com.lorvario.circle;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lorvario.circle.entity.CircleUserRef;
import com.lorvario.util.IntentUtil;

class SelectPartyBackgroundItemClickListener
    implements AdapterView.OnItemClickListener {

    final SelectPartyBackgroundImageActivity activity;

    SelectPartyBackgroundItemClickListener(SelectPartyBackgroundImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // the list has a header row, so positions are shifted by one
        CircleUserRef ref = this.activity.adapter.getItemAt(position - 1);
        // The item's name is what is returned as imageURL, so the adapter's items must carry the
        // image address in that field.
        bundle.putString("imageURL", ref.name);
        intent.putExtras(bundle);
        this.activity.setResult(56, intent);
        IntentUtil.finishActivity(this.activity);
    }
}
