/*
 * Chat room confirmation dialog: cancelling only closes it, while confirming closes it and then
 * asks the owning activity to toggle its live state.
 */
package com.lorvario.circle;

import android.content.Context;

import com.lorvario.http.widget.dialog.base.BaseDialog;

class CircleChatRoomDialog extends BaseDialog {
    final CircleChatRoomActivity activity;


    CircleChatRoomDialog(CircleChatRoomActivity activity, Context context) {

        super(context);

        this.activity = activity;

    }


    @Override
    public void onCancel() {

        dismiss();

    }


    @Override
    public void onConfirm() {

        dismiss();

        this.activity.toggleLive();

    }
}
