/*
 * Opens a circle's chat room when a row of the circle list is tapped. The tapped CircleBasicInfo's
 * number, role, name, member count, logo and VIP flag are copied into the extras for
 * CircleChatRoomActivity. That activity is started from the fragment with request code 801. The
 * circle's unread count is then zeroed for the fragment's userId, and the adapter is redrawn so
 * its badge clears.
 */
package com.lorvario.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lorvario.circle.CircleChatRoomActivity;
import com.lorvario.circle.entity.CircleBasicInfo;
import com.lorvario.circle.util.ChatNotifyUtil;
import com.lorvario.util.IntentUtil;

class CircleListItemClickListener implements AdapterView.OnItemClickListener{
	final CircleFragment circleFragment;

	CircleListItemClickListener(CircleFragment circleFragment) {
		this.circleFragment = circleFragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		CircleBasicInfo info = (CircleBasicInfo) parent
				.getItemAtPosition(position);
		// A null item makes the tap do nothing.
		if (info != null) {
			Bundle bundle = new Bundle();
			bundle.putString("circleNum", info.circleNum);
			bundle.putInt("role", info.role);
			bundle.putString("circleName", info.circleName);
			bundle.putInt("circleMemberCount", info.memberCount);
			bundle.putString("circleLogo", info.circleLogo);
			bundle.putInt("isVip", info.isVip);
			Intent intent = new Intent(circleFragment.getActivity(),
					CircleChatRoomActivity.class);
			intent.putExtras(bundle);
			IntentUtil.startActivityForResult(circleFragment, intent,
					801);

            ChatNotifyUtil.setUnreadCount(circleFragment.getActivity(), info.circleNum, circleFragment.userId, 0);

			circleFragment.adapter.notifyDataSetChanged();
		}
	}
}
