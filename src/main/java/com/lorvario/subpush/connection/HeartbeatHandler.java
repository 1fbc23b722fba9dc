package com.lorvario.subpush.connection;

import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.handler.timeout.IdleState;
import org.jboss.netty.handler.timeout.IdleStateEvent;
import org.jboss.netty.handler.timeout.b_2;

public class HeartbeatHandler extends b_2 {
	// Nothing read for too long: drop the connection; nothing written: send a ping
	@Override
	public void channelIdle(ChannelHandlerContext ctx, IdleStateEvent event) {

		// Pairs with the idle handler in PipelineFactory: 240 s without reads closes the channel,
		// 120 s without writes sends a ping line.
		if (event.c() == IdleState.READER_IDLE) {
			ctx.a().close();
		} else if (event.c() == IdleState.WRITER_IDLE) {
			ctx.a().write("ping\r\n").a(new CloseOnFailureListener(this));
		}

	}
}
