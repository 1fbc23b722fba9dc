/*
 * Hosts the voice screen: a HomeVoiceView is built on create and its content view is shown, and
 * the view's destroy runs after the base activity has torn down.
 */
package com.lorvario.home;

import android.os.Bundle;

import com.lorvario.home.view.HomeVoiceView;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;

/**
 * 智能语音页
 */
public class HomeVoiceActivity extends TJRBaseActionBarSwipeBackActivity {
	private HomeVoiceView voiceView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		voiceView = new HomeVoiceView(this);
		setContentView(voiceView.getContentView());
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	    voiceView.destroy();
	}
	

}
