package com.lorvario.microinterviews.util.ui;

import com.zenribex.chat.util.ScrollLayout;

class PagePanelListener implements ScrollLayout.PageChangeListener {
	final FaceInputPanel panel;

	PagePanelListener(FaceInputPanel panel) {
		this.panel = panel;
	}

	@Override
	public void onPageChanged(int pageIndex) {
		// Keeps the page dots in step with the grid's current page.
		panel.showPageIndicator(pageIndex);
	}
}
