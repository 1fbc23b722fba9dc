/*
 * Forwards each page change of the face scroller to the comment view, so its page indicator
 * follows the page shown.
 */
package com.lorvario.square.util;

import com.lorvario.social.util.ScrollLayoutFace;

class FacePageListener implements ScrollLayoutFace.PageChangeListener {
	final CommentInputView commentView;

	FacePageListener(CommentInputView commentView) {
		this.commentView = commentView;
	}

	@Override
	public void onPageChanged(int currentPage) {
		commentView.updatePageIndicator(currentPage);
	}
}
