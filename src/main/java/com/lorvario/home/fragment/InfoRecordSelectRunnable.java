/*
 * Posted after an info record updates a row. When run, it scrolls the handler's fragment list to
 * its first row.
 */
package com.lorvario.home.fragment;

import android.util.Log;

class InfoRecordSelectRunnable implements Runnable {
    CircleMessageHandler handler;
    InfoRecordSelectRunnable(CircleMessageHandler handler){
        this.handler = handler;
    }
    @Override
    public void run() {
        Log.d("setSelection", "222222222");
        handler.fragment.listView.setSelection(0);
    }
}
