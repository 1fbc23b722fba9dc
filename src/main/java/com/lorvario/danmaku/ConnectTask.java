package com.lorvario.danmaku;

import java.net.InetSocketAddress;

/**
 * Port 8869 is fixed. The channel is stored before the success check, so a failed attempt still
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
            manager.bootstrap.a("remoteAddress", new InetSocketAddress(DanmakuConfig.DANMAKU_URI, 8869));

            org.jboss.netty.channel.l future = manager.bootstrap.d();
            manager.channel = future.g().c();
            // The exception is only printed; a failure here does not schedule a retry.
            if (!future.e())
                throw new Exception(future.f());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
