/*
 * Text span that draws a fixed bitmap inline, wrapping it as a drawable built with the activity's
 * resources each time the span asks for one.
 */
package com.lorvario.circle;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;

class CircleChatRoomImageSpan extends DynamicDrawableSpan {

    final Bitmap bitmap;

    final CircleChatRoomActivity activity;

    CircleChatRoomImageSpan(CircleChatRoomActivity activity, int verticalAlignment, Bitmap bmp) {
        super(verticalAlignment);
        this.activity = activity;
        bitmap = bmp;
    }

    @Override
    public Drawable getDrawable() {
        BitmapDrawable drawable = new BitmapDrawable(this.activity.getResources(), this.bitmap);
        // Bounds equal the bitmap's own pixel size, so the span measures and draws at that size; a
        // new drawable otherwise has empty bounds.
        drawable.setBounds(0, 0, this.bitmap.getWidth(), this.bitmap.getHeight());
        return drawable;
    }
}
