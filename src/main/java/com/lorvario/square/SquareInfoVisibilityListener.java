/*
 * Responds to CommentInputView panel changes: a shown panel calls showInputPanel, and a hidden one
 * makes commentInputContainer visible again, but only when commentInput is not null.
 */
package com.lorvario.square;

import android.view.View;

import com.lorvario.square.util.CommentInputView;

class SquareInfoVisibilityListener implements CommentInputView.PanelStateListener {
    final SquareInfoActivity activity;

    SquareInfoVisibilityListener(SquareInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPanelStateChanged(boolean visible) {
        if (visible) {
            activity.showInputPanel();
        } else if (activity.commentInput != null) {
            activity.commentInputContainer.setVisibility(View.VISIBLE);
        }
    }
}
