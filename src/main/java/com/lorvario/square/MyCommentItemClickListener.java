/*
 * Opens the square detail screen for a tapped comment row, passing the comment's squareId under
 * "squareId". Rows whose item is null are ignored.
 */
package com.lorvario.square;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lorvario.square.entity.SquareMyComment;
import com.lorvario.util.IntentUtil;

class MyCommentItemClickListener implements AdapterView.OnItemClickListener {
	
	final MyCommentActivity activity;

	MyCommentItemClickListener(MyCommentActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The cast requires every non-null item in this list to be a SquareMyComment.
		final SquareMyComment myComment = (SquareMyComment) parent.getItemAtPosition(position);
		if (myComment != null) {
			final Bundle bundle = new Bundle();
			bundle.putLong("squareId", myComment.squareId);
			IntentUtil.startActivity(activity, SquareInfoActivity.class, bundle);
		}
	}

}
