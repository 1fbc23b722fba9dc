/*
 * Connects the face picker to the chat room: a click reported by the face fragment makes the
 * activity send a delete key.
 */
package com.lorvario.circle;

import android.view.View;

import com.lorvario.circle.fragment.FaceFragment;

class FaceFragmentClickListener
    implements FaceFragment.FaceSelectListener {

    final CircleChatRoomActivity activity;

    FaceFragmentClickListener(CircleChatRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFaceClick(View view) {
        this.activity.sendDeleteKey();
    }
}
