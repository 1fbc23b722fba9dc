/*
 * Confirmation dialog for clearing the cache: confirm dismisses the activity's clearDialog and
 * then calls clearCache, while cancel only dismisses. It reaches the activity through the
 * ClearHolder passed in.
 */
package com.lorvario.home;

import android.content.Context;

import com.lorvario.http.widget.dialog.base.BaseDialog;

class HomeSettingClearDialog extends BaseDialog {
    final HomeSettingActivity.ClearHolder holder;

    HomeSettingClearDialog(HomeSettingActivity.ClearHolder activity, Context ctx) {
        super(ctx);
        this.holder = activity;
    }

    @Override
    public void onConfirm() {
        holder.activity.clearDialog.dismiss();
        holder.activity.clearCache();
    }

    @Override
    public void onCancel() {
        holder.activity.clearDialog.dismiss();
    }
}
