/*
 * Runs a live comment feed for one room. A Netty 3 client with blocking sockets connects on a
 * single-thread executor and joins the room on connect. Each UTF-8 line it receives is parsed as
 * JSON and then stored as the send limit, shown as an error toast, or drawn on the IDanmakuView. A
 * timer reopens a closed channel five seconds later. The send limit, the last send time and the
 * hidden flag persist in the "dmk_prefs" SharedPreferences. Call connect() after construction and
 * release() when done.
 */
package com.lorvario.danmaku;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;

import com.alibaba.fastjson.JSONObject;
import com.lorvario.danmaku.entity.DanMuEntry;
import com.lorvario.http.tjrcpt.TjrCptApi;
import com.lorvario.util.AppUtils;

import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.Duration;
import master.flame.danmaku.danmaku.model.android.DanmakuGlobalConfig;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.danmaku.parser.DanmakuFactory;

import org.jboss.netty.bootstrap.ClientBootstrap;
import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.channel.ChannelStateEvent;
import org.jboss.netty.channel.ExceptionEvent;
import org.jboss.netty.channel.MessageEvent;
import org.jboss.netty.channel.SimpleChannelUpstreamHandler;
import org.jboss.netty.channel.socket.oio.OioClientSocketChannelFactory;
import org.jboss.netty.handler.timeout.IdleState;
import org.jboss.netty.handler.timeout.IdleStateAwareChannelHandler;
import org.jboss.netty.handler.timeout.IdleStateEvent;
import org.jboss.netty.util.HashedWheelTimer;
import org.jboss.netty.util.Timer;

public class DanmakuManager {

	IDanmakuView danmakuView;
	Context context;

	/**
	 * Read on executor and Netty threads when join and say messages are built, so writes must be
	 * visible across threads.
	 */
	volatile long userId;
	volatile String roomId;

	private final ExecutorService executor;
	final Timer timer;
	private BaseDanmakuParser danmakuParser;
	private volatile boolean paused;
	/**
	 * Latest raw line received while paused. Each new line overwrites the previous one, and
	 * setPaused(false) handles it once.
	 */
	private String pendingMessage;

	private final float scaleFactor = 1.5f;
	/**
	 * View time for the next comment. A value of 0 means no comment arrived in the last postDelay
	 * ms; ResetDrawTimeTask sets it back to 0.
	 */
	long nextDrawTime;

	private final long postDelay = 1000;
	/**
	 * Delay before ResumeTask clears the view after pausing.
	 */
	private final long hideDelay = 3 * 1000;;

	/**
	 * Static, so it is shared by every manager; the task classes post UI work through it.
	 */
	static Handler mainHandler = new Handler();
	/**
	 * Added, together with up to 300 ms of random jitter, to the time of each comment after the
	 * first in a burst.
	 */
	public long timeOffset = 0;

	/**
	 * initialize() needs only the view and context. timer and bootstrap must be assigned before
	 * PipelineFactory is built, because it hands both to ClientHandler.
	 */
	public DanmakuManager(Context context, long userId, String roomId, IDanmakuView danmakuView) {
		this.danmakuView = danmakuView;
		this.context = context;
		this.userId = userId;
		this.roomId = roomId;
		initialize();

		executor = Executors.newSingleThreadExecutor();
		timer = new HashedWheelTimer();
		bootstrap = new ClientBootstrap(new OioClientSocketChannelFactory(Executors.newCachedThreadPool()));
		bootstrap.setPipelineFactory(new PipelineFactory(this));
		bootstrap.setOption("tcpNoDelay", true);
		bootstrap.setOption("keepAlive", true);
		bootstrap.setOption("reuseAddress", true);
	}

