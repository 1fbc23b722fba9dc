/*
 * Keeps one shared TCP connection that exchanges newline-terminated text with a server and relays
 * it to a MessageCallback. init builds a Netty bootstrap, wheel timer and pipeline and starts
 * connecting. ClientHandler then records the channel and forwards each received line to onMessage.
 * Whenever the channel closes, it has ReconnectTask connect again after one second. sendText
 * writes one line on the current channel, and close stops the timer, closes the channel and
 * releases the bootstrap's thread pools.
 */
package com.lorvario.weipan.socket;

import android.content.Context;
import android.util.Log;

import java.net.InetSocketAddress;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.jboss.netty.bootstrap.ClientBootstrap;
import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelFuture;
import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.channel.ChannelStateEvent;
import org.jboss.netty.channel.ExceptionEvent;
import org.jboss.netty.channel.MessageEvent;
import org.jboss.netty.channel.SimpleChannelUpstreamHandler;
import org.jboss.netty.channel.socket.nio.NioClientSocketChannelFactory;
import org.jboss.netty.util.HashedWheelTimer;
import org.jboss.netty.util.Timer;

import com.lorvario.subpush.callback.MessageCallback;

/**
 * socket 连接工具
 */

public class SocketClient {
    private static volatile SocketClient instance;
    private String host;
    private int port;
    private Context context;
    MessageCallback listener;
    /**
     * Guards init so that repeated calls reuse the existing bootstrap; close clears it so that
     * init can build a new one.
     */
    private volatile boolean initialized = false;
    volatile ClientBootstrap bootstrap;
    volatile Channel channel;
    volatile Timer timer;

    /**
     * Must be called before init, because init reads host and port when it sets the remote
     * address. The system property "lorvario.weipansocket" (host:port) points it at a server on
     * this machine, as "lorvario.backend" does for the HTTP calls.
     */
    public void setAddress(String host, int port) {
        String setting = System.getProperty("lorvario.weipansocket");
        // Uses the last colon. For a setting such as box:9000, colon is 3, so host becomes box and
        // port 9000. A missing property or a leading colon leaves the arguments unchanged, and a
        // non-numeric port throws NumberFormatException.
        int colon = setting == null ? -1 : setting.lastIndexOf(':');
        if (colon > 0) {
            host = setting.substring(0, colon);
            port = Integer.parseInt(setting.substring(colon + 1));
        }
        this.host = host;
        this.port = port;
    }

    public static SocketClient getInstance() {
        if (instance == null) {
            synchronized (SocketClient.class) {
                if (instance == null) {
                    instance = new SocketClient();
                }
            }
        }
        return instance;
    }

    /**
     * Only the first call after construction or after close has any effect; later context and
     * listener arguments are ignored until close runs.
     */
    public synchronized void init(Context context,
                                  MessageCallback listener) {
        if (!initialized) {
            this.context = context;
            this.listener = listener;

            // Assigned before the ClientPipelineFactory below is built, because its constructor
            // reads both timer and bootstrap to create the ClientHandler.
            timer = new HashedWheelTimer();
            bootstrap = new ClientBootstrap(new NioClientSocketChannelFactory(
                    Executors.newCachedThreadPool(),
                    Executors.newCachedThreadPool()));

            bootstrap.setPipelineFactory(new ClientPipelineFactory(this));
            bootstrap.setOption("tcpNoDelay", Boolean.valueOf(true));
            bootstrap.setOption("keepAlive", Boolean.valueOf(true));
            bootstrap.setOption("reuseAddress", Boolean.valueOf(true));
            // ReconnectTask's bootstrap.connect() reads this option again, so every reconnect
            // targets the host and port set before init.
            bootstrap.setOption("remoteAddress", new InetSocketAddress(host, port));
            // Does not wait for the connection. The channel field is filled later by
            // ClientHandler.channelConnected, so isConnected stays false until then.
            bootstrap.connect();
            initialized = true;
            Log.d("weipansocket", "initConfigureBootstrap////");
        }
    }

    public synchronized void close() {
        try {
            this.initialized = false;
            if (timer != null)
                timer.stop();
            if (channel != null)
                channel.close().awaitUninterruptibly();

            if (bootstrap != null)
                bootstrap.releaseExternalResources();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getPort() {
        return port;
    }

    /**
     * Returns 1 after a completed write, and also when no channel has ever existed. Returns -1
     * when the write fails or when a channel exists but is not connected, closing that channel in
     * both cases; the close in turn schedules a reconnect through channelClosed.
     */
    public int sendText(String reqUrl) {
        Log.d("weipansocket", "sendText....reqUrl:" + reqUrl + "   isConnected():" + (isConnected()));
        if (isConnected()) {
            ChannelFuture future = channel
                    .write(reqUrl + "\r\n").awaitUninterruptibly();
            if (!future.isSuccess()) {
                future.getChannel().close();
                // 出错了处理
                return -1;
            }
        } else if (channel != null) {
            channel.close();
            return -1;
        }
        return 1;
    }

    public boolean isConnected() {
        return channel != null && channel.isBound() && channel.isOpen() && channel.isConnected();
    }

    class ClientHandler extends SimpleChannelUpstreamHandler {
        final SocketClient owner = SocketClient.this;

        final ClientBootstrap bootstrap;

        private final Timer timer;

        public ClientHandler(ClientBootstrap bootstrap, Timer timer) {
            this.bootstrap = bootstrap;
            this.timer = timer;
        }

        @Override
        public void channelDisconnected(ChannelHandlerContext ctx, ChannelStateEvent e)
                throws Exception {
            // Reports the drop as the text connection_error on the same onMessage path as server
            // lines, so the listener must recognise that string. An exception followed by its
            // close can deliver it twice.
            listener.onMessage("connection_error");
        }

        @Override
        public void channelClosed(ChannelHandlerContext ctx, ChannelStateEvent e)
                throws Exception {
            // Every close, including one started by close or sendText, schedules a reconnect
            // attempt after 1 second.
            timer.newTimeout(new ReconnectTask(this),
                    1L, TimeUnit.SECONDS);
        }

        @Override
        public void channelConnected(ChannelHandlerContext ctx, ChannelStateEvent e)
                throws Exception {
            // Records the live channel so sendText and isConnected use it. After a reconnect,
            // ReconnectTask also calls onEvent, so the listener can see the same channel twice.
            channel = e.getChannel();
            listener.onEvent(channel);
        }

        @Override
        public void messageReceived(ChannelHandlerContext ctx, MessageEvent e)
                throws Exception {
            // The cast holds because StringDecoder precedes this handler; resp is one line without
            // its delimiter.
            String resp = (String) e.getMessage();
            listener.onMessage(resp);
        }

        @Override
        public void exceptionCaught(ChannelHandlerContext ctx, ExceptionEvent e)
                throws Exception {
            // Closing here triggers channelClosed and so a reconnect one second later.
            listener.onMessage("connection_error");
            ctx.getChannel().close();
        }

    }
}
