/*
 * Opens a user's profile from the search results: it reads the tapped row from the activity's
 * adapter and passes that user's userId.
 */
package com.lorvario.square;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lorvario.square.entity.AtUser;
import com.lorvario.util.IntentUtil;

class SearchUserItemClickListener implements AdapterView.OnItemClickListener {
	
	final SearchUserActivity activity;
	
	SearchUserItemClickListener(SearchUserActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Indexes the adapter with the raw row position and no offset, unlike the listeners that
		// call getItemAtPosition; a null result opens nothing.
		final AtUser atUser = (AtUser) activity.adapter.getItemAt(position);
		if (atUser != null) {
			final Bundle bundle = new Bundle();
			bundle.putLong("userId", atUser.userId);
			IntentUtil.startActivity(activity, SquareUserInfoActivity.class, bundle);
		}
	}

}
