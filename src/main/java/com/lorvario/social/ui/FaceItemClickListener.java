/*
 * Maps a grid click to the face name held at that adapter position and passes it to the face's
 * click listener.
 */
package com.lorvario.social.ui;

import android.view.View;
import android.widget.AdapterView;

class FaceItemClickListener implements AdapterView.OnItemClickListener {
    final WeiboShareFace face;

    FaceItemClickListener(WeiboShareFace face) {
        this.face = face;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String faceName = (String) parent.getAdapter().getItem(position);
        // Clicks are dropped while no listener is set.
        if (face.clickListener != null) {
            face.clickListener.onFaceClick(faceName);
        }
    }
}
