/*
 * Inflates the voice page once and opens the voice assistant through BGManager when the start
 * button is tapped.
 */
package com.lorvario.home.view;

import android.app.Activity;
import android.view.View;

import com.jaldelin.stock.biaoge.BGManager;
import com.lorvario.R;

/**
 * The smart voice page: tells what the voice assistant does and opens it.
 */
public class HomeVoiceView implements View.OnClickListener {
	private Activity activity;
	private final View contentView;

	public HomeVoiceView(Activity activity) {
		this.activity = activity;
		contentView = View.inflate(activity, R.layout.home_voice, null);
		contentView.findViewById(R.id.btnVoiceStart).setOnClickListener(this);
	}

	public View getContentView() {
		return contentView;
	}

	@Override
	public void onClick(View v) {
		// After destroy, activity is null, so a late tap does nothing and the view no longer holds
		// the activity.
		if (activity != null) {
			BGManager.getInstance().openBiaogeActivity(activity, null, null);
		}
	}

	public void destroy() {
		activity = null;
	}
}
