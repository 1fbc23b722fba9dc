/*
 * Builds each connection's pipeline in this order: idle detection, idle reactions, line framing up
 * to 8192 bytes, UTF-8 decoding and encoding, then ClientHandler. The idle and client handlers are
 * created once and shared by every pipeline; only the framer and codecs are new per call.
 */
package com.lorvario.danmaku;

import org.jboss.netty.channel.ChannelHandler;
import org.jboss.netty.channel.ChannelPipeline;
import org.jboss.netty.channel.ChannelPipelineFactory;
import org.jboss.netty.channel.Channels;
import org.jboss.netty.handler.codec.frame.DelimiterBasedFrameDecoder;
import org.jboss.netty.handler.codec.frame.Delimiters;
import org.jboss.netty.handler.codec.string.StringDecoder;
import org.jboss.netty.handler.codec.string.StringEncoder;
import org.jboss.netty.handler.timeout.IdleStateHandler;
import org.jboss.netty.util.CharsetUtil;

class PipelineFactory implements ChannelPipelineFactory {

    final DanmakuManager manager;
    final ChannelHandler timeoutHandler;
    final ChannelHandler idleHandler;

    PipelineFactory(DanmakuManager manager) {
        this.manager = manager;
        // Reader idle after 120 s and writer idle after 60 s; all-idle detection is off.
        this.timeoutHandler = new IdleStateHandler(manager.timer, 120, 60, 0);
        this.idleHandler = manager.new IdleHandler();
        // Takes the manager's bootstrap and timer, so both must be set before this runs.
        clientHandler = manager.new ClientHandler(manager.bootstrap, manager.timer);
    }

    private final ChannelHandler clientHandler;

    public ChannelPipeline getPipeline() throws Exception {
        return Channels.pipeline(timeoutHandler, idleHandler,
                new DelimiterBasedFrameDecoder(8192, Delimiters.lineDelimiter()),
                new StringDecoder(CharsetUtil.UTF_8),
                new StringEncoder(CharsetUtil.UTF_8),
                clientHandler);
    }

}
