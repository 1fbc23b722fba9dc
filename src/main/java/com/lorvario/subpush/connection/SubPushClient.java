/*
 * Keeps one Netty TCP connection to the push server, shared process-wide through a lazily created
 * singleton. connect builds the timer, bootstrap and pipeline once and blocks on the first
 * attempt. After that, ClientHandler passes each received line, or "connection_error" on
 * disconnect or exception, to the MessageCallback, and a closed channel is reopened later by
 * ReconnectTask. disconnect tears everything down so that a later connect starts afresh.
 */
package com.lorvario.subpush.connection;

import android.content.Context;

import com.lorvario.http.TjrBaseApi;
import com.lorvario.subpush.callback.MessageCallback;

import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.jboss.netty.bootstrap.ClientBootstrap;
import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.channel.ChannelStateEvent;
import org.jboss.netty.channel.ExceptionEvent;
import org.jboss.netty.channel.MessageEvent;
import org.jboss.netty.channel.SimpleChannelUpstreamHandler;
import org.jboss.netty.channel.socket.nio.NioClientSocketChannelFactory;
import org.jboss.netty.handler.timeout.TimeoutException;
import org.jboss.netty.util.HashedWheelTimer;
import org.jboss.netty.util.Timer;

public class SubPushClient {

	// 获取实例
	public static SubPushClient getInstance() {
		// Double-checked locking; the volatile field makes the fully built instance visible to
		// threads that skip the lock.
		if (instance == null) {
			synchronized (SubPushClient.class) {
				if (instance == null) {
					instance = new SubPushClient();
				}
			}
		}
		return instance;
	}

	private static volatile SubPushClient instance;
	private static final String apiUri = TjrBaseApi.mApiTjrCircleHome.uri();
	MessageCallback callback;
	private Context context;
	volatile Timer timer;
	volatile ClientBootstrap bootstrap;
	volatile Channel channel;
	private volatile boolean connected = false;

	public synchronized void connect(Context context, final MessageCallback callback) {

		// Only the first call, or the first after disconnect, does anything; later calls keep the
		// existing connection even if they pass a different context or callback.
		if (!connected) {
			this.context = context;
			this.callback = callback;

			timer = new HashedWheelTimer();
			bootstrap = new ClientBootstrap(new NioClientSocketChannelFactory(Executors.newCachedThreadPool(), Executors.newCachedThreadPool()));
			// PipelineFactory reads timer and bootstrap in its constructor, so both must be
			// assigned first.
			bootstrap.setPipelineFactory(new PipelineFactory(this));
			bootstrap.setOption("tcpNoDelay", Boolean.valueOf(true));
			bootstrap.setOption("keepAlive", Boolean.valueOf(true));
			bootstrap.setOption("reuseAddress", Boolean.valueOf(true));
			bootstrap.setOption("remoteAddress", remoteAddress());

			// Blocks the calling thread until the attempt ends; the channel is passed on and
			// connected is set even when the attempt failed.
			channel = bootstrap.connect().awaitUninterruptibly().getChannel();
			callback.onEvent(channel);

			connected = true;
		}
	}

	public synchronized void disconnect() {

		try {
			connected = false;
			if (timer != null) {
				// Stopping the timer first cancels any pending reconnect.
				timer.stop();
			}
			if (channel != null) {
				channel.close().awaitUninterruptibly();
			}
			if (bootstrap != null) {
				// Shuts down the two cached thread pools behind the socket factory.
				bootstrap.releaseExternalResources();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The push host, port 8686; the system property "lorvario.subpush" (host:port) points it
	 * elsewhere, as "lorvario.backend" does for the HTTP calls.
	 */
	static InetSocketAddress remoteAddress() {
		String setting = System.getProperty("lorvario.subpush");
		// Splits at the last colon, which must not be the first character: "host:9000" gives host
		// "host" and port 9000, while a non-numeric port throws NumberFormatException.
		if (setting != null && setting.lastIndexOf(':') > 0) {
			int colon = setting.lastIndexOf(':');
			return new InetSocketAddress(setting.substring(0, colon), Integer.parseInt(setting.substring(colon + 1)));
		}
		return new InetSocketAddress(apiUri, 8686);
	}

	class ClientHandler extends SimpleChannelUpstreamHandler {
		final SubPushClient client = SubPushClient.this;
		final ClientBootstrap bootstrap;
		private final Timer timer;
		/**
		 * Time of the first successful connect, -1 until then; a ConnectException resets it so the
		 * next connect records a new time.
		 */
		private long connectTime = -1L;

		public ClientHandler(ClientBootstrap bootstrap, Timer timer) {
			this.bootstrap = bootstrap;
			this.timer = timer;
		}

		@Override
		public void channelDisconnected(ChannelHandlerContext ctx, ChannelStateEvent e) {
			callback.onMessage("connection_error");
		}

		// Reconnects five seconds after the channel was closed
		@Override
		public void channelClosed(ChannelHandlerContext ctx, ChannelStateEvent e) {
			timer.newTimeout(new ReconnectTask(this), 5L, TimeUnit.SECONDS);
		}

		@Override
		public void channelConnected(ChannelHandlerContext ctx, ChannelStateEvent e) {
			if (connectTime < 0)
				connectTime = System.currentTimeMillis();
		}

		@Override
		public void messageReceived(ChannelHandlerContext ctx, MessageEvent e) {
			// The cast holds because StringDecoder sits ahead of this handler; each message is one
			// line with its delimiter removed.
			callback.onMessage((String) e.getMessage());
		}

		@Override
		public void exceptionCaught(ChannelHandlerContext ctx, ExceptionEvent e) {
			Throwable cause = e.getCause();
			if (cause instanceof ConnectException) {
				connectTime = -1;
			}
			// Timeouts are not printed; every exception still reports connection_error
			// and closes the channel.
			if (!(cause instanceof TimeoutException)) {
				cause.printStackTrace();
			}
			callback.onMessage("connection_error");
			ctx.getChannel().close();
		}
	}
}
