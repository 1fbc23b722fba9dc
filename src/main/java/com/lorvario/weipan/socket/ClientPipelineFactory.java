/*
 * Builds the Netty pipeline for SocketClient: incoming bytes become UTF-8 lines handed to one
 * ClientHandler, and outgoing strings are encoded as UTF-8.
 */
package com.lorvario.weipan.socket;

import org.jboss.netty.channel.ChannelHandler;
import org.jboss.netty.channel.ChannelPipeline;
import org.jboss.netty.channel.ChannelPipelineFactory;
import org.jboss.netty.channel.Channels;
import org.jboss.netty.handler.codec.frame.DelimiterBasedFrameDecoder;
import org.jboss.netty.handler.codec.frame.Delimiters;
import org.jboss.netty.handler.codec.string.StringDecoder;
import org.jboss.netty.handler.codec.string.StringEncoder;
import org.jboss.netty.util.CharsetUtil;

class ClientPipelineFactory implements ChannelPipelineFactory {

	private final ChannelHandler handler;
	final SocketClient owner;

	ClientPipelineFactory(SocketClient socketClient) {
		this.owner = socketClient;
		// Built once from owner.bootstrap and owner.timer, so init must set both first. Each
		// pipeline, reconnects included, reuses this one handler.
		handler = this.owner.new ClientHandler(owner.bootstrap, owner.timer);
	}

	@Override
	public ChannelPipeline getPipeline() {
		// Lines end in \n or \r\n, which the decoder strips, and may be up to 8192 bytes long. The
		// encoder adds no newline, so sendText appends one.
		return Channels.pipeline(new DelimiterBasedFrameDecoder(
				8192, Delimiters
						.lineDelimiter()), new StringDecoder(CharsetUtil.UTF_8),
				new StringEncoder(CharsetUtil.UTF_8), handler);

	}
}
