/*
 * Runs on the timer after a channel closes. It blocks on a fresh connect, stores the resulting
 * channel whether or not it connected, and hands it to the listener.
 */
package com.lorvario.weipan.socket;

import org.jboss.netty.util.Timeout;
import org.jboss.netty.util.TimerTask;

class ReconnectTask implements TimerTask {

    final SocketClient.ClientHandler handler;

    ReconnectTask(SocketClient.ClientHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run(Timeout timeout) {
        handler.owner.channel = handler.bootstrap
                .connect().awaitUninterruptibly().getChannel();
        handler.owner.listener.onEvent(handler.owner.channel);
    }

}
