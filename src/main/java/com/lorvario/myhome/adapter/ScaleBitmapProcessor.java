/*
 * Resizes each decoded folder cover to a fixed thumbnail before it is shown.
 */
package com.lorvario.myhome.adapter;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.process.BitmapProcessor;

class ScaleBitmapProcessor implements BitmapProcessor {
    final PopSelectAdapter owner;

    ScaleBitmapProcessor(PopSelectAdapter owner) {
        this.owner = owner;
    }

    @Override
    public Bitmap process(Bitmap bitmap) {
        // The result is always 80 by 80 pixels without filtering, so the aspect ratio is not kept.
        return Bitmap.createScaledBitmap(bitmap, 80, 80, false);
    }
}
