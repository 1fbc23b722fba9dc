/*
 * Acts on idle events raised by the IdleStateHandler placed ahead of it in the pipeline. Closing
 * the channel leads ClientHandler.channelClosed to schedule a reconnect.
 */
package com.lorvario.subpush.connection;

import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.handler.timeout.IdleState;
import org.jboss.netty.handler.timeout.IdleStateEvent;
import org.jboss.netty.handler.timeout.IdleStateAwareChannelHandler;

public class HeartbeatHandler extends IdleStateAwareChannelHandler {
	// Nothing read for too long: drop the connection; nothing written: send a ping
	@Override
	public void channelIdle(ChannelHandlerContext ctx, IdleStateEvent event) {

		if (event.getState() == IdleState.READER_IDLE) {
			ctx.getChannel().close();
		} else if (event.getState() == IdleState.WRITER_IDLE) {
			// The ping is written through the channel, not ctx, so it starts at the pipeline tail
			// and passes through the StringEncoder.
			ctx.getChannel().write("ping\r\n").addListener(new CloseOnFailureListener(this));
		}

	}
}
