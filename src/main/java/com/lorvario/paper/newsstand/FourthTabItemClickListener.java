/*
 * Opens the introduction screen for a paper tapped in the fourth newsstand list, reading the item
 * by position from the orderBySubscriptionAdapter of the shared NewsstandTopView.
 */
package com.lorvario.paper.newsstand;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

class FourthTabItemClickListener implements OnItemClickListener {
	final NewsstandTopView topView;

	FourthTabItemClickListener(NewsstandTopView newsstandTopView) {
		topView = newsstandTopView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		topView.openPaperIntroduction( topView.orderBySubscriptionAdapter.getItemAt(position));
	}
}
