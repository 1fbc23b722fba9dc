/*
 * Handles a tap on a position row by pointing the adapter's single close dialog at that row. It
 * creates the dialog on first use and makes this listener the one the dialog's confirm will read.
 * It then loads the row's order and current price, and shows the dialog only if it is hidden.
 */
package com.lorvario.weipan.adapter;

import android.view.View;

class HoldItemClickListener implements View.OnClickListener {
    final HoldAdapter.HoldViewHolder holder;
    final int position;
    HoldItemClickListener(HoldAdapter.HoldViewHolder holder, int position) {
        this.holder=holder;
        this.position = position;
    }
    @Override
    public void onClick(View v) {
        // One dialog is created and then reused, and each tap hands it this listener.
        if(holder.adapter.closeDialog == null) {
            holder.adapter.closeDialog = new ClosePositionDialog(this, holder.adapter.activity);
        }
        ((ClosePositionDialog) holder.adapter.closeDialog).listener = this;
        // Order and price are read from the adapter at tap time using the stored position, so they
        // reflect the list as it is now.
        holder.adapter.closeDialog.setOrderInfo(holder.adapter.getItemAt(position));
        holder.adapter.closeDialog.updateCurrPrice(holder.adapter.getPrice(holder.adapter.getItemAt(position).extra));
        if(!holder.adapter.closeDialog.isShowing()) {
            holder.adapter.closeDialog.show();                
        }
    }
    
}
