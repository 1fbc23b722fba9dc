/*
 * Passes each page change of the face scroll layout to the send activity, so its page indicator
 * follows the current screen index.
 */
package com.lorvario.friendscircle;

import com.lorvario.social.util.ScrollLayoutFace;

class SendScrollListener implements ScrollLayoutFace.PageChangeListener {

    final FriendCircleSendActivity sendActivity;

    SendScrollListener(FriendCircleSendActivity holder) {
        sendActivity = holder;
    }

    @Override
    public void onPageChanged(int curScreenIndex) {
        sendActivity.updatePageIndicator(curScreenIndex);
    }
}
