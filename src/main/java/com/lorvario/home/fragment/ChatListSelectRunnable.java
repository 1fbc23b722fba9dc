/*
 * Scrolls the list view of the handler's fragment back to its first row whenever this Runnable is
 * run.
 */
package com.lorvario.home.fragment;

import android.util.Log;

class ChatListSelectRunnable implements Runnable {
    CircleMessageHandler handler;
    ChatListSelectRunnable (CircleMessageHandler handler){
        this.handler = handler;
    }
    @Override
    public void run() {
        Log.d("setSelection","00000000");
        handler.fragment.listView.setSelection(0);
    }
}
