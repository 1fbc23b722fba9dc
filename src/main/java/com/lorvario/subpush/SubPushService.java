/*
 * Long-lived service that owns the socket channel and relays lines from it. Inbound lines arrive
 * at onMessage: empty lines and pongs are dropped, and notification lines go to PushNotifyManager.
 * The rest are queued for the dispatcher thread started in onCreate. Outbound, subscribe and
 * sendMessage write to the current channel, which onEvent replaces on each connect; the stored
 * userId is used to resubscribe.
 */
package com.lorvario.subpush;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.text.TextUtils;

import com.lorvario.http.tjrcpt.TjrCircleApi;
import com.lorvario.subpush.callback.MessageCallback;
import com.lorvario.subpush.notify.NotifyModel;
import com.lorvario.subpush.notify.NotifyModelParser;
import com.lorvario.subpush.notify.PushNotifyManager;

import org.jboss.netty.channel.Channel;
import org.json.JSONObject;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * The sub-push service: keeps the push socket (SubPushClient) while started, hands every line it
 * reads to the registered callbacks (MessageDispatcher) and writes what the screens subscribe.
 * A line that carries a notification (a "pid") is shown through PushNotifyManager instead.
 */
public class SubPushService extends Service implements MessageCallback {

	/**
	 * Guards ready and pendingCount across threads.
	 */
	static final Object lock = new Object();

	final RemoteCallbackList<IReceivedCallback> callbacks = new RemoteCallbackList<IReceivedCallback>();
	final BlockingQueue<String> messageQueue = new LinkedBlockingQueue<String>();
	/** A callback is registered; until then pendingCount counts the lines that reached nobody. */
	boolean ready;
	int pendingCount;
	/** The user whose channel is subscribed; 0 before one is. */
	volatile long userId;
	private volatile Channel channel;

	@Override
	public void onCreate() {
		super.onCreate();
		PushNotifyManager.getInstance().load(this);
		Thread dispatcher = new Thread(new MessageDispatcher(this), "SubPushDispatcher");
		// Daemon, so the dispatcher thread does not keep the process alive on its own.
		dispatcher.setDaemon(true);
		dispatcher.start();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		TaskExecutor.execute(new ConnectRunnable(this));
		// Each start request queues a connect on the executor. START_STICKY asks the system to
		// recreate the service after it is killed.
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return new SubPushBinder(this);
	}

	@Override
	public void onDestroy() {
		// Unregisters all remote callbacks so nothing more is delivered to them.
		callbacks.kill();
		super.onDestroy();
	}

	/**
	 * A user id subscribes that user's channel (the connect request); anything else is a request
	 * line sent as it is. 1 when it was written, 0 while the socket is not connected.
	 */
	int subscribe(String data) {
		if (TextUtils.isEmpty(data)) {
			return 0;
		}
		// A digits-only string is taken as a user id: "1024" sets userId and sends that user's
		// subscription line instead.
		if (TextUtils.isDigitsOnly(data)) {
			userId = Long.parseLong(data);
			data = TjrCircleApi.getInstance().getUserData(userId);
		}
		return sendMessage(data) ? 1 : 0;
	}

	boolean sendMessage(String line) {
		// Reads the volatile field once, so a reconnect that swaps it mid-call cannot mix two
		// channels.
		Channel c = channel;
		if (c == null || !c.isConnected()) {
			return false;
		}
		// Lines are CRLF-terminated on the wire.
		c.write(line + "\r\n");
		return true;
	}

	@Override
	public void onMessage(String data) {
		if (TextUtils.isEmpty(data) || "pong".equals(data)) {
			return;
		}
		NotifyModel notify = parseNotify(data);
		if (notify != null) {
			PushNotifyManager.getInstance().show(this, notify, data);
			return;
		}
		synchronized (lock) {
			// Counted before queuing, so lines that arrive before any client registers are
			// tracked.
			if (!ready) {
				pendingCount++;
			}
		}
		messageQueue.offer(data);
	}

	/** The socket's channel, after each connect and reconnect: the user's channel is subscribed again. */
	@Override
	public void onEvent(Channel event) {
		channel = event;
		if (userId > 0) {
			sendMessage(TjrCircleApi.getInstance().getUserData(userId));
		}
	}

	private static NotifyModel parseNotify(String data) {
		try {
			JSONObject json = new JSONObject(data);
			return json.has("pid") ? new NotifyModelParser().parse(json) : null;
		} catch (Exception e) {
			return null;
		}
	}
}
