/*
 * When run, logs a fixed tag and then scrolls the list view of the handler's fragment to position
 * zero.
 */
package com.lorvario.home.fragment;

import android.util.Log;

class ChatRecordSelectRunnable implements Runnable {
    CircleMessageHandler handler;
    ChatRecordSelectRunnable (CircleMessageHandler handler){
        this.handler = handler;
    }
    @Override
    public void run() {
        Log.d("setSelection", "11111111");
        handler.fragment.listView.setSelection(0);
    }
}
