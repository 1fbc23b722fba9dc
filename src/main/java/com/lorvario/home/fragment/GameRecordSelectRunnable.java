/*
 * Posted after a latest game record arrives. When run, it scrolls the handler's fragment list to
 * its first row.
 */
package com.lorvario.home.fragment;

import android.util.Log;

class GameRecordSelectRunnable implements Runnable {
    CircleMessageHandler handler;
    GameRecordSelectRunnable(CircleMessageHandler handler){
        this.handler = handler;
    }
    @Override
    public void run() {
        Log.d("setSelection", "4444444444");
        handler.fragment.listView.setSelection(0);
    }
}
