/*
 * Runnable that puts the order record listView into its refreshing state. It keeps no state of its
 * own beyond the activity reference.
 */
package com.lorvario.weipan;

class OrderRecordRefreshTask implements Runnable {
    final WeipanOrderRecordActivity activity;
    OrderRecordRefreshTask(WeipanOrderRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.listView.setRefreshing();
    }
}
