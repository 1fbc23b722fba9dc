/*
 * Writes a loaded bitmap to the subscription activity's imagePath. imageSaved is set only after
 * saveBitmap has returned, so the flag never turns true before the save call ends.
 */
package com.lorvario.microinterviews;

import android.graphics.Bitmap;

import com.lorvario.image.BitmapUtil;

class SubscriptionBitmapPostRunnable implements Runnable {

    final SubscriptionImageLoadListener parent;
    final Bitmap bitmap;

    SubscriptionBitmapPostRunnable(SubscriptionImageLoadListener parent, Bitmap bitmap) {
        this.parent = parent;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        BitmapUtil.saveBitmap(bitmap, parent.activity.imagePath);
        parent.activity.imageSaved = true;
    }


}
