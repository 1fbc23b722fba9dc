/*
 * Opens JoinCircleReasonActivity, forwarding the extras this activity was started with, unchanged.
 */
package com.lorvario.circle;

import android.view.View;

import com.lorvario.util.IntentUtil;

class JoinCircleClickListener implements android.view.View.OnClickListener {

	final QueryCircleResultActivity activity;

	JoinCircleClickListener(QueryCircleResultActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		IntentUtil.startActivity(activity, JoinCircleReasonActivity.class, activity.getIntent().getExtras());
	}

}
