/*
 * Timer task that reconnects with the handler's bootstrap, blocking until the attempt ends, then
 * stores the new channel on the client and reports it to the callback.
 */
package com.lorvario.subpush.connection;

import org.jboss.netty.util.Timeout;
import org.jboss.netty.util.TimerTask;

class ReconnectTask implements TimerTask {
	final SubPushClient.ClientHandler handler;

	ReconnectTask(SubPushClient.ClientHandler handler) {
		this.handler = handler;
	}

	@Override
	public void run(Timeout timeout) {
		handler.client.channel = handler.bootstrap.connect().awaitUninterruptibly().getChannel();
		handler.client.callback.onEvent(handler.client.channel);
	}

}
