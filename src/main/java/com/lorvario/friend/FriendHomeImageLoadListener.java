/*
 * Image loading listener for the friend home page: when a bitmap finishes loading, it is handed to
 * BitmapUtil.applyTo along with the activity's background image view. Start and failure events are
 * ignored, so a failed load leaves the background unchanged.
 */
package com.lorvario.friend;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.lorvario.image.BitmapUtil;

class FriendHomeImageLoadListener extends SimpleImageLoadingListener {
    final FriendHomeActivity activity;

    FriendHomeImageLoadListener(FriendHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingFailed(String imageUri,View view, FailReason failReason) {

    }

    @Override
    public void onLoadingComplete(String imageUri, View arg1, Bitmap bitmap) {
        BitmapUtil.applyTo(bitmap, activity.backgroundImage);
    }
}
