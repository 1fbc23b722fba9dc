package com.lorvario.square;

import com.zenribex.chat.util.ScrollLayout;

class ShareScrollListener implements ScrollLayout.OnPageChangeListener {
    final SquareOrFriendCircleShareActivity activity;

    ShareScrollListener(SquareOrFriendCircleShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageChanged(int curPage) {
        activity.updatePageIndicator(curPage);
    }
}
