/*
 * Ends the share picker with a result the caller reads. The tapped position becomes "type", so the
 * order of targets in the list decides each value; e.g. position 2 returns type 2.
 */
package com.lorvario.hotnews;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Hands the tapped share target back to the caller: result code 1929 with its position as "type".
 */
class ShareItemClickListener implements AdapterView.OnItemClickListener {

    final ShareActivity activity;

    ShareItemClickListener(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        intent.putExtra("type", position);
        activity.setResult(1929, intent);
        activity.closeActivity();
    }
}
