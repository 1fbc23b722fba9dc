/*
 * Holds one process-wide push connection. initialize stores the Context and, on a single
 * background thread, builds a Netty client whose pipeline applies idle timeouts, heartbeats, line
 * framing and UTF-8 string coding before handing lines to UptimeClientHandler. Lines given to
 * sendBroadcastReceiver are passed through a Handler to its Looper thread. There a client-id reply
 * is broadcast as cmd_action 2, and other payloads as cmd_action 1, subject to the turn-off and
 * quiet-hours settings. The setters change those settings from any thread through volatile fields.
 * initialize must run before either broadcast method, since both use context.
 */
package com.lorvario.push.connect;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.lorvario.http.TjrBaseApi;

import java.net.InetSocketAddress;
import java.util.Calendar;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.jboss.netty.bootstrap.ClientBootstrap;
import org.jboss.netty.channel.ChannelHandler;
import org.jboss.netty.channel.ChannelPipeline;
import org.jboss.netty.channel.ChannelPipelineFactory;
import org.jboss.netty.channel.Channels;
import org.jboss.netty.handler.codec.frame.DelimiterBasedFrameDecoder;
import org.jboss.netty.handler.codec.frame.Delimiters;
import org.jboss.netty.handler.timeout.IdleStateHandler;
import org.jboss.netty.util.CharsetUtil;
import org.jboss.netty.util.HashedWheelTimer;

/**
 * Push消息长连接
 */
public class TPushClient {

	private static final String HOST = TjrBaseApi.pushHomeUri.uri();
	private static final int PORT = 5222;// 端口 5222

	/**
	 * Prefix of a client-id reply line, such as {"clientid":"abc"}.
	 */
	private static final String REX_CLIENTID = "{\"clientid\":\"";

	public static final String PING = "ping";
	private static final String PONG = "pong";
	public static final String R_N = "\r\n";
//	for heartbeat
	public static final int READ_TIMEOUT = 360;//读超时
	public static final int WRITE_TIMEOUT = 180;//写超时
	
	public static final int RECONNECT_DELAY = 5;//重新重连间隔时间
	
	private static final int WHAT_MESSAGE = 0xa;

	Context context;

