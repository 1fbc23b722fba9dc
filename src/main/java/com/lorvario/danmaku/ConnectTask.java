package com.lorvario.danmaku;

import org.jboss.netty.channel.ChannelFuture;

/**
 * The address comes from DanmakuConfig.address(). The channel is stored before the success check, so a failed attempt still
 * replaces it.
 */
class ConnectTask implements Runnable {

    final DanmakuManager manager;

    ConnectTask(DanmakuManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        try {
            manager.bootstrap.setOption("remoteAddress", DanmakuConfig.address());

            ChannelFuture future = manager.bootstrap.connect();
            manager.channel = future.awaitUninterruptibly().getChannel();
            // The exception is only printed; a failure here does not schedule a retry.
            if (!future.isSuccess())
                throw new Exception(future.getCause());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
