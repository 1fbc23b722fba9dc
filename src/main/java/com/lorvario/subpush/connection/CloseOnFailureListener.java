package com.lorvario.subpush.connection;

import org.jboss.netty.channel.ChannelFuture;
import org.jboss.netty.channel.ChannelFutureListener;

class CloseOnFailureListener implements ChannelFutureListener {
	final HeartbeatHandler heartbeatHandler;

	CloseOnFailureListener(HeartbeatHandler heartbeatHandler) {
		this.heartbeatHandler = heartbeatHandler;
	}

	// Closes the channel when the ping could not be written
	@Override
	public void operationComplete(ChannelFuture future) {
		// Closing here lets channelClosed in the client handler schedule the usual reconnect, as
		// for any other close.
		if (!future.isSuccess()) {
			future.getChannel().close();
		}
	}
}