	/**
	 * Volatile so that the double-checked locking in getInstance publishes a fully constructed
	 * instance.
	 */
	private static volatile TPushClient instance = null;
	@SuppressLint("HandlerLeak")
	private Handler mHanlder = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case WHAT_MESSAGE: {
				if(TjrBaseApi.isDebug){
					android.util.Log.d("TPush", "handleMessage msg.obj="+msg.obj+" isTurnOff="+isTurnOff);
				}
				if(msg.obj instanceof String){
					String payload = (String) msg.obj;
					Intent newIntent = new Intent("com.lorvario.tpushclient.action.MESSAGE_ARRIVED");// 消息到达广播
					newIntent.setPackage(context.getPackageName());
					if(payload.startsWith(REX_CLIENTID)){
						newIntent.putExtra("cmd_action", 2);
						// For the line {"clientid":"abc"} both replaces leave abc, which is kept
						// for later use by sendBindUserTPushReceiver.
						clientid=payload.replace(REX_CLIENTID, "").replace("\"}", "");
						newIntent.putExtra("clientid", clientid);
						context.sendBroadcast(newIntent);
					}else{
						// Ordinary payloads are broadcast only while isTurnOff is true, its
						// default; the client-id branch above ignores this flag.
						if(isTurnOff){
							// An equal start and end disables the quiet window entirely.
							if(isSilent&&sStartTime!=sEndTime){
								// Despite its name this holds the hour of day, 0 to 23, so start
								// and end are hours with both ends inclusive; with start 22 and
								// end 7, hour 23 or 3 drops the message and hour 12 sends it.
								int minutes=Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
								// 免打扰时段内不发送，开始时间大于结束时间时跨越午夜
								if(sStartTime>sEndTime ? (sStartTime<=minutes || minutes<=sEndTime)
										: (sStartTime<=minutes && minutes<=sEndTime)){
									return;
								}
							}
							newIntent.putExtra("cmd_action", 1);
							newIntent.putExtra("payload", payload);
							context.sendBroadcast(newIntent);
						}
					}
				}
				break;
			}
			default:
				break;
			}
		}
	};
	public static TPushClient getInstance() {
		if(instance == null){
			synchronized (TPushClient.class) {
				if (instance == null) {
					instance = new TPushClient();
				}
			}
		}
		return instance;
	}
	private TPushClient(){}
	public void initialize(Context c){
		this.context=c;
		submit(new Runnable() {
			@Override
			public void run() {
				initConfigureBootstrap();
			}
		});
	}
	
	/**
	 * One worker thread, so bootstrap work queued by initialize runs in order and off the caller's
	 * thread; each initialize call queues another bootstrap and connection.
	 */
	private final ExecutorService executorService = Executors.newSingleThreadExecutor();
	
	volatile boolean isTurnOff=true;
	volatile boolean isSilent=false;
	volatile int sStartTime=0;
	volatile int sEndTime=0;
	volatile String clientid;
	
	public void setTurnOff(boolean isTurnOff){
		this.isTurnOff=isTurnOff;
	}
	public void setSilent(boolean isSilent){
		this.isSilent=isSilent;
	}
	public void setsStartTime(int sStartTime){
		this.sStartTime=sStartTime;
	}
	public void setsEndTime(int sEndTime){
		this.sEndTime=sEndTime;
	}
	private void submit(Runnable task){
		// Tasks submitted after shutdown, and null tasks, are dropped silently instead of raising
		// RejectedExecutionException.
		if(!executorService.isTerminated()&&!executorService.isShutdown()&&task!=null){
			executorService.submit(task);
		}
	}
	
	/**
	 * The timer, idle handler, heartbeat handler and UptimeClientHandler are created once and
	 * shared by every pipeline the factory builds, while the frame decoder, which buffers partial
	 * lines per channel, and the string codecs are made anew per pipeline.
	 */
	final void initConfigureBootstrap(){
		// Set up the timer.
		final HashedWheelTimer timer = new HashedWheelTimer();
		// Configure the client.
		final ClientBootstrap bootstrap = new ClientBootstrap(
				new org.jboss.netty.channel.socket.nio.NioClientSocketChannelFactory(
						Executors.newCachedThreadPool(), Executors.newCachedThreadPool()));
		/** important set pipline**/
		final ChannelHandler idleStateHandler = new IdleStateHandler(timer,TPushClient.READ_TIMEOUT,TPushClient.WRITE_TIMEOUT,0);
		final ChannelHandler prevHeartbeatHandler = new HeartbeatHandler();
		final ChannelHandler uptimeHandler = new UptimeClientHandler(bootstrap, timer);
		bootstrap.setPipelineFactory(new ChannelPipelineFactory(){
			@Override
			public ChannelPipeline getPipeline() {
				// Inbound bytes pass idle tracking and the heartbeat, are cut at CRLF or LF into
				// lines of at most 16384 bytes with the delimiter stripped, decoded as UTF-8 and
				// given to UptimeClientHandler; HeartbeatHandler's Channel.write starts at the
				// tail, so StringEncoder still encodes its ping.
				return Channels.pipeline(
						idleStateHandler,
						prevHeartbeatHandler,
						new DelimiterBasedFrameDecoder(
								16384, Delimiters.lineDelimiter()),
						new org.jboss.netty.handler.codec.string.StringDecoder(
								CharsetUtil.UTF_8),
						new org.jboss.netty.handler.codec.string.StringEncoder(
								CharsetUtil.UTF_8),
								uptimeHandler);
			}
		});
		// These are SO options (you can see a full list of options in 
		// the ChannelConfig and ServerSocketChannelConfig javadocs )
		bootstrap.setOption("tcpNoDelay", true);
		bootstrap.setOption("keepAlive", true);
		bootstrap.setOption("reuseAddress", true);
		// Make a new connection.
		bootstrap.setOption("remoteAddress", remoteAddress());
		// Start the client.
		bootstrap.connect();
	}

	/**
	 * The push host; the system property "lorvario.tpush" (host:port) points it elsewhere, as
	 * "lorvario.backend" does for the HTTP calls.
	 */
	static InetSocketAddress remoteAddress() {
		String setting = System.getProperty("lorvario.tpush");
		if (setting != null && setting.lastIndexOf(':') > 0) {
			int colon = setting.lastIndexOf(':');
			return new InetSocketAddress(setting.substring(0, colon), Integer.parseInt(setting.substring(colon + 1)));
		}
		return new InetSocketAddress(HOST, PORT);
	}

	public void sendBroadcastReceiver(String msg){
		if(TjrBaseApi.isDebug){
			android.util.Log.d("TPush", "sendBroadcastReceiver msg="+msg);
		}
		// Empty lines and pong heartbeat replies are dropped here, so only real payloads reach the
		// Handler.
		if(msg==null || msg.length()==0 || PONG.equals(msg)){
			return;
		}
		// Posting moves the broadcast logic off the calling thread, such as a Netty I/O thread,
		// onto the Handler's Looper thread.
		Message mmsg=mHanlder.obtainMessage();
		mmsg.what=WHAT_MESSAGE;
		mmsg.obj=msg;
		mHanlder.sendMessage(mmsg);
	}
	/**
	 * 绑定user 至 push
	 */
	public void sendBindUserTPushReceiver(){
		Intent newIntent = new Intent("com.lorvario.tpushclient.action.MESSAGE_ARRIVED");// 消息到达广播
		newIntent.setPackage(context.getPackageName());
		// Nothing is sent until a client-id line has arrived and set clientid.
		if(clientid!=null){
			newIntent.putExtra("cmd_action", 2);
			newIntent.putExtra("clientid", clientid);
			context.sendBroadcast(newIntent);
		}
	}
	
}
