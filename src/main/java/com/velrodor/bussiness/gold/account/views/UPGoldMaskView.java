/*
 * Draws a translucent black layer over everything outside centerRect and a 3-pixel white outline
 * on its edge. Nothing is drawn until a rect is set.
 */
package com.velrodor.bussiness.gold.account.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * Dims the preview around the box the ID card is to be lined up in, and frames the box.
 */
public class UPGoldMaskView extends View {
    private final Paint dimPaint = new Paint();
    private final Paint framePaint = new Paint();
    private Rect centerRect;

    public UPGoldMaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dimPaint.setColor(Color.argb(160, 0, 0, 0));
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(3);
    }

    public void setCenterRect(Rect rect) {
        centerRect = rect;
        // The rect is stored by reference, so changing its fields later does not redraw until
        // setCenterRect is called again.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (centerRect == null) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        // The four bands do not overlap, so no area is dimmed twice. Example: view 1080x1920, rect
        // (90,600,990,1200) gives top 0–600 and bottom 1200–1920 at full width, and side strips
        // 0–90 and 990–1080 between 600 and 1200.
        canvas.drawRect(0, 0, width, centerRect.top, dimPaint);
        canvas.drawRect(0, centerRect.bottom, width, height, dimPaint);
        canvas.drawRect(0, centerRect.top, centerRect.left, centerRect.bottom, dimPaint);
        canvas.drawRect(centerRect.right, centerRect.top, width, centerRect.bottom, dimPaint);
        canvas.drawRect(centerRect, framePaint);
    }
}
