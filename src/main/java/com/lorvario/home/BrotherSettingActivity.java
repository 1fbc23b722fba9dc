package com.lorvario.home;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.lorvario.R;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.ui.ToggleView;
import com.lorvario.util.settings.BrotherSwitchStore;

public class BrotherSettingActivity extends TJRBaseActionBarSwipeBackActivity {
	private LinearLayout kongxinLayout;
	private ToggleView toggleView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_brother_setting);
		kongxinLayout = (LinearLayout) findViewById(R.id.llkongxin);
		toggleView = (ToggleView) findViewById(R.id.toggleView);
		// The listener is attached before the stored state is applied; passing false to setToggleState
		// is what keeps that initial sync from being handled as a user toggle.
		toggleView.setOnToggleStateChange(new ToggleStateListener(this));
		toggleView.setToggleState(BrotherSwitchStore.isOn(this), false);
	}
}
