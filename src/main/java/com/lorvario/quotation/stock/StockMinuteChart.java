/*
 * Draws an intraday minute chart of price, average price and per-minute volume bars, with a
 * long-press crosshair and a tip bubble. Data arrives three ways: loadData starts MinuteLoadTask,
 * which fetches minute records and a quote and merges them into points; applyJson replaces
 * everything from one JSON reply; applyQuote updates or appends the latest minute from a pushed
 * quote. Each path parses the data, sorts it by time, recomputes maxVolume and lays out pixel
 * positions, then calls postRedraw. Drawing, touch selection and data updates share points and the
 * axis fields under one lock, and the loading flag suppresses drawing during a load.
 */
package com.lorvario.quotation.stock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.lorvario.callback.DataCallback;
import com.lorvario.http.LorvarioApi;
import com.lorvario.http.tjrcpt.TjrStockHttp;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.quotation.chart.BaseChartView;
import com.lorvario.quotation.chart.ChartPoint;
import com.lorvario.quotation.chart.QuoteUtils;
import com.lorvario.quotation.chart.RecordParser;
import com.lorvario.quotation.entity.StockInfo;
import com.lorvario.quotation.entity.parser.StockInfoQuoteParser;
import com.lorvario.util.AppUtils;
import com.lorvario.util.JsonParamUtil;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class StockMinuteChart extends BaseChartView {
    /**
     * Static, so every chart instance in the process serializes drawing, selection and data
     * updates against every other instance, not just against itself.
     */
    private static final Object lock = new Object();
    /**
     * Crosshair mode flag: a long press sets it, onTouchEvent and drawCrosshair read it, and any
     * event other than a move or a down clears it.
     */
    private volatile boolean touching;
    private Context context;
    private GestureDetector gestureDetector;
    public Path pricePath, avgPath;
    private ChartPoint selectedPoint;
    public int selectedIndex = 0;
    /**
     * Kept in time order after each full load; layoutPoints fills each point's x, y, avgY, volume
     * and label from its time and prices.
     */
    public volatile LinkedList<ChartPoint> points = new LinkedList<ChartPoint>();
    protected StockInfo quote;
    /**
     * True from MinuteLoadTask construction, or from applyJson entry, until the data is merged;
     * meanwhile onDrawChart draws nothing and applyQuote ignores pushes.
     */
    public volatile boolean loading;
    /**
     * Crosshair position and tip bubble bounds; drawCrosshair may shift selectedY to keep the
     * bubble inside the chart.
     */
    private float selectedX = 0, selectedY = 0, boxLeft = 0F, boxTop = 0F, boxRight = 0F, boxBottom = 0F;
    protected float lastPriceX, lastPriceY, lastAvgX, lastAvgY;
    protected boolean firstPricePoint, firstAvgPoint;
    private StockInfoQuoteParser parser;
    protected Paint pricePaint, avgPaint, volumePaint, textPaint;
    private RectF tipRect = new RectF();
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that created
     * the view; postRedraw uses it to move invalidation onto that thread.
     */
    private final Handler handler = new Handler();
    /**
     * The single Runnable that postRedraw queues; it calls postInvalidate on this chart.
     */
    private Runnable invalidateTask = new ChartInvalidateTask(this);
    /**
     * Per-minute volume change computed by the latest applyQuote call.
     */
    private float lastDelta;

    public StockMinuteChart(Context context) {
        super(context);
        this.setIsShowLeftTop(true);
        this.setIsShowLeftMid(true);
        this.setIsShowLeftBottom(true);
        this.setIsShowRight(true);
        this.setIsAmtOrVol(true);
        this.setIsStock(true);
        this.setHasTBSide(true);
        this.context = context;
        // Only sees events while the chart is not in crosshair mode; once touching is set,
        // onTouchEvent handles moves itself.
        this.gestureDetector = new GestureDetector(new MinuteGestureListener());
        this.initPaints();
    }

    private void initPaints() {
        parser = new StockInfoQuoteParser();
        pricePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pricePaint.setAntiAlias(true);
        pricePaint.setStyle(Paint.Style.STROKE);
        pricePaint.setStrokeWidth(1.5F);
        pricePaint.setColor(QuoteUtils.colorTextPrimary);
        avgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        avgPaint.setStyle(Paint.Style.STROKE);
        avgPaint.setAntiAlias(true);
        avgPaint.setStrokeWidth(1.5F);
        avgPaint.setColor(QuoteUtils.colorGold);
        volumePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        volumePaint.setAntiAlias(true);
        volumePaint.setStrokeWidth(1.5F);
        volumePaint.setColor(QuoteUtils.colorCyan);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setAntiAlias(true);
        textPaint.setStrokeWidth(1F);
        textPaint.setTextSize(QuoteUtils.spToPx(this.getResources(), 12));
        pricePath = new Path();
        avgPath = new Path();
    }

    @Override
    public void onDrawChart(Canvas canvas) {
        synchronized (lock) {
            // Skips the frame while loading so a half-merged points list is never drawn; the
            // redraw posted when loading ends fills the frame in.
            if (!loading) {
                this.drawMinuteLines(canvas);
                this.drawCrosshair(canvas);
            }
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns true for every event unless the gesture detector below decides otherwise.
        boolean handled = true;
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:// 移动，设置选中点，并刷新
                // When not touching, a move falls through into the ACTION_DOWN case and is passed
                // to the gesture detector.
                if (this.touching) {
                    this.selectPoint(event.getX(), event.getY(), touching);
                    return handled;
                }
            case MotionEvent.ACTION_DOWN:
                break;

            default:
                // Any other action, such as up or cancel, ends crosshair mode: the parent may
                // intercept again, and selectPoint with false clears touching and posts a redraw
                // that no longer draws the crosshair.
                if (this.touching) {
                    this.getParent().requestDisallowInterceptTouchEvent(false);
                    this.selectedIndex = 0;
                    this.selectPoint(event.getX(), event.getY(), false);
                }
                break;
        }
        // The gesture detector also sees the event that just ended crosshair mode, because
        // touching is already false here.
        if (!touching)
            handled = gestureDetector.onTouchEvent(event);
        return handled;
    }

    /**
     * Maps x to a point index and stores the crosshair position. selecting becomes the new touching
     * state even when the method returns early.
     */
    private void selectPoint(float x, float y, boolean selecting) {
        synchronized (lock) {
            touching = selecting;
            // 单位宽度未计算时忽略触摸
            if (xStep == 0)
                return;
            int count = points.size();
            if (count == 0) {
                return;
            }
            // x left of the first point picks index 0, x right of the last picks the last index,
            // and any other x becomes x / xStep, capped at count - 1.
            float startX = points.get(0).x, endX = points.get(count - 1).x;
            if (x < startX) {
                selectedIndex = 0;
            } else {
                if (x > endX) {
                    selectedIndex = count - 1;
                } else {
                    // Example: xStep 2.5 and x 100 give index 40. Points are assumed to sit at
                    // index * xStep.
                    selectedIndex = (int) (x / xStep);
                    if (selectedIndex >= count) {
                        selectedIndex = count - 1;
                    }
                }
            }
            if (selectedIndex < 0 || selectedIndex >= count)
                return;
            selectedPoint = points.get(selectedIndex);
            selectedX = selectedPoint.x;
            selectedY = selectedPoint.y;
            // Posted while still holding the lock; the actual invalidate runs later on the
            // handler's thread.
            this.postRedraw();
        }
    }

    /**
     * 清除展示的分时数据和状态
     */
    public void clearData() {
        synchronized (lock) {
            // Called from MinuteLoadTask.onPreExecute, so the merge in fetchAndApply starts from
            // an empty list.
            points.clear();
            resetAxis();
            this.postRedraw();
        }
    }

    /**
     * 通知重绘
     */
    public void postRedraw() {
        // Can be called from any thread; each call queues another run of the same invalidateTask,
        // since Handler.post does not merge duplicates.
        handler.post(invalidateTask);
    }

    /**
     * 绘制长/短十字线
     *
     * @param canvas
     */
    private void drawCrosshair(Canvas canvas) {
        // Draws only in crosshair mode: a full-height vertical line and a chart-wide horizontal
        // line through the selected point, a dot, and a bubble with time, price, change percent
        // and whole-number volume.
        if (touching) {
            textPaint.setColor(QuoteUtils.colorCyan);
            canvas.drawLine(selectedX, 0, selectedX, viewHeight, textPaint);
            canvas.drawLine(0, selectedY, chartWidth, selectedY, textPaint);
            textPaint.setColor(Color.RED);
            canvas.drawCircle(selectedX, selectedY, 2.5F, textPaint);
            if (selectedPoint != null) {
                int intVol = (int) selectedPoint.volume;
                int textHeight = getTextHeight(textPaint);
                // The bubble is as wide as the widest of the four texts.
                float boxWidth = Math.max(
                        Math.max(Math.max(textPaint.measureText(String.valueOf(selectedPoint.time)),
                                textPaint.measureText(String.valueOf(selectedPoint.price))), textPaint.measureText(String.valueOf(selectedPoint.changePercent) + "%")),
                        textPaint.measureText(String.valueOf(intVol)));
                textPaint.setColor(QuoteUtils.colorGray);
                textPaint.setStyle(Style.FILL);
                // 计算气泡位置，与点击点位置相关
                float desX = 0;
                Align align = Align.LEFT;
                // When the selected x is under 150, the bubble goes to the right edge with
                // right-aligned text; otherwise it goes to the left edge with left-aligned text.
                if (selectedX < 150) {
                    align = Align.RIGHT;
                    boxLeft = chartWidth - boxWidth;
                    boxRight = chartWidth;
                    desX = chartWidth;
                } else {
                    boxLeft = 0;
                    boxRight = boxWidth;
                    desX = 0;
                }
                // The bubble spans two text heights above selectedY and two and a half below,
                // enough for four text rows; with textHeight 20 and selectedY 100 it runs from 60
                // to 150.
                boxTop = selectedY - textHeight * 2;
                boxBottom = selectedY + textHeight * 2 + (textHeight / 2);
                // Clamp at the top. Example: textHeight 20 and selectedY 30 give boxTop -10, so
                // selectedY becomes 40 and the box spans 0 to 90. The shifted selectedY stays in
                // the field, so later redraws place the horizontal line there until selectPoint
                // runs again.
                if (boxTop < 0) {
                    selectedY = textHeight * 2;
                    boxTop = 0;
                    boxBottom = selectedY + textHeight * 2 + (textHeight / 2);
                }
                // Clamp at the bottom. Example: chartHeight 200, textHeight 20 and selectedY 180
                // give boxBottom 230, so selectedY becomes 150 and the box spans 110 to 200.
                if (boxBottom > chartHeight) {
                    selectedY = chartHeight - textHeight * 2 - (textHeight / 2);
                    boxBottom = chartHeight;
                    boxTop = chartHeight - textHeight * 4 - (textHeight / 2);
                }
                // 绘气泡背景
                tipRect.set(boxLeft, boxTop, boxRight, boxBottom);
                canvas.drawRoundRect(tipRect, 4, 4, textPaint);
                // 绘时间
                textPaint.setColor(Color.WHITE);
                textPaint.setTextAlign(align);
                canvas.drawText(selectedPoint.timeLabel, desX, selectedY - textHeight, textPaint);
                // 绘价格
                textPaint.setColor(QuoteUtils.colorForChange(selectedPoint.changePercent));
                canvas.drawText(String.valueOf(selectedPoint.price), desX, selectedY, textPaint);
                // 绘涨跌幅
                canvas.drawText(String.valueOf(selectedPoint.changePercent) + "%", desX, selectedY + textHeight, textPaint);
                // 绘成交量
                textPaint.setColor(QuoteUtils.colorYellowLight);
                canvas.drawText(String.valueOf(intVol), desX, selectedY + textHeight * 2, textPaint);
            }
        }
    }

    /**
     * 绘制以昨收盘坐标为中心的分时线(现价线、均价线)
     *
     * @param canvas
     */
    protected void drawMinuteLines(Canvas canvas) {
        // Shrinks volume bars so they fit below the gap. Example: viewHeight 300, chartHeight 200,
        // volumeGap 20 give 80 / 100 = 0.8.
        final float scale = (float) (viewHeight - (chartHeight + volumeGap)) / (viewHeight - chartHeight);
        // The pen positions and all three paths are rebuilt from scratch on every frame.
        lastPriceX = 0;
        lastPriceY = 0;
        lastAvgX = 0;
        lastAvgY = 0;
        firstPricePoint = true;
        firstAvgPoint = true;
        fillPath.reset();
        pricePath.reset();
        avgPath.reset();
        // The fill area starts at the bottom-left corner just off screen, rises to mid height,
        // follows each in-range price point, and is closed back down to the bottom under the last
        // one.
        fillPath.moveTo(-2, chartHeight);
        fillPath.lineTo(-2, chartHeight / 2);
        for (ChartPoint point : points) {
            // Points whose y lies outside 0..chartHeight are left out of the price and fill paths
            // and do not update the last position.
            if (point.y <= chartHeight && point.y >= 0) {
                // A segment starts only when this point and the previous recorded point both have
                // nonzero x and this y is nonzero. The first such point moves the pen to the
                // previous point, and each later one draws a line to itself.
                if (point.x != 0 && lastPriceX != 0 && point.y != 0) {
                    if (firstPricePoint) {
                        pricePath.moveTo(lastPriceX, lastPriceY);
                        firstPricePoint = false;
                    } else {
                        pricePath.lineTo(point.x, point.y);
                    }
                }
                fillPath.lineTo(point.x, point.y);
                lastPriceX = point.x;
                lastPriceY = point.y;
            }
            // The average line follows the same rules, using avgY.
            if (point.avgY <= chartHeight && point.avgY >= 0) {
                if (point.x != 0 && lastAvgX != 0 && point.avgY != 0) {
                    if (firstAvgPoint) {
                        avgPath.moveTo(lastAvgX, lastAvgY);
                        firstAvgPoint = false;
                    } else {
                        avgPath.lineTo(point.x, point.avgY);
                    }
                }
                lastAvgX = point.x;
                lastAvgY = point.avgY;
            }
            // Each bar runs from the scaled volumeHeight offset below the volume gap down to the
            // view bottom; points with volumeHeight 0 get no bar.
            if (point.volumeHeight != 0)
                canvas.drawLine(point.x, chartHeight + volumeGap + point.volumeHeight * scale, point.x, viewHeight, volumePaint);
        }
        fillPath.lineTo(lastPriceX, chartHeight);
        canvas.drawPath(avgPath, avgPaint);
        // Without a quote, only the average line and the volume bars are drawn.
        if (quote != null) {
            double diff;
            // diff is 0 when open is at or below low, or when low is 0, and -1 otherwise; for
            // example, open 10 and low 9.5 give -1. The same diff picks both the fill colour and
            // the line colour.
            if (quote.open <= quote.low) {
                diff = 0D;
            } else {
                if (quote.low == 0) {
                    diff = 0D;
                } else {
                    diff = -1D;
                }
            }
            // 按涨跌取填充色
            int fillColor = QuoteUtils.fillForSign(diff);
            Shader shader = new LinearGradient(0, 0, 0, chartHeight, fillColor, fillColor, Shader.TileMode.MIRROR);
            setFillShader(shader);
            canvas.drawPath(fillPath, fillPaint);
            int lineColor = QuoteUtils.colorForSign(diff);
            pricePaint.setColor(lineColor);
            canvas.drawPath(pricePath, pricePaint);
            textPaint.setColor(lineColor);
            // With no price point recorded, the dot falls back to just above mid height, for
            // example 90 when chartHeight is 200.
            if (lastPriceY == 0)
                lastPriceY = chartHeight / 2 - 10;
            canvas.drawCircle(lastPriceX, lastPriceY, 3, textPaint);
        }
    }

    /**
     * 计算每分钟成交量的最大值
     */
    private void computeMaxChange() {
        // Walks points in list order, so it must run after sortPoints. A point before 931 resets
        // both the running maximum and the baseline to its cumulative total; each later point with
        // a positive total compares its increase over the previous positive total. Example: totals
        // 500 at 930, 800 at 931 and 1500 at 932 give increases of 300 and 700, so maxVolume ends
        // at 700.
        for (ChartPoint point : points) {
            if (point.time < 931) {
                float baseVol = point.totalVolume;
                maxVolume = baseVol;
                lastTotalVolume = baseVol;
            } else if (point.totalVolume > 0) {
                float chg = point.totalVolume - lastTotalVolume;
                if (maxVolume < chg)
                    maxVolume = chg;
                lastTotalVolume = point.totalVolume;
            }
        }
    }

    /**
     * 加载分时数据
     */
    public void loadData(String code, String url, DataCallback callback) {
        // A null code does nothing, and the callback is not called.
        if (code != null) {
            this.setDecimal(AppUtils.getDecimalPlacesForCode(code));
            // Building the task sets loading before it starts, so drawing stops immediately; the
            // array carries the code and the quote JSON, which may be null.
            new MinuteLoadTask(callback).start(new String[]{code, url});
        }
    }

    /**
     * 单个股票行情及分时数据解析处理
     */
    public void applyJson(String code, String json) throws JSONException {
        synchronized (lock) {
            loading = true;
            // A null json still clears loading and posts a redraw, leaving the existing points in
            // place.
            if (json != null) {
                JSONObject rep = new JSONObject(json);
                if (rep.has(code) && !rep.isNull(code)) {
                    JSONObject jo = rep.getJSONObject(code);
                    quote = parser.parse(jo);
                    // 通知数据更新处理（昨收/涨跌/量额）
                    baseValue = (float) quote.open;
                    maxValue = (float) quote.amount;
                    minValue = (float) quote.volume;
                    updateAxis();
                    // Minute records are replaced only when the min_ entry for the code holds a
                    // non-empty string; otherwise the old points stay and only the quote and axis
                    // update.
                    if (JsonParamUtil.hasNonEmptyString(rep, "min_" + code)) {
                        points.clear();
                        String tempStr = rep.getString("min_" + code);
                        List<ChartPoint> temps = RecordParser.parseFullRecords(tempStr);
                        RecordParser.mergeRecords(xStep, temps, points);
                        // Order matters: computeMaxChange diffs consecutive cumulative totals, so
                        // it needs time order, and layoutPoints reads the maxVolume it produces.
                        this.sortPoints();
                        // 计算每分钟成交量的最大值
                        computeMaxChange();
                        // 重建图形点的位置信息
                        this.layoutPoints();
                    }
                }
            }
            loading = false;
            // 通知刷新
            this.postRedraw();
        }
    }

    /**
     * 布点前，按时间排序
     */
    private void sortPoints() {
        Collections.sort(points, new MinuteTimeComparator(this));
    }

    /**
     * 计算图中点的象素坐标位置(布点)
     */
    private void layoutPoints() {
        // With chartHeight 0 the previous valuePerPixel is kept. Example: maxValue 11, minValue 9
        // and chartHeight 200 give 0.01 per pixel.
        if (chartHeight != 0) {
            valuePerPixel = (maxValue - minValue) / chartHeight;
        }
        // The volume area is viewHeight minus chartHeight tall; when that height is zero, the
        // previous volumeScale is kept.
        if (viewHeight != chartHeight) {
            volumeScale = (maxVolume / (viewHeight - chartHeight));
        }
        float lastCum = 0F;
        for (ChartPoint df : points) {
            df.x = QuoteUtils.calcPeriodValue(xStep, String.valueOf(df.time));
            df.y = QuoteUtils.calcRatio(maxValue, valuePerPixel, df.price);
            df.avgY = QuoteUtils.calcRatio(maxValue, valuePerPixel, df.avgPrice);
            // 由累计成交量计算每分钟成交量
            df.volume = df.totalVolume - lastCum;
            df.volumeHeight = QuoteUtils.calcRatioFromBase(maxVolume, volumeScale, df.volume);
            if (df.totalVolume > 0) {
                lastCum = df.totalVolume;
            }
            // Example: baseValue 10 and price 10.25 give 2.5 before roundValue; with baseValue 0,
            // the point keeps its previous changePercent.
            if (baseValue != 0)
                df.changePercent = roundValue(2, (((df.price - baseValue) * 100) / baseValue));
            df.timeLabel = formatTimeLabel(df.time);
        }
    }

    /**
     * 通知数据推送的数据解析处理
     */
    public void applyQuote(String url, String code) throws JSONException {
        synchronized (lock) {
            // Pushes are dropped while a full load is in progress or when the JSON string is null.
            if (!loading && url != null) {
                JSONObject rep = new JSONObject(url);
                if (rep.has(code) && !rep.isNull(code)) {
                    JSONObject jo = rep.getJSONObject(code);
                    quote = parser.parse(jo);
                    // 通知数据更新处理（昨收/涨跌/量额）
                    baseValue = (float) quote.open;
                    maxValue = (float) quote.amount;
                    minValue = (float) quote.volume;
                    // The quote's remark time decides the minute: before 930 the push is ignored,
                    // 1130 to 1300 maps to 1300, and 1500 or later maps to 1500. Example: 1145
                    // becomes 1300 and 1512 becomes 1500.
                    int min = AppUtils.parseTimeToInt(quote.remark);
                    if (min >= 930) {
                        if (min >= 1130 && min <= 1300) {
                            min = 1300;
                        }
                        if (min >= 1500) {
                            min = 1500;
                        }

                        // If the last point already has this minute, it is updated in place;
                        // otherwise its total becomes the baseline and a new point is appended at
                        // the end without re-sorting.
                        ChartPoint last = null;
                        int size = points.size();
                        if (size > 0) {
                            last = points.get(size - 1);
                            if (last.time != min) {
                                lastTotalVolume = last.totalVolume;
                                last = null;
                            }
                        }
                        if (last == null) {
                            last = new ChartPoint();
                            points.add(last);
                        }
                        last.time = min;
                        last.price = (float) quote.low;
                        // avgPrice is left unchanged when close is 0, which avoids dividing by
                        // zero.
                        if (quote.close != 0)
                            last.avgPrice = (float) (quote.prevClose / quote.close);
                        // Example: close 250000 gives a total of 2500; with a baseline of 2300,
                        // lastDelta is 200, and maxVolume rises to 200 if it was lower. Updating
                        // the same minute again recomputes the delta from the same baseline.
                        last.totalVolume = (float) quote.close / 100;
                        lastDelta = last.totalVolume - lastTotalVolume;
                        if (maxVolume < lastDelta)
                            maxVolume = lastDelta;
                        // 通知数据更新处理（昨收/涨跌/量额）
                        updateAxis();
                        // Re-lays out every point, because a new maxVolume or axis shifts all
                        // positions.
                        this.layoutPoints();
                        this.postRedraw();
                    }
                }
            }
        }
    }

    /**
     * 股票分时信息加载任务
     */
    private class MinuteLoadTask extends BaseAsyncTask {
        /**
         * Holds the exception caught in fetchAndApply so that notifyResult can report it.
         */
        private Exception error;
        private DataCallback callback;

        @Override
        protected Object doInBackground(Object[] params) {
            return fetchAndApply((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            this.notifyResult((String) result);
        }

        /**
         * Setting loading here, before the task starts, stops drawing and pushed quotes until
         * fetchAndApply finishes.
         */
        public MinuteLoadTask(DataCallback callback) {
            this.callback = callback;
            loading = true;
        }

        @Override
        protected void onPreExecute() {
            // Empties points so that fetchAndApply merges the new records into an empty list.
            clearData();
            if (callback != null)
                callback.onStart();
        }

        protected String fetchAndApply(String... params) {
            String result = null;
            try {
                // params[0] is the code and params[1] an optional quote JSON; minute records are
                // always fetched, and the quote is fetched only when none was passed in.
                String result_min = TjrStockHttp.getInstance().getStockMinTime(params[0]);
                String url = params[1];
                String code = params[0];
                if (params[1] == null) {
                    url = LorvarioApi.getInstance().getStockRunByCodes(params[0]);
                }
                if (url != null) {
                    JSONObject rep = new JSONObject(url);
                    if (rep.has(code) && !rep.isNull(code)) {
                        JSONObject jo = rep.getJSONObject(code);
                        quote = parser.parse(jo);
                        // 通知数据更新处理（昨收/涨跌/量额）
                        baseValue = (float) quote.open;
                        maxValue = (float) quote.amount;
                        minValue = (float) quote.volume;
                        synchronized (lock) {
                            // 通知数据更新处理（昨收/涨跌/量额）
                            updateAxis();
                            List<ChartPoint> temps = RecordParser.parseFullRecords(result_min);
                            RecordParser.mergeRecords(xStep, temps, points);
                            sortPoints();
                            // 计算每分钟成交量的最大值
                            computeMaxChange();
                            // 重建图形点的位置信息
                            layoutPoints();
                        }
                    }
                }
                // Any exception leaves result null; loading is still reset below.
                loading = false;
                postRedraw();
                // Success is reported as "1" even when the reply has no entry for the code and
                // nothing was merged.
                result = "1";
            } catch (Exception e) {
                error = e;
            } finally {
                loading = false;
            }
            return result;
        }

        protected void notifyResult(String result) {
            // A null result means fetchAndApply caught an exception, which goes to
            // HttpErrorHandler; the callback receives the result either way.
            if (result == null)
                HttpErrorHandler.handle(context, error);
            if (callback != null)
                callback.onResult(result);
        }
    }

    private class MinuteGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            // Enters crosshair mode at the press point and stops the parent from intercepting, so
            // later moves reach onTouchEvent.
            selectPoint(e.getX(), e.getY(), true);
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }
}
