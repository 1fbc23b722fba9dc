package com.lorvario.friendscircle;

import com.zenribex.chat.util.ScrollLayout;

class SendScrollListener implements ScrollLayout.OnScrollListener {

    final FriendCircleSendActivity sendActivity;

    SendScrollListener(FriendCircleSendActivity holder) {
        sendActivity = holder;
    }

    /**
     * Keeps the page indicator in step with the emoji page the scroll layout settled on.
     */
    @Override
    public void onScroll(int curScreenIndex) {
        sendActivity.updatePageIndicator(curScreenIndex);
    }
}
