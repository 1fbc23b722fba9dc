/*
 * Confirmation dialog for deleting a message. Confirming dismisses it and passes the adapter's
 * selectedMessage, read at that moment, to chatCallback.delete; cancelling only dismisses it.
 */
package com.lorvario.chat.adapter;

import android.content.Context;

import com.lorvario.http.widget.dialog.base.BaseDialog;

class ConfirmDialog extends BaseDialog {
    final ChatMessageAdapter owner;

    ConfirmDialog(ChatMessageAdapter owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    public void onConfirm() {
        dismiss();
        owner.chatCallback.delete(owner.selectedMessage);
    }

    @Override
    public void onCancel() {
        dismiss();
    }
}
