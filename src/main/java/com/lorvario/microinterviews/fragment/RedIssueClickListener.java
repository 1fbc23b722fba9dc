/*
 * Opens VoiceRoomActivity for an issue tapped in the red-string header grid. The issueId and
 * talkId are passed as strings.
 */
package com.lorvario.microinterviews.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lorvario.microinterviews.VoiceRoomActivity;
import com.lorvario.microinterviews.entity.IssueEntity;
import com.lorvario.util.IntentUtil;

class RedIssueClickListener implements AdapterView.OnItemClickListener {
	final MvRedStringFrament fragment;

	RedIssueClickListener(MvRedStringFrament fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The grid's adapter supplies the item, cast to IssueEntity; a null item starts nothing.
		IssueEntity issue = (IssueEntity) parent.getItemAtPosition(position);
		if (issue != null) {

			Bundle bundle = new Bundle();
			// The ids are sent as "issueId" and "talkId", matching the other issue
			// click listeners.
			bundle.putString("issueId", String.valueOf(issue.issueId));
			bundle.putString("talkId", String.valueOf(issue.talkId));
			IntentUtil.startActivity(fragment.getActivity(),
					VoiceRoomActivity.class, bundle);
		}

	}
	
}
