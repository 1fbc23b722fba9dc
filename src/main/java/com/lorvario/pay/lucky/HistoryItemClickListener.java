/*
 * Opens LtyRecordInfoActivity for a tapped history record, passing its ltyId and giftNo plus the
 * list's record type in a Bundle.
 */
package com.lorvario.pay.lucky;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lorvario.pay.lucky.model.LuckyRecord;
import com.lorvario.util.IntentUtil;

class HistoryItemClickListener implements AdapterView.OnItemClickListener {
	
	private final LuckyHistoryListActivity activity;

	HistoryItemClickListener(LuckyHistoryListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		LuckyRecord record = (LuckyRecord) parent.getItemAtPosition( position );
		// A null item, or a record whose giftNo is "0-0000" or "1-0000", opens nothing.
		if ( record != null && !"0-0000".equals( record.giftNo )
				&& !"1-0000".equals( record.giftNo ) ) {
			Bundle bundle = new Bundle();
			bundle.putLong( "ltyId", record.ltyId );
			bundle.putString( "giftNo", record.giftNo );
			// Forwards the type that the list itself read from its starting Intent.
			bundle.putInt( "type", activity.type );
			IntentUtil.startActivity( activity, LtyRecordInfoActivity.class,
					bundle );
		}
	}
}