	private void initialize() {
		Map<Integer, Boolean> maximumLines = new HashMap<Integer, Boolean>();
		maximumLines.put(1, true);
		maximumLines.put(5, true);
		maximumLines.put(4, true);
		// Sets the global config shared by every view: scroll speed 1.5 and overlap prevention for
		// types 1, 4 and 5.
		DanmakuGlobalConfig.DEFAULT.setDanmakuStyle(2, 3.0f).setDuplicateMergingEnabled(false).setMaximumVisibleSizeInScreen(0).setScrollSpeedFactor(1.0f * 1.5f).preventOverlapping(maximumLines);

		if (danmakuView != null) {
			danmakuParser = new AndroidDanmakuCreator(this);
			danmakuView.setCallback(new DanmakuCallback(this));
			// The parser yields an empty list, so comments appear only through addDanmaku;
			// DanmakuCallback starts the view once it is prepared.
			danmakuView.prepare(danmakuParser);
			danmakuView.enableDanmakuDrawingCache(true);
			// Restores the hidden state saved by hideDanmaku in an earlier session.
			if (isHidden())
				hideDanmaku();
		}

	}

	/**
	 * Ignores a null, empty or unchanged room. Closing the channel makes ReconnectTask reconnect
	 * after 5 s, and channelConnected then joins the new roomId.
	 */
	public void changeRoom(String newRoom) {
		if (newRoom == null || newRoom.length() == 0 || newRoom.equals(roomId))
			return;
		roomId = newRoom;
		closeChannel();
	}

	ClientBootstrap bootstrap;
	/**
	 * Written by ConnectTask and channelConnected; read by UI calls and send tasks.
	 */
	volatile Channel channel;

	/**
	 * Queues the blocking connect on the executor, off the caller's thread.
	 */
	public void connect() {
		executor.submit(new ConnectTask(this));
	}

	private void closeChannel() {
		if (channel != null)
			channel.close();

	}

