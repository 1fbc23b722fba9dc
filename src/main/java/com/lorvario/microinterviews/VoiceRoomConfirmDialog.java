/*
 * Dialog owned by the attachment long-click listener. Confirming closes it and calls deleteAttach
 * on that listener's activity, and cancelling only closes it.
 */
package com.lorvario.microinterviews;

import android.content.Context;

import com.lorvario.http.widget.dialog.base.BaseDialog;

class VoiceRoomConfirmDialog extends BaseDialog {

    final AttachedMapItemLongClickListener owner;

    VoiceRoomConfirmDialog(AttachedMapItemLongClickListener owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    public void onConfirm() {
        dismiss();
        owner.activity.deleteAttach();
    }

    @Override
    public void onCancel() {
        dismiss();
    }


}
