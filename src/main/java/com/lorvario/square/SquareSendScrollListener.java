/*
 * Forwards page changes of the ScrollLayoutFace pager to SquareSendActivity so its page indicator
 * follows the current page.
 */
package com.lorvario.square;

import com.lorvario.social.util.ScrollLayoutFace;

class SquareSendScrollListener implements ScrollLayoutFace.PageChangeListener {
    final SquareSendActivity activity;

    SquareSendScrollListener(SquareSendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageChanged(int curPage) {
        activity.updatePageIndicator(curPage);
    }
}
