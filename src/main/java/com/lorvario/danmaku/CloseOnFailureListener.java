package com.lorvario.danmaku;

/**
 * Used for heartbeat writes; a failure closes the channel so reconnection follows.
 */
class CloseOnFailureListener implements org.jboss.netty.channel.m {
    final DanmakuManager.IdleHandler handler;

    CloseOnFailureListener(DanmakuManager.IdleHandler handler) {
        this.handler = handler;
    }

    @Override
    public void operationComplete(org.jboss.netty.channel.l future) {
        if (!future.e())
            future.c().close();
    }
}
