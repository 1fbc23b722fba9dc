/*
 * ClientHandler schedules this five seconds after a close. It logs the address and reconnects
 * through the same bootstrap, whose pipeline rejoins the room on connect.
 */
package com.lorvario.danmaku;

import org.jboss.netty.util.Timeout;
import org.jboss.netty.util.TimerTask;

class ReconnectTask implements TimerTask {
    final DanmakuManager.ClientHandler handler;

    ReconnectTask(DanmakuManager.ClientHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run(Timeout timeout) {
        handler.log("弹幕:Reconnecting to: " + this.handler.remoteAddress());
        handler.bootstrap.connect();
    }
}
