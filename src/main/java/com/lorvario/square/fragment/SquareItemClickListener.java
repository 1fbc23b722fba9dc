/*
 * Opens the detail of a tapped square record and stores the record's adapter index on the
 * fragment.
 */
package com.lorvario.square.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.lorvario.square.entity.SquareRecord;

class SquareItemClickListener implements AdapterView.OnItemClickListener
{
	final SquareFragment f;

	SquareItemClickListener(SquareFragment squareFragment)
	{
		f = squareFragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		SquareRecord record = (SquareRecord) parent.getItemAtPosition(position);
		if (record != null)
		{
			// Type 0 lists have two rows ahead of the data and the others have one, so a tap at
			// position 5 gives index 3 for type 0 and 4 for the rest.
			if (f.squareType == 0)
			{
				f.clickedPosition = position - 2;
			}
			else
			{
				f.clickedPosition = position - 1;
			}
			f.openSquareDetail(record.squareId, f.clickedPosition, false);
		}
	}
}
