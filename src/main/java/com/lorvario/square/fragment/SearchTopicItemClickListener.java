/*
 * Opens the comment view for a tapped search result, passing its squareId and its index in the
 * list.
 */
package com.lorvario.square.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.lorvario.square.entity.SquareRecord;

class SearchTopicItemClickListener implements AdapterView.OnItemClickListener
{
	final SearchTopicFragment f;
	
	SearchTopicItemClickListener(SearchTopicFragment f)
	{
		this.f = f;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id)
	{
		SquareRecord record = (SquareRecord) parent.getItemAtPosition(position);
		if (record != null)
		{
			// Subtracting 1 skips one leading row ahead of the data, so a tap at position 3
			// becomes item 2.
			f.onCommentClick(record.squareId, position - 1, false);
		}
	}
	
}
