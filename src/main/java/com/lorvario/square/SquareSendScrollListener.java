package com.lorvario.square;

import com.zenribex.chat.util.ScrollLayout;

class SquareSendScrollListener implements ScrollLayout.OnPageChangeListener {
    final SquareSendActivity activity;

    SquareSendScrollListener(SquareSendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageChanged(int curPage) {
        activity.updatePageIndicator(curPage);
    }
}
