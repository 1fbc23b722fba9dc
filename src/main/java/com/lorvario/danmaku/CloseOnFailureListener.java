/*
 * Closes the channel when a write fails. IdleHandler attaches it to each ping, and the close then
 * leads to ClientHandler's delayed reconnect.
 */
package com.lorvario.danmaku;

import org.jboss.netty.channel.ChannelFuture;
import org.jboss.netty.channel.ChannelFutureListener;

class CloseOnFailureListener implements ChannelFutureListener {
    final DanmakuManager.IdleHandler handler;

    CloseOnFailureListener(DanmakuManager.IdleHandler handler) {
        this.handler = handler;
    }

    @Override
    public void operationComplete(ChannelFuture future) {
        if (!future.isSuccess())
            future.getChannel().close();
    }
}
