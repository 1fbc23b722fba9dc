/*
 * Dialog handler that deletes the feed item at the position held by its ItemClickListener,
 * whichever button index it receives.
 */
package com.lorvario.friendscircle.adapter;

import android.content.DialogInterface;

class DeleteClickListener implements DialogInterface.OnClickListener {
    final FriendsCircleAdapter.ItemClickListener target;

    DeleteClickListener(FriendsCircleAdapter.ItemClickListener item) {
        target = item;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.target.adapter.deleteFeed(target.position);
    }


}
