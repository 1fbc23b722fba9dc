/*
 * Opens SubscriptionOrEditActivity for a talk tapped in the mine fragment and asks for a result
 * back. The talk id and the Parcelable entity go in as extras.
 */
package com.lorvario.microinterviews.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lorvario.microinterviews.SubscriptionOrEditActivity;
import com.lorvario.microinterviews.entity.TalkEntity;
import com.lorvario.util.IntentUtil;

class MineTalkClickListener implements AdapterView.OnItemClickListener {
	final MvMineFrament fragment;

	MineTalkClickListener(MvMineFrament fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The tapped talk is stored in the fragment's selectedTalk field rather than a local, so
		// it is still there after this call. Each click overwrites it, and a null item leaves it
		// null.
		fragment.selectedTalk = (TalkEntity)(parent.getItemAtPosition(position));
		if (fragment.selectedTalk != null) {
			Bundle bundle = new Bundle();
			bundle.putString("talkId", fragment.selectedTalk.talkId);
			bundle.putParcelable("talkEntity", fragment.selectedTalk);
			Intent intent = new Intent(fragment.getActivity(),
					SubscriptionOrEditActivity.class);
			intent.putExtras(bundle);
			IntentUtil.startActivityForResult(fragment, intent, 291);

		}
	}
}
