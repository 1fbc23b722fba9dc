package com.lorvario.chat;

import android.view.View;

import com.lorvario.circle.fragment.FaceFragment;

/**
 * Closes the face panel as soon as a face is picked, so one selection never leaves the panel open.
 */
class FaceSelectListener implements FaceFragment.FaceSelectListener {
    final ChatRoomActivity activity;

    FaceSelectListener(ChatRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFaceClick(View v) {
        activity.closeFacePanel();
    }
}
