/*
 * Forwards page changes of the ScrollLayoutFace pager to the share activity so its page indicator
 * matches the current page.
 */
package com.lorvario.square;

import com.lorvario.social.util.ScrollLayoutFace;

class ShareScrollListener implements ScrollLayoutFace.PageChangeListener {
    final SquareOrFriendCircleShareActivity activity;

    ShareScrollListener(SquareOrFriendCircleShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageChanged(int curPage) {
        activity.updatePageIndicator(curPage);
    }
}
