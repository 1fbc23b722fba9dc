/*
 * Forwards each face pager page change so the panel redraws its dots with that page current.
 */
package com.lorvario.microinterviews.util.ui;

import com.lorvario.social.util.ScrollLayoutFace;

class PagePanelListener implements ScrollLayoutFace.PageChangeListener {
	final FaceInputPanel panel;

	PagePanelListener(FaceInputPanel panel) {
		this.panel = panel;
	}

	@Override
	public void onPageChanged(int pageIndex) {
		panel.showPageIndicator(pageIndex);
	}
}
