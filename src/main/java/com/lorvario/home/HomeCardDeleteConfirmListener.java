/*
 * Handles the confirm button of the dialog from HomeCardLongClickListener. It deletes the card
 * from the database for the current user and, only if a row was removed, drops it from the
 * activity's adapter.
 */
package com.lorvario.home;

import android.content.DialogInterface;

import com.lorvario.database.DatabaseManager;
import com.lorvario.home.entity.model.HomeCardEntity;
import com.lorvario.util.AppUtils;

class HomeCardDeleteConfirmListener implements DialogInterface.OnClickListener {
    final HomeCardLongClickListener outer;
    final HomeCardEntity original;
    HomeCardEntity entry;

    HomeCardDeleteConfirmListener(HomeCardLongClickListener outer, HomeCardEntity original) {
        this.outer = outer;
        this.original = original;

        this.entry = original;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        int result = DatabaseManager.getInstance(outer.activity).deleteHomeCardByKey(outer.activity.getCurrentUserId(), entry);
        if (result > 0) {
            // The list is redrawn only when removeCard reports that the card was found in the
            // adapter.
            if (outer.activity.adapter.removeCard(entry)) {
                outer.activity.adapter.notifyDataSetChanged();
            }
            AppUtils.logMessage(2, "HomeCardSecondaryPageActivity--->msg = " + entry);
        }
    }
}
