/*
 * Handler that sets the install button label in OneAppActivity when it gets a message whose what
 * is 0. InstallStateListener.onStart posts that message when a download begins.
 */
package com.lorvario.app;

import android.os.Handler;
import android.os.Message;

class DownloadHandler extends Handler {
	final OneAppActivity activity;
	
	DownloadHandler(OneAppActivity activity) {
		this.activity = activity;
	}
	
	@Override  
    public void handleMessage(Message msg) {  
        super.handleMessage(msg);  
        if (msg.what == 0) {
        	activity.installButton.setText("正在下载");
        }
	}

}
