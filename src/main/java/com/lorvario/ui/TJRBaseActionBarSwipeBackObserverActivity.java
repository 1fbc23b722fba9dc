/*
 * Registers the screen with the PushManager singleton for its whole life and turns each
 * ReceiveMessage notification into calls on empty hooks that subclasses override. Notifications
 * carrying any other object are ignored.
 */
package com.lorvario.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.lorvario.subpush.PushManager;
import com.lorvario.subpush.ReceiveMessage;
import com.lorvario.subpush.ReceiveModelTypeEnum;

import java.util.Observable;
import java.util.Observer;

/**
 * Swipe-back screen that watches the push connection: messages reach onReceiveMessage on the
 * main thread; a lost connection calls showConnecting and a restored one restoreTitle.
 */
public class TJRBaseActionBarSwipeBackObserverActivity extends TJRBaseActionBarSwipeBackActivity
		implements Observer {

	/** The title that showConnecting replaced, for restoreTitle. */
	protected String savedTitle;
	/**
	 * Bound to the main looper, so update delivers on the UI thread whichever thread notified the
	 * observers.
	 */
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PushManager.getInstance(this).addObserver(this);
	}

	@Override
	protected void onDestroy() {
		// Removed before super.onDestroy so the push manager no longer holds the destroyed screen;
		// runnables already posted are still stopped by the isFinishing check.
		PushManager.getInstance(this).deleteObserver(this);
		super.onDestroy();
	}

	@Override
	public void update(Observable observable, final Object data) {
		if (!(data instanceof ReceiveMessage)) {
			return;
		}
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				// A message queued just before the screen began closing is dropped here.
				if (isFinishing()) {
					return;
				}
				ReceiveMessage message = (ReceiveMessage) data;
				if (message.type == ReceiveModelTypeEnum.connection_error.type()) {
					showConnecting();
				} else if (message.type == ReceiveModelTypeEnum.connection_suc.type()) {
					restoreTitle();
				}
				// Runs for every message, connection ones included, after the title hook has run.
				onReceiveMessage(message);
			}
		});
	}

	protected void onReceiveMessage(ReceiveMessage message) {
	}

	protected void showConnecting() {
	}

	protected void restoreTitle() {
	}
}
