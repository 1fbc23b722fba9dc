/*
 * Opens the introduction screen for a paper tapped in the first newsstand list, reading the item
 * by position from the first adapter of the shared NewsstandTopView.
 */
package com.lorvario.paper.newsstand;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

class FirstTabItemClickListener implements OnItemClickListener {
	final NewsstandTopView topView;

	FirstTabItemClickListener(NewsstandTopView newsstandTopView) {
		topView = newsstandTopView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		topView.openPaperIntroduction(topView.firstAdapter.getItemAt(position));

	}
}