	public void setLimitTime(long limitTime) {
		SharedPreferences sp = context.getSharedPreferences("dmk_prefs", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putLong("dmk_prefs_limittime", limitTime);
		editor.commit();
	}

	public void recordSendTime() {
		SharedPreferences sp = context.getSharedPreferences("dmk_prefs", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putLong("dmk_prefs_sendtime", System.currentTimeMillis());
		editor.commit();
	}

	public boolean canSend() {
		SharedPreferences sp = context.getSharedPreferences("dmk_prefs", Context.MODE_PRIVATE);
		long allowTime = sp.getLong("dmk_prefs_limittime", 0);
		long sendTime = sp.getLong("dmk_prefs_sendtime", 0);
		// Seconds since the last successful send, truncated. Example: limit 10 and last send 7.9 s
		// ago gives 7 < 10, so false. With no prefs saved, both values are 0 and this returns
		// true.
		long time = (System.currentTimeMillis() - sendTime) / 1000;
		if (time >= allowTime)
			return true;
		return false;
	}

	public boolean isHidden() {
		SharedPreferences sp = context.getSharedPreferences("dmk_prefs", Context.MODE_PRIVATE);
		int result = sp.getInt("dmk_prefs_ishide", 0);
		return result == 1;
	}

	public void hideDanmaku() {
		SharedPreferences sp = context.getSharedPreferences("dmk_prefs", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt("dmk_prefs_ishide", 1);
		editor.commit();
		danmakuView.hide();
	}

	public void showDanmaku() {
		SharedPreferences sp = context.getSharedPreferences("dmk_prefs", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt("dmk_prefs_ishide", 0);
		editor.commit();
		danmakuView.show();
	}

	public void setSpeed(float speed) {
		DanmakuGlobalConfig.DEFAULT.setScrollSpeedFactor(speed);
	}

	/**
	 * Missing keys keep DanMuEntry's defaults; any exception returns null, which displayMessage
	 * ignores.
	 */
	public DanMuEntry parseMessage(JSONObject result) {
		DanMuEntry message = null;
		try {
			message = new DanMuEntry();
			if (result.containsKey("bg"))
				message.background = result.getString("bg");
			if (result.containsKey("color"))
				message.color = result.getString("color");
			if (result.containsKey("say"))
				message.text = result.getString("say");
			if (result.containsKey("size"))
				message.size = result.getIntValue("size");
			if (result.containsKey("time"))
				message.dateTime = result.getString("time");
			if (result.containsKey("userId"))
				message.userId = result.getLongValue("userId");
			if (result.containsKey("aSpeed"))
				message.speed = result.getLongValue("aSpeed");
		} catch (Exception e) {
			e.printStackTrace();
			message = null;
		}
		return message;
	}

	private void handleMessage(String msg) {
		// "pong" is the reply to IdleHandler's ping and is never drawn.
		if (msg == null || "pong".equals(msg))
			return;
		JSONObject result = TjrCptApi.getInstance().getJsonParser().parse(msg);

		if (result == null)
			return;
		// A limitTime key takes precedence even when success is false.
		if (result.containsKey("limitTime")) {
			setLimitTime(result.getLongValue("limitTime"));
		} else if (result.containsKey("success") && !result.getBooleanValue("success")) {
			errorMessage = "请求失败";
			if (result.containsKey("msg"))
				errorMessage = result.getString("msg");
			// handleMessage may run on a Netty thread, so the toast is posted to mainHandler.
			mainHandler.post(new ShowErrorTask(this));
		} else {
			DanMuEntry message = parseMessage(result);
			displayMessage(message);
		}
	}

	String errorMessage;

	public void displayMessage(DanMuEntry message) {
		if (message == null)
			return;
		BaseDanmaku danmaku = DanmakuFactory.createDanmaku(1);
		if (danmaku == null || danmakuView == null)
			return;


		// Example: view time 5000, timeOffset 0, random 0.5 gives 5150 for a later comment in a
		// burst.
		if (nextDrawTime == 0) {
			nextDrawTime = danmakuView.getCurrentTime();
		} else {
			nextDrawTime = (long) (danmakuView.getCurrentTime() + (300 * Math.random() + timeOffset));
		}

		// Each message restarts the one-second reset, so nextDrawTime returns to 0 only after one
		// second of silence.
		mainHandler.removeCallbacks(resetTask);
		mainHandler.postDelayed(resetTask, postDelay);

		danmaku.text = message.text;
		danmaku.padding = 2;
		danmaku.priority = 1;
		danmaku.isLive = false;

		// The view time can itself be 0 at start, and then the current time is read again.
		if (nextDrawTime == 0) {
			danmaku.time = danmakuView.getCurrentTime();
		} else {
			danmaku.time = nextDrawTime;
		}

		// A positive speed gives the comment its own duration, scaled by the global factor;
		// otherwise the library default applies.
		if (message.speed > 0) {
			Duration speedScroller = new Duration(message.speed);
			speedScroller.setFactor(DanmakuGlobalConfig.DEFAULT.scrollSpeedFactor);
			danmaku.setDuration(speedScroller);
		}

		// The size plus the displayer's density is passed to spToPx as one value.
		danmaku.textSize = AppUtils.spToPx(context.getResources(), message.size + danmakuParser.getDisplayer().getDensity());
		// parseColor throws on a missing or malformed color; such a message is dropped.
		try {
			danmaku.textColor = Color.parseColor(message.color);
			// Only the user's own comments get a border colour; all others get 0.
			if (message.userId == userId)
				danmaku.borderColor = Color.parseColor(message.background);
			else
				danmaku.borderColor = 0;
		} catch (RuntimeException e) {
			e.printStackTrace();
			return;
		}
		danmakuView.addDanmaku(danmaku);

	}

	/** Shows a message that was kept for replay (the index chart's play list). */
	public void addEntry(DanMuEntry entry) {
		displayMessage(entry);
	}

	public boolean isPaused() {
		return paused;
	}

	/**
	 * A non-null channel that is neither connected nor open is closed, which schedules a
	 * reconnect. The rate limit from canSend applies before the write is queued on the executor.
	 */
	public void sendMessage(String message) {
		if (channel != null) {
			if (channel.isConnected() || channel.isOpen()) {
				if (canSend()) {
					executor.submit(new SendMessageTask(this, message));
				} else
					AppUtils.showToastWithGravity(context, "请不要频繁发表弹幕", Gravity.CENTER);
			} else {
				channel.close();
				AppUtils.showToastWithGravity(context, "发送失败", Gravity.CENTER);
			}
		} else {
			AppUtils.showToastWithGravity(context, "发送失败", Gravity.CENTER);
		}
	}

	/**
	 * The view is released and the global speed is set back to 1.5. Then the executor and timer
	 * stop, the channel close is awaited, and the bootstrap's thread pools are released.
	 */
	public void release() {
		if (mainHandler != null)
			mainHandler.removeCallbacks(null);
		if (danmakuView != null) {
			setSpeed(scaleFactor);
			danmakuView.release();
			danmakuView = null;
		}
		try {
			executor.shutdown();
			if (timer != null)
				timer.stop();

			if (channel != null)
				channel.close().awaitUninterruptibly();
			if (bootstrap != null) {
				bootstrap.releaseExternalResources();
				bootstrap = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private Runnable resetTask = new ResetDrawTimeTask(this);

	private Runnable checkTask = new ResumeTask(this);
	

	// while paused only the latest incoming message is kept; it is handled on resume
	public void setPaused(boolean paused) {
		this.paused = paused;
		try {
			mainHandler.removeCallbacks(checkTask);
			if (!paused) {
				if (pendingMessage != null) {
					handleMessage(pendingMessage);
					pendingMessage = null;
				}
			}else
			{
				mainHandler.postDelayed(checkTask, hideDelay);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	

	/**
	 * One instance is shared by every pipeline PipelineFactory builds, and it writes the outer
	 * manager's channel.
	 */
	public class ClientHandler extends SimpleChannelUpstreamHandler {

		final ClientBootstrap bootstrap;
		private final Timer timer;

		InetSocketAddress remoteAddress() {
			return (InetSocketAddress) bootstrap.getOption("remoteAddress");
		}

		public ClientHandler(ClientBootstrap bootstrap, Timer timer) {
			this.bootstrap = bootstrap;
			this.timer = timer;
		}

		@Override
		public void channelConnected(ChannelHandlerContext ctx, ChannelStateEvent event) throws Exception {
			channel = event.getChannel();
			log("channelConnected ");
			// Every outgoing message ends in \r\n to match the line framing.
			channel.write(TjrCptApi.getInstance().buildJoinMessage(String.valueOf(userId), roomId) + "\r\n");
			super.channelConnected(ctx, event);
		}

		@Override
		public void channelClosed(ChannelHandlerContext ctx, ChannelStateEvent event) {
			log("channelClosed ");
			// Every close schedules a reconnect after 5 s, whether it comes from changeRoom, a
			// send failure, idleness or an exception.
			timer.newTimeout(new ReconnectTask(this), 5, TimeUnit.SECONDS);
		}

		public void messageReceived(ChannelHandlerContext ctx, MessageEvent e) {
			log("[收到弹幕消息]:" + e.getMessage());
			if (!paused){
				// The message is a String because StringDecoder precedes this handler.
				handleMessage((String) e.getMessage());
				}
			else{
				pendingMessage = (String) e.getMessage();
			}
		}

		public void exceptionCaught(ChannelHandlerContext ctx, ExceptionEvent event) {
			log("弹幕:Disconnecting due to no inbound traffic error:" + event.getCause());
			// Closing leads to channelClosed and from there to the scheduled reconnect.
			ctx.getChannel().close();
		}
		
		void log(String message){
			Log.d("dammaku", "SERVER :" + message);
		}

	}

	/**
	 * Reacts to IdleStateHandler events. Reader idle closes the channel; writer idle sends a ping,
	 * and a failed ping also closes it.
	 */
	public class IdleHandler extends IdleStateAwareChannelHandler {
		@Override
		public void channelIdle(ChannelHandlerContext ctx, IdleStateEvent e) {
			if (e.getState() == IdleState.READER_IDLE) {
				e.getChannel().close();
			} else if (e.getState() == IdleState.WRITER_IDLE) {
				e.getChannel().write("ping\r\n").addListener(new CloseOnFailureListener(this));
			}
		}
	}

}
