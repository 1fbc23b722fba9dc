/*
 * Opens the introduction screen for a paper tapped in the third newsstand list, reading the item
 * by position from the third adapter of the shared NewsstandTopView.
 */
package com.lorvario.paper.newsstand;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

class ThirdTabItemClickListener implements OnItemClickListener {
	final NewsstandTopView topView;

	ThirdTabItemClickListener(NewsstandTopView newsstandTopView) {
		topView = newsstandTopView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		topView.openPaperIntroduction(topView.thirdAdapter.getItemAt(position));

	}
}
