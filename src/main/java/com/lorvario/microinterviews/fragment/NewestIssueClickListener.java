/*
 * Opens VoiceRoomActivity for an issue tapped in the newest fragment. The issueId and talkId go
 * into the bundle as strings.
 */
package com.lorvario.microinterviews.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lorvario.microinterviews.VoiceRoomActivity;
import com.lorvario.microinterviews.entity.IssueEntity;
import com.lorvario.util.IntentUtil;

class NewestIssueClickListener implements AdapterView.OnItemClickListener {
	final MvNewestFrament fragment;

	NewestIssueClickListener(MvNewestFrament fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The adapter supplies the item at the tapped position, cast to IssueEntity; a null item
		// starts no activity.
		IssueEntity issue = (IssueEntity) parent.getItemAtPosition(position);
		if (issue != null) {
			Bundle bundle = new Bundle();
			// The same key mapping as the other issue listeners: "issueId" and "talkId".
			bundle.putString("issueId", String.valueOf(issue.issueId));
			bundle.putString("talkId", String.valueOf(issue.talkId));
			IntentUtil.startActivity(fragment.getActivity(),
					VoiceRoomActivity.class, bundle);
		}
	}
}
