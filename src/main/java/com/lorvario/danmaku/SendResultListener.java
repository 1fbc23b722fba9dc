package com.lorvario.danmaku;

class SendResultListener implements org.jboss.netty.channel.m {
    final SendMessageTask task;

    SendResultListener(SendMessageTask task) {
        this.task = task;
    }

    @Override
    public void operationComplete(org.jboss.netty.channel.l future) {
        // A failed send closes the channel, which leads to a reconnect; only a success updates the
        // send throttle.
        if (!future.e()) {
            task.manager.channel.close();
            DanmakuManager.mainHandler.post(new SendFailureTask(this));
        } else {
            task.manager.recordSendTime();
        }
    }

}
