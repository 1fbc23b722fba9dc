/*
 * Works as the last handler of a Netty client pipeline, using the ClientBootstrap and Timer it is
 * given. Each message is cast to String, so a decoder earlier in the pipeline must already have
 * turned the bytes into strings. An error only closes the channel. That close then reaches
 * channelClosed, which schedules a new connect, so both paths end in a reconnect attempt.
 */
package com.lorvario.push.connect;

import java.util.concurrent.TimeUnit;

import org.jboss.netty.bootstrap.ClientBootstrap;
import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.channel.ChannelStateEvent;
import org.jboss.netty.channel.ExceptionEvent;
import org.jboss.netty.channel.MessageEvent;
import org.jboss.netty.channel.SimpleChannelUpstreamHandler;
import org.jboss.netty.util.Timeout;
import org.jboss.netty.util.Timer;
import org.jboss.netty.util.TimerTask;

/**
 * The push connection's last handler: each line read goes to TPushClient, which broadcasts it;
 * a closed connection is made again RECONNECT_DELAY seconds later; an error closes it.
 */
class UptimeClientHandler extends SimpleChannelUpstreamHandler {
	private final ClientBootstrap bootstrap;
	private final Timer timer;

	UptimeClientHandler(ClientBootstrap bootstrap, Timer timer) {
		this.bootstrap = bootstrap;
		this.timer = timer;
	}

	@Override
	public void messageReceived(ChannelHandlerContext ctx, MessageEvent e) {
		TPushClient.getInstance().sendBroadcastReceiver((String) e.getMessage());
	}

	@Override
	public void channelClosed(ChannelHandlerContext ctx, ChannelStateEvent e) {
		timer.newTimeout(new TimerTask() {
			@Override
			public void run(Timeout timeout) {
				// Runs on the timer's thread; the result of connect() is not checked here.
				bootstrap.connect();
			}
		}, TPushClient.RECONNECT_DELAY, TimeUnit.SECONDS);
	}

	@Override
	public void exceptionCaught(ChannelHandlerContext ctx, ExceptionEvent e) {
		ctx.getChannel().close();
	}
}
