/*
 * Runs on the manager's executor. It builds a say message for the current user and room, ends it
 * with \r\n for the line framing, writes it, and lets SendResultListener handle the outcome.
 */
package com.lorvario.danmaku;

import com.lorvario.http.tjrcpt.TjrCptApi;

class SendMessageTask implements Runnable {

    final DanmakuManager manager;
    final String message;

    SendMessageTask(DanmakuManager manager, String message) {
        this.manager = manager;
        this.message = message;
    }

    @Override
    public void run() {
        manager.channel.write(TjrCptApi.getInstance().buildSayMessage(String.valueOf(manager.userId), manager.roomId, message)
                + "\r\n").addListener(new SendResultListener(this));
    }

}
