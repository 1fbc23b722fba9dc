/*
 * Draws candles scaled between the highest high and the lowest low of all bars, each bar in an
 * equal-width slot. onTouchEvent follows moves and lifts only while a long press is active, and it
 * passes every event on to the GestureDetector. A long press sets pressing and reports the bar
 * under the finger, moves report the new bar, and up or cancel sends
 * onQuoteVisibilityChanged(false, null). A single tap flips toolbarShown and reports the new
 * state.
 */
package com.lorvario.upgold.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.lorvario.http.tjrcpt.WeipanHttp;
import com.lorvario.quotation.chart.QuoteUtils;
import com.lorvario.quotation.data.MarketData;
import com.velrodor.sdk.market.data.UPMarketKLineData;

import java.util.ArrayList;
import java.util.List;

/**
 * The gold K-line chart: one candle a period, with the holding's buy and sell average prices as
 * level lines. A long press shows the bar under the finger through the QuoteListener until the
 * finger lifts; a tap asks the ViewToggleListener to show or hide the tool bar.
 */
public class KlineChartView extends View {

    public interface QuoteListener {
        void onQuoteVisibilityChanged(boolean isShow, MarketData markerData);
    }

    public interface ViewToggleListener {
        void onShow();

        void onHide();
    }

    /**
     * Public and read only in onDraw. Setting them does not invalidate, so they show on the next
     * draw.
     */
    public double buyAvgPrice;
    public double sellAvgPrice;
    private final List<UPMarketKLineData> bars = new ArrayList<UPMarketKLineData>();
    /**
     * Kept only for getPeriod; drawing does not use it.
     */
    private WeipanHttp.KlineReqEnum period;
    private QuoteListener quoteListener;
    private ViewToggleListener toggleListener;
    /**
     * Starts true, so the first tap reports onHide.
     */
    private boolean toolbarShown = true;
    /**
     * Set by onLongPress and cleared on up or cancel. Until a long press happens, moves go only to
     * the detector.
     */
    private boolean pressing;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector detector;

    public KlineChartView(Context context) {
        super(context);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true here lets the detector receive the rest of the gesture; without
                // it, neither the tap nor the long press would be recognised.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Flips even with no listener, so later taps stay in step with the state.
                toolbarShown = !toolbarShown;
                if (toggleListener != null) {
                    if (toolbarShown) {
                        toggleListener.onShow();
                    } else {
                        toggleListener.onHide();
                    }
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                pressing = true;
                showBarAt(e.getX());
            }
        });
    }

    public void setQuoteListener(QuoteListener listener) {
        quoteListener = listener;
    }

    public void setViewToggleListener(ViewToggleListener listener) {
        toggleListener = listener;
    }

    public void setKlineData(List<UPMarketKLineData> list, WeipanHttp.KlineReqEnum req) {
        bars.clear();
        if (list != null) {
            bars.addAll(list);
        }
        period = req;
        postInvalidate();
    }

    public WeipanHttp.KlineReqEnum getPeriod() {
        return period;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (pressing && event.getAction() == MotionEvent.ACTION_MOVE) {
            showBarAt(event.getX());
        } else if (pressing && (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)) {
            pressing = false;
            if (quoteListener != null) {
                quoteListener.onQuoteVisibilityChanged(false, null);
            }
        }
        // Every event reaches the detector, including the moves and lifts handled above.
        return detector.onTouchEvent(event);
    }

    private void showBarAt(float x) {
        if (bars.isEmpty() || quoteListener == null) {
            return;
        }
        // x is mapped to a bar in proportion to the width. For example, a width of 600, 60 bars
        // and x = 305 give 305/600 × 60 = 30.5, which becomes index 30. The result is clamped to 0
        // through size - 1, so a finger outside the view picks the first or last bar.
        int index = Math.min(bars.size() - 1, Math.max(0, (int) (x / getWidth() * bars.size())));
        UPMarketKLineData bar = bars.get(index);
        MarketData data = new MarketData();
        data.setDate(bar.date);
        data.setOpen(bar.openPrice);
        data.setHigh(bar.highPrice);
        data.setLow(bar.lowPrice);
        data.setLast(bar.closePrice);
        data.setVolume(bar.dealVol);
        quoteListener.onQuoteVisibilityChanged(true, data);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn before there is data and a laid-out size. This also keeps the width
        // division below from dividing by zero bars.
        if (bars.isEmpty() || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        double high = Double.MIN_VALUE;
        double low = Double.MAX_VALUE;
        for (UPMarketKLineData bar : bars) {
            high = Math.max(high, bar.highPrice);
            low = Math.min(low, bar.lowPrice);
        }
        // Flat data, where every high equals every low, gets a span of 1 so y() never divides by
        // zero.
        if (high <= low) {
            high = low + 1;
        }
        // For example, 600 px and 60 bars give 10 px per slot, with the wick drawn at its centre.
        float width = (float) getWidth() / bars.size();
        for (int i = 0; i < bars.size(); i++) {
            UPMarketKLineData bar = bars.get(i);
            // Rising and flat bars (close at or above open) get the rise color.
            paint.setColor(bar.closePrice >= bar.openPrice ? QuoteUtils.colorRise : QuoteUtils.colorFall);
            float x = i * width + width / 2;
            canvas.drawLine(x, y(bar.highPrice, high, low), x, y(bar.lowPrice, high, low), paint);
            // The body is inset 1 px on each side and is at least 1 px tall, so a bar with equal
            // open and close still shows a line.
            canvas.drawRect(i * width + 1, y(Math.max(bar.openPrice, bar.closePrice), high, low), (i + 1) * width - 1,
                    y(Math.min(bar.openPrice, bar.closePrice), high, low) + 1, paint);
        }
        drawLevel(canvas, buyAvgPrice, high, low, QuoteUtils.colorRise);
        drawLevel(canvas, sellAvgPrice, high, low, QuoteUtils.colorFall);
    }

    private void drawLevel(Canvas canvas, double price, double high, double low, int color) {
        // A level line is drawn only inside the visible price span, so an average price of 0 is
        // skipped unless the low reaches 0.
        if (price >= low && price <= high) {
            paint.setColor(color);
            canvas.drawLine(0, y(price, high, low), getWidth(), y(price, high, low), paint);
        }
    }

    private float y(double price, double high, double low) {
        // The high maps to the top and the low to the bottom. For example, high 410, low 400,
        // height 200 and price 405 give 5/10 × 200 = 100.
        return (float) ((high - price) / (high - low) * getHeight());
    }
}
