package com.lorvario.chat;

import android.view.View;

import com.lorvario.circle.fragment.FaceFragment;

/**
 * The delete key of the face panel removes one character or face from the input.
 */
class FaceSelectListener implements FaceFragment.FaceSelectListener {
    final ChatRoomActivity activity;

    FaceSelectListener(ChatRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFaceClick(View v) {
        activity.sendDeleteKey();
    }
}
