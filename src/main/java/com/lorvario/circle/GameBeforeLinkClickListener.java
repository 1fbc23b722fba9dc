/*
 * Opens the game's detail page in the common web view, passing gameInfo's brief URL under "urls"
 * and a fixed title.
 */
package com.lorvario.circle;

import android.os.Bundle;
import android.view.View;

import com.lorvario.util.IntentUtil;
import com.lorvario.web.CommonWebViewActivity;

class GameBeforeLinkClickListener implements View.OnClickListener {

	final GameBeforeActivity activity;

	GameBeforeLinkClickListener(GameBeforeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Bundle bundle = new Bundle();
		// gameInfo is read at click time, so it must be loaded before this view is tapped.
		bundle.putString("urls", activity.gameInfo.briefUrl);
		bundle.putString("title", "活动详情");
		IntentUtil.startActivity(activity, CommonWebViewActivity.class, bundle);
	}
}
