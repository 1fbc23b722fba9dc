/*
 * Opens SubscriptionOrEditActivity for a talk tapped in the red-string list. It passes the talkId
 * and the entity itself as a Parcelable under "talkEntity".
 */
package com.lorvario.microinterviews.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lorvario.microinterviews.SubscriptionOrEditActivity;
import com.lorvario.microinterviews.entity.TalkEntity;
import com.lorvario.util.IntentUtil;

class RedTalkClickListener implements AdapterView.OnItemClickListener {
	final MvRedStringFrament fragment;

	RedTalkClickListener(MvRedStringFrament fragment) {
		this.fragment = fragment;
	}

	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// getItemAtPosition goes through the header-wrapping adapter, so positions map past the
		// header. The header row itself gives null, which the check skips.
		TalkEntity talk = (TalkEntity) parent.getItemAtPosition(position);
		if (talk != null) {
			Bundle bundle = new Bundle();
			bundle.putString("talkId", talk.talkId);
			bundle.putParcelable("talkEntity", talk);
			IntentUtil.startActivity(fragment.getActivity(),
					SubscriptionOrEditActivity.class, bundle);
		}
	}
}
