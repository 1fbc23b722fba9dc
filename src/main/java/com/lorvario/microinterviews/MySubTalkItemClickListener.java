package com.lorvario.microinterviews;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lorvario.microinterviews.entity.TalkEntity;
import com.lorvario.util.IntentUtil;

/**
 * Opens subscription or edit for the tapped talk, passing both its id and the whole entity.
 */
final class MySubTalkItemClickListener implements AdapterView.OnItemClickListener {
	final MySubTalkActivity activity;

	MySubTalkItemClickListener(MySubTalkActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		final TalkEntity selectItem = (TalkEntity) parent.getItemAtPosition(position);
		if (selectItem != null) {
			final Bundle bundle = new Bundle();
			bundle.putString("talkId", selectItem.talkId);
			bundle.putParcelable("talkEntity", selectItem);
			IntentUtil.startActivity((Context) activity, SubscriptionOrEditActivity.class, bundle);
		}
	}
}
