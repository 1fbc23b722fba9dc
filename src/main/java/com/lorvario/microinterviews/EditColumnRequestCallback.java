/*
 * Dialog callbacks for deleting a talk: confirm dismisses the activity's delete dialog and then
 * calls deleteTalk, while cancel only dismisses it.
 */
package com.lorvario.microinterviews;

import android.content.Context;

import com.lorvario.http.widget.dialog.base.BaseDialog;

/**
 * 删除访谈对话框点击监听
 *
 */
class EditColumnRequestCallback extends BaseDialog {

    final EditColumnActivity activity;
    
    EditColumnRequestCallback(EditColumnActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }
    
    @Override
    public void onConfirm() {
        // The dialog is closed before the delete starts, so it does not stay on screen during
        // deletion.
        activity.deleteDialog.dismiss();
        activity.deleteTalk();
    }
    
    @Override
    public void onCancel() {
        activity.deleteDialog.dismiss();
    }
}
