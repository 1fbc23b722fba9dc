/*
 * Opens SubscriptionOrEditActivity for a talk tapped in the hot fragment's list. The talk id goes
 * in under "talkId" and the whole entity as a Parcelable under "talkEntity".
 */
package com.lorvario.microinterviews.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lorvario.microinterviews.SubscriptionOrEditActivity;
import com.lorvario.microinterviews.entity.TalkEntity;
import com.lorvario.util.IntentUtil;

class HotTalkClickListener implements AdapterView.OnItemClickListener {
	final MvHotFrament fragment;

	HotTalkClickListener(MvHotFrament fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		TalkEntity talk = (TalkEntity) parent.getItemAtPosition(position);
		// A null item, for a row with no talk behind it, is ignored and nothing is started.
		if (talk != null) {
			Bundle bundle = new Bundle();
			bundle.putString("talkId", talk.talkId);
			bundle.putParcelable("talkEntity", talk);
			IntentUtil.startActivity(fragment.getActivity(),
					SubscriptionOrEditActivity.class, bundle);
		}
	}

}
