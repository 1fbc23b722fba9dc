/*
 * Opens the tapped row's context menu on a plain tap, so the same reply and delete choices appear
 * as on a long press.
 */
package com.lorvario.stockschedule;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

class ItemClickListener implements OnItemClickListener {

	ItemClickListener(ArticleInfoActivity commentActivity) {
		this.activity = commentActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		view.showContextMenu();
	}

	final ArticleInfoActivity activity;
}
