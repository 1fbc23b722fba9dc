/*
 * Builds each connection's pipeline: idle detection and the heartbeat come first, then line
 * framing and UTF-8 decoding for inbound data, UTF-8 encoding for outbound strings, and
 * ClientHandler last. The idle, heartbeat and client handlers are single instances shared by every
 * pipeline built, while the frame decoder and string codecs are created anew each time.
 */
package com.lorvario.subpush.connection;

import org.jboss.netty.channel.ChannelHandler;
import org.jboss.netty.channel.ChannelPipeline;
import org.jboss.netty.channel.ChannelPipelineFactory;
import org.jboss.netty.channel.Channels;
import org.jboss.netty.handler.codec.frame.DelimiterBasedFrameDecoder;
import org.jboss.netty.handler.codec.frame.Delimiters;
import org.jboss.netty.handler.timeout.IdleStateHandler;

class PipelineFactory implements ChannelPipelineFactory {
	final SubPushClient client;
	final ChannelHandler idleHandler;
	final ChannelHandler heartbeatHandler;
	private final ChannelHandler clientHandler;

	PipelineFactory(SubPushClient client) {
		this.client = client;
		// Reader idle fires after 240 s and writer idle after 120 s; the 0 turns off the all-idle
		// check.
		idleHandler = new IdleStateHandler(client.timer, 240, 120, 0);
		heartbeatHandler = new HeartbeatHandler();
		clientHandler = client.new ClientHandler(client.bootstrap, client.timer);
	}

	@Override
	public ChannelPipeline getPipeline() {
		return Channels.pipeline(idleHandler, heartbeatHandler, new DelimiterBasedFrameDecoder(67108864, Delimiters.lineDelimiter()),
				new org.jboss.netty.handler.codec.string.StringDecoder(org.jboss.netty.util.CharsetUtil.UTF_8),
				new org.jboss.netty.handler.codec.string.StringEncoder(org.jboss.netty.util.CharsetUtil.UTF_8), clientHandler);
	}
}
