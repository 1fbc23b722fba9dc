/*
 * Draws a row of vertical bars whose heights follow the most recent volume samples, with the
 * newest bar at the start edge. Bar width, gap and height limits come from dimension resources,
 * and the colour comes from ThemeConfig. Callers set a positive max volume and direction 1 or 2.
 * On the first draw, the bar count is fixed from the view width and the sample list is filled with
 * zeros. After that, each setVolumn call pushes one sample and requests a redraw.
 */
package com.jaldelin.stock.biaoge;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.jaldelin.stock.component.web.R;
import com.jaldelin.stock.component.web.ThemeConfig;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * 自定义音量动画
 *
 */
public final class VoiceVolumeAnimView extends View {

    /**
     * Holds the newest sample first. Once filled, its length stays equal to barCount.
     */
    private LinkedList<Integer> volumes;
    /**
     * Zero until the first draw computes it from the view width.
     */
    private int barCount;

    private final int barWidth;
    private final int barGap;

    private final Paint barPaint;
    private final Rect barRect;

    private int maxBarHeight;
    private int minBarHeight;

    /**
     * Divisor used to scale samples to bar heights. onDraw draws nothing while it is zero or
     * negative, which avoids division by zero.
     */
    private int maxVolumn;

    /**
     * Direction 1 draws from the left padding rightwards, 2 draws from the right padding
     * leftwards, and any other value draws nothing.
     */
    private int direction;

    public VoiceVolumeAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Resources res = context.getResources();
        barWidth = res.getDimensionPixelSize(R.dimen.voice_volume_anim_view_rect_width);
        barGap = res.getDimensionPixelSize(R.dimen.voice_volume_anim_view_gap);
        barPaint = new Paint();
        barPaint.setColor(ThemeConfig.getLinkColor());

        maxBarHeight = res.getDimensionPixelSize(R.dimen.voice_volume_anim_view_rect_max_height);
        minBarHeight = res.getDimensionPixelSize(R.dimen.voice_volume_anim_view_rect_min_height);
        barRect = new Rect();
    }

    public void setMaxVolumn(int max) {
        maxVolumn = max;
    }

    public void setVolumn(int volumn) {
        if (volumes != null) {
            // Adding at the front and dropping the tail keeps the list length fixed, so each older
            // sample moves one bar further from the start edge.
            volumes.addFirst(volumn);
            volumes.removeLast();
            invalidate();
        }
    }

    /**
     * 设置动画方向
     */
    public void setDirection(int direction) {
        this.direction = direction;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (maxVolumn <= 0) {
            return;
        }
        if (direction <= 0) {
            return;
        }
        ensureBarCount();

        switch (direction) {
            case 1:
                drawLeftToRight(canvas);
                break;
            case 2:
                drawRightToLeft(canvas);
                break;
            default:
                break;
        }

    }

    private void drawRightToLeft(Canvas canvas) {
        final int width = getWidth();
        final int paddingRight = getPaddingRight();
        int left = width - paddingRight;
        final Iterator<Integer> iterator = volumes.iterator();
        final Rect rect = barRect;
        final int totalHeight = getHeight();
        // The first bar sits flush with the right padding. Each step moves it left by bar width
        // plus gap.
        rect.set(left - barWidth, 0, left, 0);
        final int shift = barWidth + barGap;
        while (iterator.hasNext()) {
            // Example: sample 15, max height 40, max volume 30 and min height 4 give 15*40/30=20,
            // plus 4 = 24. In a 50px view, the bar runs from top 13 to bottom 37, centred
            // vertically.
            final int heightDiff = iterator.next() * maxBarHeight / maxVolumn;
            final int height = heightDiff + minBarHeight;
            rect.top = (totalHeight - height) / 2;
            rect.bottom = (totalHeight + height) / 2;
            canvas.drawRect(rect, barPaint);
            rect.offset(-shift, 0);
        }
    }

    private void drawLeftToRight(Canvas canvas) {
        final int paddingLeft = getPaddingLeft();
        final Iterator<Integer> iterator = volumes.iterator();
        final Rect rect = barRect;
        final int totalHeight = getHeight();
        rect.set(paddingLeft, 0, paddingLeft + barWidth, 0);
        final int shift = barWidth + barGap;
        while (iterator.hasNext()) {
            final int heightDiff = iterator.next() * maxBarHeight / maxVolumn;
            final int height = heightDiff + minBarHeight;
            rect.top = (totalHeight - height) / 2;
            rect.bottom = (totalHeight + height) / 2;
            canvas.drawRect(rect, barPaint);
            rect.offset(shift, 0);
        }
    }

    /**
     * Deferred to drawing because the width is only known after layout. For example, width 300,
     * bar width 6 and gap 4 give 30 bars.
     */
    private void ensureBarCount() {
        if (barCount == 0) {
            barCount = getWidth() / (barWidth + barGap);
            resetVolumes();
        }
    }

    /**
     * Fills the list with barCount zeros. If called before the first draw, barCount is still 0 and
     * the list stays empty until that draw.
     */
    public void resetVolumes() {
        if (volumes == null) {
            volumes = new LinkedList<>();
        } else {
            volumes.clear();
        }

        final int count = barCount;
        for (int i = 0; i < count; i++) {
            volumes.add(0);
        }
    }
}
