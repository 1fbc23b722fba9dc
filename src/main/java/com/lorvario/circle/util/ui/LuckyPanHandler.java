/*
 * Calls onFinish() on the pan view's listener for every message it handles, whatever the message
 * holds, and does nothing when no listener is set.
 */
package com.lorvario.circle.util.ui;

import android.os.Handler;
import android.os.Message;

class LuckyPanHandler extends Handler {

	final LuckyPanView panView;

	LuckyPanHandler(LuckyPanView panView) {
        super();
		this.panView = panView;
    }
	
	@Override
	public void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		if (this.panView.listener != null)
			this.panView.listener.onFinish();
	}
}
