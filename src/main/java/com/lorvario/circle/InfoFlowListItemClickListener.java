/*
 * Routes taps on info flow rows by the row's infoType. Type 0 opens the article detail screen with
 * the info id, circle number and user role. Type 1 launches the external component named by the
 * row's package and class, passing its params string. Any other type does nothing.
 */
package com.lorvario.circle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lorvario.circle.entity.CircleFlow;
import com.lorvario.util.IntentUtil;

/**
 * 列表点击事件
 *
 */
@SuppressWarnings("rawtypes")
class InfoFlowListItemClickListener implements AdapterView.OnItemClickListener {
	
	final InfoFlowListActivity activity;

	InfoFlowListItemClickListener(InfoFlowListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// A null row does nothing; infoType decides the target.
		CircleFlow circleFlow = (CircleFlow) parent.getItemAtPosition(position);
		if (circleFlow != null) {
			if (circleFlow.infoType == 0) {
				// Only type 0 records the tapped position on the activity, before the detail
				// screen opens.
				activity.clickedPosition = position;
				Bundle bundle = new Bundle();
				bundle.putLong("infoId", circleFlow.infoId);
				bundle.putString("circleNum", activity.circleNum);
				bundle.putInt("role", activity.userRole);
				IntentUtil.startActivity(activity, InfoFlowDetailActivity.class, bundle);

			} else if (circleFlow.infoType == 1) {
				Bundle bundle = new Bundle();
				bundle.putString("params", circleFlow.params);
				Intent i = new Intent();
				i.putExtras(bundle);
				// Setting both the package and the class name makes the intent explicit, so only
				// that exact component can receive it.
				i.setPackage(circleFlow.pkg);
				i.setClassName(circleFlow.pkg, circleFlow.cls);
				IntentUtil.startActivity((Context) activity, i);
			}
		}
	}

}
