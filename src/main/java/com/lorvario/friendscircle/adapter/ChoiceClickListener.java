/*
 * Handles the choice made in a review's action dialog: the first item deletes that review through
 * the adapter, the second closes the dialog, and any other index does nothing.
 */
package com.lorvario.friendscircle.adapter;

import android.content.DialogInterface;

class ChoiceClickListener implements DialogInterface.OnClickListener {
    final FriendsCircleAdapter.ReviewClickListener target;
    ChoiceClickListener(FriendsCircleAdapter.ReviewClickListener listener) {
        this.target = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:// 删除评论
                // The review id, its list and its position all come from the outer
                // ReviewClickListener.
                this.target.adapter.deleteReview(target.review.reviewId, target.reviews,
                        target.reviewPosition);
                break;
            case 1:// 取消
                dialog.dismiss();
                break;
            default:
                break;
        }
    }
}
