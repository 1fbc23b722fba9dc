/*
 * Builds each connection's Netty pipeline: incoming bytes are split into lines and decoded as
 * UTF-8 for the client's handler, and outgoing strings are encoded as UTF-8.
 */
package com.lorvario.client;

import org.jboss.netty.channel.ChannelPipeline;
import org.jboss.netty.channel.ChannelPipelineFactory;
import org.jboss.netty.channel.Channels;
import org.jboss.netty.handler.codec.frame.DelimiterBasedFrameDecoder;
import org.jboss.netty.handler.codec.frame.Delimiters;
import org.jboss.netty.handler.codec.string.StringDecoder;
import org.jboss.netty.handler.codec.string.StringEncoder;
import org.jboss.netty.util.CharsetUtil;

class PipelineFactory implements ChannelPipelineFactory {

    final BaseClient owner;

    PipelineFactory(final BaseClient client) {
        owner = client;
    }

    @Override
    public ChannelPipeline getPipeline() {
        ChannelPipeline pipeline = Channels.pipeline();
        // Each call creates a new handler and overwrites owner.handler, so the client always
        // refers to the handler of the most recently built pipeline.
        owner.handler = owner.new ClientHandler();
        // Lines end at \n or \r\n; more than 16384 bytes without a delimiter is rejected by the
        // decoder.
        pipeline.addLast("framer", new DelimiterBasedFrameDecoder(16384, Delimiters.lineDelimiter()));
        pipeline.addLast("decoder", new StringDecoder(CharsetUtil.UTF_8));
        pipeline.addLast("encoder", new StringEncoder(CharsetUtil.UTF_8));
        pipeline.addLast("handler", owner.handler);
        return pipeline;
    }

}
