/*
 * On a long press of a home card, shows a confirmation dialog. The positive button deletes the
 * card through HomeCardDeleteConfirmListener; the negative button only closes the dialog.
 */
package com.lorvario.home;

import android.app.AlertDialog;
import android.view.View;

import com.lorvario.home.entity.model.HomeCardEntity;

class HomeCardLongClickListener implements View.OnLongClickListener {
    final HomeCardSecondaryPageActivity activity;

    HomeCardLongClickListener(HomeCardSecondaryPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View view) {
        final HomeCardEntity msg = (HomeCardEntity) view.getTag();
        // A view with no card tag returns false, so the long click is not consumed.
        if (msg == null) {
            return false;
        }
        AlertDialog dlg = new AlertDialog.Builder(activity)
                .setTitle("删除该内容")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new HomeCardDeleteConfirmListener(this, msg)).create();
        dlg.show();
        return true;
    }
}
