/*
 * For a tapped record, calls onCommentClick with its squareId, the row position minus 1, and
 * false. Null items are ignored.
 */
package com.lorvario.square;

import android.view.View;
import android.widget.AdapterView;

import com.lorvario.square.entity.SquareRecord;

class MyStoreItemClickListener implements AdapterView.OnItemClickListener {

	final MyStoreActivity activity;

	MyStoreItemClickListener(MyStoreActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		final SquareRecord squareRecord = (SquareRecord) parent.getItemAtPosition(position);
		if (squareRecord != null) {
			// The item is looked up by the raw position, but onCommentClick receives one less;
			// e.g. row 3 is passed as 2.
			activity.onCommentClick(squareRecord.squareId, position - 1, false);
		}
	}

}
