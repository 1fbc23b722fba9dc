/*
 * Picking a member on the mention screen returns their name and user id to the caller with result
 * code 1383, then closes the screen.
 */
package com.lorvario.circle;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lorvario.circle.entity.CircleMemberDetail;
import com.lorvario.circle.entity.parse.CircleStatusResult;
import com.lorvario.util.IntentUtil;

@SuppressWarnings("rawtypes")
class MentionMemberItemClickListener implements AdapterView.OnItemClickListener {
	
	final MentionMemberActivity activity;

	MentionMemberItemClickListener(MentionMemberActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		CircleStatusResult circleQueryList = (CircleStatusResult) parent.getItemAtPosition(position);
		// Rows whose item or embedded circle member is null are ignored, and the screen stays
		// open.
		if (circleQueryList != null && circleQueryList.circle != null) {
			CircleMemberDetail circleMemberDetail = circleQueryList.circle;
			Intent data = new Intent();
			data.putExtra("UserName", circleMemberDetail.name);
			data.putExtra("userId", circleMemberDetail.userId);
			activity.setResult(1383, data);
			IntentUtil.finishActivity(activity);
		}
	}

}
