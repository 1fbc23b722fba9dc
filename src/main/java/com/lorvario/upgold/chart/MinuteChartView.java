/*
 * Draws the minute chart with basePrice, the previous settlement, on the vertical middle. The
 * scale is symmetric: range is the largest distance of any minute's price from the base, so the
 * farthest price reaches the top or the bottom edge. Each minute takes an equal step of the width,
 * sized for totalMinutes. With touchEnabled off, the view ignores touches.
 */
package com.lorvario.upgold.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.lorvario.quotation.chart.QuoteUtils;
import com.velrodor.sdk.market.UPMarketData;
import com.velrodor.sdk.market.data.UPMarketMinuteData;

import java.util.ArrayList;
import java.util.List;

/**
 * The gold minute chart: the price line and the average line over the day's trading minutes,
 * scaled around the previous settlement price, with the holding's buy and sell average prices as
 * level lines when they are set.
 */
public class MinuteChartView extends View {
    public boolean touchEnabled = true;
    /** The trading minutes of a day; the x axis spans them. */
    public int totalMinutes = 240;
    /** The trading periods [start, end] in minutes of the day. */
    public short[][] tradePeriods;
    public double buyAvgPrice;
    public double sellAvgPrice;

    private final List<UPMarketMinuteData> minutes = new ArrayList<UPMarketMinuteData>();
    private double basePrice;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MinuteChartView(Context context) {
        super(context);
        paint.setStrokeWidth(2);
    }

    public void setMinuteData(List<UPMarketMinuteData> list, UPMarketData quote) {
        minutes.clear();
        if (list != null) {
            minutes.addAll(list);
        }
        // With no quote, the base is 0 and prices are scaled around zero.
        basePrice = quote != null ? quote.ySettlementPrice : 0;
        postInvalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When disabled, it returns false, so the touch goes to the parent instead.
        return touchEnabled && super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (minutes.isEmpty() || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        double range = 0;
        for (UPMarketMinuteData m : minutes) {
            range = Math.max(range, Math.abs(m.nowPrice - basePrice));
        }
        // A flat day gets a range of 1% of the base, with a minimum of 1. For example, a base of
        // 380 gives 3.8.
        if (range == 0) {
            range = Math.max(basePrice * 0.01, 1);
        }
        // The width is divided by at least totalMinutes, so a part-day line covers only its share.
        // For example, 480 px over 240 minutes gives 2 px per minute. More points than
        // totalMinutes shrink the step so that all of them fit.
        float step = (float) getWidth() / Math.max(totalMinutes, minutes.size());
        paint.setColor(QuoteUtils.colorFlat);
        canvas.drawLine(0, y(basePrice, range), getWidth(), y(basePrice, range), paint);
        drawLevel(canvas, buyAvgPrice, range, QuoteUtils.colorRise);
        drawLevel(canvas, sellAvgPrice, range, QuoteUtils.colorFall);
        // Starts at 1 because each segment joins a point to the one before it. With a single
        // point, only the base and level lines are drawn.
        for (int i = 1; i < minutes.size(); i++) {
            paint.setColor(QuoteUtils.colorBlue);
            canvas.drawLine((i - 1) * step, y(minutes.get(i - 1).nowPrice, range), i * step, y(minutes.get(i).nowPrice, range), paint);
            paint.setColor(QuoteUtils.colorGold);
            canvas.drawLine((i - 1) * step, y(minutes.get(i - 1).avgPrice, range), i * step, y(minutes.get(i).avgPrice, range), paint);
        }
    }

    private void drawLevel(Canvas canvas, double price, double range, int color) {
        // A price of 0 counts as unset. A price farther from the base than range would fall off
        // the chart and is skipped.
        if (price > 0 && Math.abs(price - basePrice) <= range) {
            paint.setColor(color);
            canvas.drawLine(0, y(price, range), getWidth(), y(price, range), paint);
        }
    }

    private float y(double price, double range) {
        // The base maps to the middle, base + range to the top and base - range to the bottom. For
        // example, height 200, base 380, range 4 and price 382 give 100 - 0.5 × 100 = 50.
        return (float) (getHeight() / 2.0 - (price - basePrice) / range * (getHeight() / 2.0));
    }
}
