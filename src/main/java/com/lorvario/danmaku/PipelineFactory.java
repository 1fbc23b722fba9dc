package com.lorvario.danmaku;

import org.jboss.netty.channel.ChannelHandler;
import org.jboss.netty.channel.s;
import org.jboss.netty.channel.u;
import org.jboss.netty.channel.y;

/**
 * Every pipeline shares the same handler instances, so they must not keep per-channel state.
 */
class PipelineFactory implements u {

    final DanmakuManager manager;
    final ChannelHandler timeoutHandler;
    final ChannelHandler idleHandler;

    PipelineFactory(DanmakuManager manager) {
        this.manager = manager;
        // Idle thresholds in seconds: reader 120, writer 60, all-idle disabled.
        this.timeoutHandler = new org.jboss.netty.handler.timeout.d(manager.timer, 120, 60, 0);
        this.idleHandler = manager.new IdleHandler();
        clientHandler = manager.new ClientHandler(manager.bootstrap, manager.timer);
    }

    private final ChannelHandler clientHandler;

    public s getPipeline() throws Exception {
        // Order matters: idle detection first, then the 8192-byte line framer, then string
        // decode/encode, and the client handler last.
        return y.a(timeoutHandler, idleHandler,
                new org.jboss.netty.handler.codec.a.b_2(8192, org.jboss.netty.handler.codec.a.c.a()),
                new org.jboss.netty.handler.codec.c.a_2(org.jboss.netty.util.a_2.d),
                new org.jboss.netty.handler.codec.c.b_2(org.jboss.netty.util.a_2.d),
                clientHandler);
    }

}
