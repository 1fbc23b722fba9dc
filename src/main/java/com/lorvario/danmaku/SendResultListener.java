/*
 * A failed write closes the channel, which schedules a reconnect, and posts the failure toast. A
 * successful write records the send time that canSend measures the limit from.
 */
package com.lorvario.danmaku;

import org.jboss.netty.channel.ChannelFuture;
import org.jboss.netty.channel.ChannelFutureListener;

class SendResultListener implements ChannelFutureListener {
    final SendMessageTask task;

    SendResultListener(SendMessageTask task) {
        this.task = task;
    }

    @Override
    public void operationComplete(ChannelFuture future) {
        if (!future.isSuccess()) {
            task.manager.channel.close();
            DanmakuManager.mainHandler.post(new SendFailureTask(this));
        } else {
            task.manager.recordSendTime();
        }
    }

}
