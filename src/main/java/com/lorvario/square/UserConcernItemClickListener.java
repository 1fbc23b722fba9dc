/*
 * Opens the profile screen for a tapped user row, passing that AtUser's userId under the "userId"
 * key.
 */
package com.lorvario.square;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lorvario.square.entity.AtUser;
import com.lorvario.util.IntentUtil;

class UserConcernItemClickListener implements AdapterView.OnItemClickListener {
	
	final UserConcernInfoActivity activity;

	UserConcernItemClickListener(UserConcernInfoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The raw row position goes to getItemAtPosition with no offset; a null item opens
		// nothing.
		final AtUser atUser = (AtUser) parent.getItemAtPosition(position);
		if (atUser != null) {
			final Bundle bundle = new Bundle();
			bundle.putLong("userId", atUser.userId);
			IntentUtil.startActivity(activity, SquareUserInfoActivity.class, bundle);
		}
	}

}
