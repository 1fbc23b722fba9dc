package com.lorvario.weipan.adapter;

import com.lorvario.ui.TJRBaseActionBarActivity;
import com.lorvario.weipan.dialog.PingConfirmDialog;

class ClosePositionDialog extends PingConfirmDialog {
    HoldItemClickListener listener;
    ClosePositionDialog(HoldItemClickListener holder, TJRBaseActionBarActivity activity) {
        super(activity);
        listener = holder;
    }
    @Override
    public void onConfirm() {
        // The close request is made with the position of the listener that last filled the dialog.
        listener.holder.adapter.startClose(listener.holder.adapter.getItemAt(listener.position).endTime, listener.holder.adapter.getItemAt(listener.position).symbol, listener.position);            
    }
    @Override
    public void onCancel() {
        dismiss();
    }
}
