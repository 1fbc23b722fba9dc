/*
 * Page-change listener for a ViewPager in the chat room; all three callbacks have empty bodies, so
 * page scrolls and selections change nothing in the activity.
 */
package com.lorvario.chat;

import android.support.v4.view.ViewPager;

class ChatPageChangeListener implements ViewPager.OnPageChangeListener {
    final ChatRoomActivity activity;

    ChatPageChangeListener(ChatRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int arg0) {

    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }
}
