/*
 * Posted after a latest party record arrives. When run, it scrolls the handler's fragment list to
 * its first row.
 */
package com.lorvario.home.fragment;

import android.util.Log;

class PartyRecordSelectRunnable implements Runnable {
    CircleMessageHandler handler;
    PartyRecordSelectRunnable (CircleMessageHandler handler){
        this.handler = handler;
    }
    @Override
    public void run() {
        Log.d("setSelection", "33333333");
        handler.fragment.listView.setSelection(0);
    }
}
