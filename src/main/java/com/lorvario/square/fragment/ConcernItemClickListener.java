/*
 * Opens a screen for a tapped row of the fragment's attention list. Type 3 rows open the user's
 * profile by userId, and all other rows open the item view with the row's params string.
 */
package com.lorvario.square.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lorvario.square.SquareInfoActivity;
import com.lorvario.square.SquareUserInfoActivity;
import com.lorvario.square.entity.AttentionListItem;
import com.lorvario.square.entity.UserChildItem;
import com.lorvario.util.IntentUtil;

class ConcernItemClickListener implements AdapterView.OnItemClickListener
{
	final ConcernFragment f;

	ConcernItemClickListener(ConcernFragment concernFragment)
	{
		f = concernFragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id)
	{
		// A null record means the position holds no data row, and the tap is then ignored.
		AttentionListItem record = (AttentionListItem) parent
				.getItemAtPosition(position);
		if (record != null)
		{
			// A type 3 row that has no userChildItem does nothing; no profile is opened.
			if (record.type == 3)
			{
				UserChildItem item = record.userChildItem;
				if (item != null)
				{
					Bundle bundle = new Bundle();
					bundle.putLong("userId", item.userId);
					IntentUtil.startActivity(f.getActivity(),
							SquareUserInfoActivity.class, bundle);
				}
			}
			else
			{
				Bundle bundle = new Bundle();
				bundle.putString("params", record.params);
				IntentUtil.startActivity(f.getActivity(),
						SquareInfoActivity.class, bundle);
			}
		}
	}
}
