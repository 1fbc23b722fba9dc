/*
 * Image-loading listener for the subscription screen. When a load completes, the bitmap is handed
 * to SubscriptionBitmapPostRunnable, which saves it and sets imageSaved. A failed load leaves
 * imageSaved untouched.
 */
package com.lorvario.microinterviews;

import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class SubscriptionImageLoadListener extends SimpleImageLoadingListener {

    final SubscriptionOrEditActivity activity;

    SubscriptionImageLoadListener(SubscriptionOrEditActivity activity) {
        this.activity = activity;
    }

    /**
     * Load failures and the start callback are ignored.
     */
    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

        // new Handler() binds to the calling thread's Looper, so the save runs later as its own
        // message on that thread, not inside this callback.
        new Handler().post(new SubscriptionBitmapPostRunnable(this, loadedImage));

    }


}
