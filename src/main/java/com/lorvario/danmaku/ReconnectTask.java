package com.lorvario.danmaku;

/**
 * Reconnects through the same bootstrap, reusing remoteAddress, without waiting.
 */
class ReconnectTask implements org.jboss.netty.util.n {
    final DanmakuManager.ClientHandler handler;

    ReconnectTask(DanmakuManager.ClientHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run(org.jboss.netty.util.l timeout) {
        handler.log("弹幕:Reconnecting to: " + this.handler.remoteAddress());
        handler.bootstrap.d();
    }
}
