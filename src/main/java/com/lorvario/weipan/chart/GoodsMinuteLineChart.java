/*
 * Draws an intraday price line for one goods item as an Android view. A background load task
 * fetches a JSON response, parses the quote and the point string, and refills the shared points
 * list under a static lock. After a load or a live price update, the points are sorted by time,
 * which also widens maxValue and minValue. The axis is then updated, and each point's pixel
 * position, percent change and time label are recomputed. Drawing reads the same list under the
 * lock and is skipped while loading. A long press shows a crosshair with a tip box, and redraws
 * are posted through a Handler made in the constructor.
 */
package com.lorvario.weipan.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Handler;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.lorvario.http.tjrcpt.WeipanHttp;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.http.util.HttpLogger;
import com.lorvario.callback.DataCallback;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.quotation.chart.BaseChartView;
import com.lorvario.quotation.chart.ChartPoint;
import com.lorvario.quotation.chart.QuoteUtils;
import com.lorvario.quotation.entity.StockInfo;
import com.lorvario.quotation.entity.parser.StockInfoQuoteParser;
import com.lorvario.util.JsonParamUtil;
import com.lorvario.util.TimeUtil;
import com.lorvario.weipan.entity.CurrPrice;
import com.lorvario.weipan.entity.WeipanPriceLevel;
import com.lorvario.weipan.entity.WeipanResponse;
import com.lorvario.weipan.entity.json.ResponseParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 分时走势图
 */
public class GoodsMinuteLineChart extends BaseChartView {

    /**
     * Stroke paint for the price line; its color is reset on every draw from the sign of the quote
     * price.
     */
    protected Paint linePaint;
    private final float leftPadding = 6;
    private final float rightPadding = 6;
    /**
     * Walk state for drawPriceLine, reset at the start of each call; lastX and lastY end as the
     * last drawn point and place the end dot.
     */
    protected boolean firstSegment;
    protected float lastX, lastY;
    protected Paint textPaint;
    /**
     * Seconds value of the newest point's time; timeToX maps the hour that ends here across the
     * chart width.
     */
    public int lastSeconds;

    /**
     * When true, onMeasure takes two label heights off chartHeight to leave room for the time
     * labels.
     */
    public boolean reserveLabelSpace;
    /**
     * Slots kept empty at the right: with maxCount 720, timeToX spreads the hour over 670 slots
     * times xStep.
     */
    public int rightMargin;
    public float xScale;
    private Handler handler;
    private Runnable invalidateTask;
    public Path linePath;
    /**
     * Set when a loader is built and cleared in its finally block, from the background thread,
     * hence volatile; while set, drawing and live updates return early.
     */
    public volatile boolean loading;
    /**
     * True from a long press until the gesture ends; while true, onTouchEvent consumes every event
     * itself.
     */
    private volatile boolean dragging;
    public int selectedIndex = 0;
    /**
     * Crosshair position and tip box edges from the last selection; drawCrosshair may shift
     * selectedY to keep the box inside the chart.
     */
    private float selectedX = 0, selectedY = 0, tipLeft = 0, tipTop = 0,
            tipRight = 0, tipBottom = 0;
    private RectF tipRect = new RectF();
    /**
     * Shared by the background loader and the UI thread, so every read or change of it below
     * happens under lock.
     */
    public final LinkedList<WeipanPriceLevel> points = new LinkedList<WeipanPriceLevel>();
    private ChartPoint selectedPoint;
    /**
     * Static, so one lock is shared by every instance of this chart.
     */
    private static final Object lock = new Object();
    private GestureDetector gestureDetector;
    private StockInfoQuoteParser quoteParser;
    protected StockInfo quotation;
    private ResponseParser responseParser;
    /**
     * The loader in flight; loadData cancels it before starting a new one.
     */
    private MinuteDataLoader loadTask;
	private Context context;
	
	private Paint gridPaint;

    public GoodsMinuteLineChart(Context context) {
        super(context);
        // Set before initPaints, which reads it when computing xScale.
        this.rightMargin = 50;
        // A Handler made here posts to the constructing thread's looper, so postRedraw can be
        // called from the background loader.
        handler = new Handler();
        invalidateTask = new GoodsMinuteChartInvalidateRunnable(this);
        reserveLabelSpace = true;
        // Eight rows lets drawGrid's even-row branch shade four alternate bands.
        gridRows=8;
        
        gridPaint = new Paint();
        gridPaint.setColor(Color.parseColor("#00a1f2"));
        gridPaint.setStrokeWidth(3);
        
        setDecimal(2);
        setIsStock(true);
        setIsShowLeftTop(true);
        setIsShowLeftMid(true);
        setIsShowLeftBottom(true);
        setIsShowRight(false);
        setIsAmtOrVol(false);
        setHasTBSide(false);
       
        this.context = context;
        // Long press starts the crosshair drag, and a confirmed single tap is forwarded as a
        // click.
        gestureDetector = new GestureDetector(new ChartGestureListener());
        initPaints();
    }

    private void initPaints() {
        quoteParser = new StockInfoQuoteParser();
        responseParser = new ResponseParser();

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(1);
        linePaint.setColor(QuoteUtils.colorTextPrimary);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setAntiAlias(true);
        textPaint.setStrokeWidth(1);
        textPaint.setTextSize(QuoteUtils.spToPx(getResources(), 12));
        textPaint.setTextAlign(Paint.Align.CENTER);

        linePath = new Path();
        // xScale uses the current chartWidth and maxCount 720 minus rightMargin 50, so it is
        // chartWidth divided by 670.
        setMaxCount(720);
        xScale = chartWidth / (maxCount - rightMargin);
    }

    /**
     * Draws shaded bands, quarter lines, mid price labels, border lines and time labels along the
     * bottom.
     */
    @Override
    public void drawGrid(Canvas canvas) {
        // For an even row count, bands 0, 2, 4 and 6 of 8 are shaded, each chartHeight / 8 tall.
        if(gridRows>1){
            if(gridRows%2==0){
                for (int i = 0; i < gridRows; i+=2) {
                    gridPaint.setColor(Color.parseColor("#a0efeff4"));
                    canvas.drawRect(0.5f, chartHeight * i / gridRows, chartWidth, chartHeight
                            * (i + 1) / gridRows, gridPaint);
                }
            }
        }
        
        // Three vertical lines split the width into quarters.
        for (int i = 1; i < 4; i++) {
            canvas.drawLine(chartWidth * i / 4, 0.5f,
                    chartWidth * i / 4, chartHeight, getGridPaint());
        }

        // The mid labels sit halfway between baseValue and the high or low. For example, base 100
        // and high 110 labels the upper quarter line 105.
        drawLabel(canvas, formatValue(decimalDigits, baseValue
                + (maxValue - baseValue) / 2), 0, chartHeight * 1 / 4,
                topLabelColor, true);
        // The lower mid label sits at three quarters of the height, halfway between baseValue and
        // minValue.
        drawLabel(
                canvas,
                formatValue(decimalDigits, baseValue
                        - (baseValue - minValue) / 2), 0, chartHeight * 3 / 4,
                bottomLabelColor, true);

        // 最下线，时间线之上
        canvas.drawLine(0.5f, viewHeight - 0.5f, chartWidth, viewHeight - 0.5f, getGridPaint());
        
        //边框线
        gridPaint.setColor(Color.parseColor("#00a1f2"));
        // The band loop changed gridPaint's color, so it is set back to blue before this border
        // line.
        canvas.drawLine(0.5f, chartHeight + 1.5f, chartWidth, chartHeight + 1.5f, gridPaint);
        
        // Time labels count back from the newest point's time, so nothing is labeled while the
        // list is empty.
        if (points != null && points.size() > 0) {
            int lastTime = points.getLast().time;

            // Subtracting 10000 from an HHMMSS value goes back one hour: 153000 gives 143000,
            // shown as "14:30".
            drawLabel(canvas,formatTime(lastTime- 10000),
                    0, viewHeight - labelHeight / 2.0f, Color.BLACK, true);
            // Offsets are in seconds: for a last time of 153000 the labels read 14:50, 15:00 and
            // 15:15; measureText only sets the centering offset.
            drawLabel(canvas,
                    formatTime(secondsToTime(timeToSeconds(lastTime)
                            - 2400)), chartWidth * 1 / 4
                            - textPaint.measureText("11:30") / 2, viewHeight - labelHeight
                            / 2.0f, Color.BLACK, true);
            drawLabel(canvas,
                    formatTime(secondsToTime(timeToSeconds(lastTime) - 1800)),
                    chartWidth * 2 / 4 - textPaint.measureText("17:00") / 2, viewHeight - labelHeight / 2.0f,
                    Color.BLACK, true);
            drawLabel(canvas,
                    formatTime(secondsToTime(timeToSeconds(lastTime) - 900)),
                    chartWidth * 3 / 4 - textPaint.measureText("22:30") / 2, viewHeight - labelHeight / 2.0f,
                    Color.BLACK, true);
 
            // The newest point's own time goes at the right edge.
            drawLabel(canvas,formatTime(lastTime), chartWidth, viewHeight - labelHeight / 2.0f, Color.BLACK, false);
        }
    }

    /**
     * Drawing holds the lock so the list isn't changed mid-draw, and is skipped while a load is
     * refilling it; the crosshair is drawn over the line.
     */
    @Override
    public void onDrawChart(Canvas canvas) {
        synchronized (lock) {
            if (loading)
                return;
           
            drawPriceLine(canvas);
            drawCrosshair(canvas);
        }
    }

    /**
     * Once a drag has started, every event is handled here; before that the gesture detector
     * decides.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_MOVE:
            if (dragging) {
                updateSelection(event.getX(), event.getY(), dragging);
                return true;
            }
            break;
        // Down goes to the gesture detector, whose onDown returns true so the rest of the gesture
        // keeps arriving.
        case MotionEvent.ACTION_DOWN:
            break;
        // Up, cancel and other actions end a drag: the parent may intercept again, and passing
        // false hides the crosshair.
        default:
            if (dragging) {
                getParent().requestDisallowInterceptTouchEvent(false);
                selectedIndex = 0;
                updateSelection(event.getX(), event.getY(), false);
            }
            break;
        }
        if (dragging) {
            return true;
        } else {
            return gestureDetector.onTouchEvent(event);
        }
    }

    private void updateSelection(float x, float y, boolean dragging) {
        synchronized (lock) {
            Log.d("calculateLinePosition", "action x is " + x + " action y is "
                    + y);
            // The flag is stored before the early returns, so ending a drag clears it even when
            // there are no points.
            this.dragging = dragging;
            // A zero xStep means no positions have been laid out yet.
            if (xStep == 0)
                return;
            int len = points.size();
            if (len == 0)
                return;
            float minX = points.get(0).x;
            float maxX = points.get(len - 1).x;
            // A touch outside the line's span is clamped to the first or last point.
            if (x < minX) {
                selectedIndex = 0;
                x = minX;
            } else if (x > maxX) {
                selectedIndex = len - 1;
                x = maxX;
            } else {
                // The index is x as a share of chartWidth - rightMargin, times the point count:
                // width 720, margin 50, x 335 and 100 points give 50.
                int i = (int) (x / (chartWidth - rightMargin) * points.size());
                selectedIndex = i >= len ? len - 1 : i;
            }

            if (selectedIndex < 0 || selectedIndex >= len)
                return;
            selectedPoint = points.get(selectedIndex);
            selectedX = selectedPoint.x;
            selectedY = selectedPoint.y;
            Log.d("calculateLinePosition", "action x is " + x + " action y is "
                    + y + " vLinePosition is " + selectedIndex + " vLineX is "
                    + selectedX + " vLineY is " + selectedY);
            postRedraw();
        }
    }

    /**
     * Empties the list and resets the axis under the lock, then asks for a redraw.
     */
    public void clearPoints() {
        synchronized (lock) {
            points.clear();
            resetAxis();
            postRedraw();
        }
    }

    /**
     * Posting the invalidate runnable rather than invalidating directly lets background code
     * request a redraw.
     */
    public void postRedraw() {
        handler.post(invalidateTask);
    }

    private void drawCrosshair(Canvas canvas) {
        if (dragging) {
            // 绘制十字线
            textPaint.setColor(QuoteUtils.colorCyan);
            canvas.drawLine(selectedX, 0, selectedX, viewHeight, textPaint);
            canvas.drawLine(0, selectedY, chartWidth, selectedY, textPaint);

            // 绘制被点击的点的圆圈
            textPaint.setColor(Color.RED);
            canvas.drawCircle(selectedX, selectedY, 2.5f, textPaint);

            // 绘制数据提示框
            if (selectedPoint != null) {
                // The price is formatted with zero decimals.
                String price = formatValue(0, selectedPoint.price);
                // lineWidth is one text line's height; the tip box holds three lines and is as
                // wide as the widest of them.
                int lineWidth = getTextHeight(textPaint);
                // 边框
                float tipWidth = Math.max(
                        Math
                                .max(
                                        textPaint.measureText(String
                                                .valueOf(selectedPoint.timeLabel)),
                                        textPaint.measureText(price)),
                        textPaint.measureText(selectedPoint.changePercent + "%"));
                textPaint.setColor(QuoteUtils.colorGray);
                textPaint.setStyle(Paint.Style.FILL);

                Paint.Align ta = Paint.Align.LEFT;
                int startX = 0;
                // Near the left edge, under 150 px, the box moves to the right edge and its text
                // is right aligned at chartWidth.
                if (selectedX < 150) {
                    ta = Paint.Align.RIGHT;
                    startX = chartWidth;
                    tipLeft = chartWidth - tipWidth;
                    tipRight = chartWidth;
                } else {
                    tipLeft = 0;
                    tipRight = tipWidth;
                }
                // The box spans two lines above selectedY and two and a half below: lineWidth 20
                // and selectedY 100 give top 60 and bottom 150.
                tipTop = selectedY - lineWidth * 2;
                tipBottom = selectedY + lineWidth * 2 + lineWidth / 2;
                // If the box would rise above the chart, the text is pushed down: lineWidth 20 and
                // selectedY 30 become selectedY 40, top 0, bottom 90; selectedY stays shifted
                // until the next selection.
                if (tipTop < 0) {
                    selectedY = lineWidth * 2;
                    tipTop = 0;
                    tipBottom = selectedY + lineWidth * 2 + lineWidth
                            / 2;
                }
                // The same clamp at the bottom pins the box to chartHeight and moves the text up.
                if (tipBottom > chartHeight) {
                    selectedY = chartHeight - lineWidth * 2 - lineWidth
                            / 2;
                    tipBottom = (float) chartHeight;
                    tipTop = chartHeight - lineWidth * 4 - lineWidth / 2;
                }

                tipRect.set(tipLeft, tipTop, tipRight, tipBottom);
                canvas.drawRoundRect(tipRect, 4, 4, textPaint);

                textPaint.setColor(Color.WHITE);
                textPaint.setTextAlign(ta);
                // Time sits one line above selectedY, price on it, and percent change one line
                // below, colored by the sign of the change.
                canvas.drawText(selectedPoint.timeLabel, startX,
                        selectedY - lineWidth, textPaint);
                textPaint.setColor(QuoteUtils.colorForChange(selectedPoint.changePercent));
                canvas.drawText(price, startX, selectedY, textPaint);
                canvas.drawText(selectedPoint.changePercent + "%", startX, selectedY
                        + lineWidth, textPaint);
            }

        }
    }

    protected void drawPriceLine(Canvas canvas) {
        // Both paths and the walk state are rebuilt from scratch on every draw.
        lastX = 0;
        lastY = 0;
        firstSegment = true;
        fillPath.reset();
        linePath.reset();
        // The fill starts just off the left edge at the bottom and rises to mid height.
        fillPath.moveTo(-2, chartHeight);
        fillPath.lineTo(-2,  chartHeight / 2);
        for (WeipanPriceLevel pp : points) {
            // Points whose y falls outside 0 to chartHeight are left out of both paths.
            if (!(pp.y <= chartHeight && pp.y >= 0))
                continue;
            // A line segment needs an earlier point and nonzero x and y; the first segment only
            // places the path at the previous point, with a flat run at mid height from the left
            // edge when that point lies beyond one xStep.
            if (pp.x != 0 && lastX != 0 && pp.y != 0) {
                if (firstSegment) {
                    if (lastX > xStep) {
                        linePath.moveTo(-2, chartHeight / 2);
                        linePath.lineTo(lastX, chartHeight / 2);
                        linePath.lineTo(lastX, lastY);
                    } else
                        linePath.moveTo(lastX, lastY);
                    firstSegment = false;
                } else {
                    linePath.lineTo(pp.x, pp.y);
                }
            }
            // Before any point is recorded, the fill runs flat at mid height to the first point's
            // x.
            if (lastX == 0 && lastY == 0) {
                fillPath.lineTo(pp.x, chartHeight / 2);
            }
            fillPath.lineTo(pp.x, pp.y);
            lastX = pp.x;
            lastY = pp.y;
        }
        // Drops the fill to the bottom under the last point.
        fillPath.lineTo(lastX, chartHeight);
        // Fill, line and end dot are drawn only once a quote exists; their colors come from the
        // sign of the quote's price.
        if (quotation != null) {
            int len = points.size();
            double last = quotation.price;
            if (points != null && len > 0) {
                double lastPrice = points.get(len - 1).price;
            }
            int fillColor =QuoteUtils
                    .fillForSign(last);
            // Both gradient colors are the same, so the fill is one flat color.
            setFillShader(new LinearGradient(0, 0, 0,chartHeight, fillColor, fillColor,
                    Shader.TileMode.MIRROR));

            canvas.drawPath(fillPath, fillPaint);

            int lineColor = QuoteUtils.colorForSign(last);
            linePaint.setColor(lineColor);
            canvas.drawPath(linePath, linePaint);

            textPaint.setColor(lineColor);
            // With no point drawn, the dot sits 10 px above mid height at the left edge.
            if (lastY == 0)
                lastY =chartHeight / 2 - 10;
            canvas.drawCircle(lastX, lastY, 3, textPaint);
        }
    }

    /**
     * Nothing loads when exchange is null; exchange becomes the loader's dataKey, which names both
     * the quote object and, with "min_" in front, the point string.
     */
    public void loadData(String ex, String kind, String assetId,
            String exchange, String goodsid, String contractid,
            DataCallback dataHandler) {
        if (exchange != null) {
            setDecimal(2);
            HttpLogger.cancelTask(loadTask);
            loadTask = (MinuteDataLoader) new MinuteDataLoader(dataHandler,kind,assetId,
                    exchange,goodsid,contractid).executeTask(new String[0]);
        }
    }

    /**
     * Loads one instrument's minute data: onPreExecute clears the chart, the background step
     * fetches and fills points, and onPostExecute reports to the callback.
     */
    private class MinuteDataLoader extends BaseAsyncTask {

        private Exception error;
        private DataCallback taskHandler;
        private final String category,subCategory,dataKey,period,extra;

        @Override
        protected Object doInBackground(Object[] params) {
            return fetchMinuteData((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            deliverResult((String) result);
        }

        public MinuteDataLoader(DataCallback taskHandler,String cate,String subCate, String datakey, String per, String ext) {
            this.taskHandler = taskHandler;
            // loading is raised here, before the task runs, so draws and live updates stop at
            // once.
            loading = true;
            this.category=cate;
            this.subCategory=subCate;
            this.dataKey=datakey;
            this.period=per;
            this.extra=ext;
        }

        @Override
        protected void onPreExecute() {
            // The chart is emptied and the callback told of the start before the background fetch.
            clearPoints();
            if (taskHandler != null) {
                taskHandler.onStart();
            }
        }

        protected String fetchMinuteData(String... params) {
            try {
                String result = WeipanHttp.getInstance().getGoodsMinuteLineHourUrl("",category, this.subCategory,
                        this.dataKey, this.period, extra);
                if (result != null) {
                    WeipanResponse response = responseParser
                            .parse(new JSONObject(result));
                    // Only a successful response with a non-null dataKey entry changes the quote
                    // and points.
                    if (response.isSuccess()) {
                        JSONObject json = response.getDataJson();

                        if (json.has(dataKey) && !json.isNull(dataKey)) {
                            quotation = quoteParser.parse(json
                                    .getJSONObject(dataKey));
                            // The list is cleared, refilled, sorted and repositioned under one
                            // lock hold, so a draw never sees it half built.
                            synchronized (lock) {
                                points.clear();
                                if (JsonParamUtil
                                        .hasNonEmptyString(json, "min_" +dataKey)) {
                                    List<WeipanPriceLevel> resultPoints = parsePoints(json
                                            .getString("min_" +dataKey));
                                    if (resultPoints != null)
                                        points.addAll(resultPoints);
                                }
                                if (points != null && points.size() > 0) {
                                    // High and low are seeded from the last point because the sort
                                    // comparator widens them as it compares. baseValue is read
                                    // after sorting, from the earliest point.
                                    maxValue = points.getLast().price;
                                    // Seeding high and low from the same point means an empty
                                    // range until the sort widens it.
                                    minValue = points.getLast().price;
                                    sortPoints();
                                    baseValue = points.getFirst().ratio;
                                    lastSeconds = timeToSeconds(points.getLast().time);
                                }
                                // recalculatePoints uses the range and xStep left by updateAxis.
                                updateAxis();
                                recalculatePoints();
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // On any exception the error is kept and null is returned, which deliverResult
                // passes to HttpErrorHandler.
                error = e;
                return null;
            } finally {
                // Loading ends and the chart redraws whether the load succeeded or failed.
                loading = false;
                postRedraw();
            }
            // Any run without an exception returns "1", including when the response is not a
            // success or the key is absent.
            return "1";
        }

        /**
         * The callback gets the result in every case, after any error handling.
         */
        protected void deliverResult(String result) {
            if (result == null) {
                HttpErrorHandler.handle(context, error);
            }
            if (taskHandler != null) {
                taskHandler.onResult(result);
            }
        }

    }

    /**
     * Sorts by time; the comparator also widens maxValue and minValue, so callers seed those two
     * first.
     */
    private void sortPoints() {
        Collections.sort(points, new PointOrderComparator(this));
    }

    /**
     * Recomputes pixel positions from the current range. valuePerPixel is price per pixel, and it is left
     * unchanged until chartHeight is known.
     */
    private void recalculatePoints() {
        // valuePerPixel stays unchanged while chartHeight is still zero.
        if (chartHeight != 0) {
            valuePerPixel = (maxValue - minValue) / chartHeight;
        }
        for (WeipanPriceLevel pp : points) {
            // x comes from the point's place in the hour ending at lastSeconds, and y from its
            // price against maxValue.
            pp.x = timeToX(xStep, pp.time);
            pp.y = scaleValue(maxValue, valuePerPixel, pp.price);
            // The rate is a percent change from baseValue. For example, base 200 and price 203
            // gives 1.50. It is skipped when baseValue is 0.
            if (baseValue != 0)
                pp.changePercent = roundValue(2, (pp.price - baseValue) * 100 / baseValue);
            // The label is the point's HHMMSS time formatted as HH:MM.
            pp.timeLabel = formatTimeLabel(pp.time);
        }
    }

    /**
     * 更新最后一个点
     * 
     * @param price
     */
    public void updateWithPrice(CurrPrice price) {
        // Ignored while a load is running or when no price is given.
        synchronized (lock) {
            if (loading || price == null)
                return;
            // update quotation
            if (quotation != null) {
                quotation.price = price.amount;
                quotation.low = price.low;
                quotation.open = price.open;
            }

            int len = points.size();
            WeipanPriceLevel lastPoint = null;
            // Market times from 00:00 to 05:00 get 240000 added, as in parsePoints, so
            // after-midnight points sort after evening ones: 013000 becomes 253000.
            int time = TimeUtil.parseTimeToInt(toTimeText(price.market));
            if (time >= 0 && time <= 50000) {
                time += 240000;
            }
            if (len > 0) {
                lastPoint = points.get(len - 1);
            }
            if (lastPoint != null) {
                // A price at the newest point's time updates that point; any other time appends a
                // new point.
                if (lastPoint.time == time) {
                    lastPoint.price = (float) price.low;
                } else {
                    points.add(new WeipanPriceLevel(time,
                            (float) price.low, (float) price.open));
                }
            } else {
                points.add(new WeipanPriceLevel(time,
                        (float) price.low, (float) price.open));
            }

            // Keeps only the hour up to the new time: with time 253000, points from 243000 to
            // 253000 stay.
            for (Iterator<WeipanPriceLevel> iter = points.iterator(); iter
                    .hasNext();) {
                WeipanPriceLevel pp = iter.next();
                if (pp.time > time || pp.time < time - 10000) {
                    iter.remove();
                }
            }

            if (points != null && points.size() > 0) {
                // Here baseValue is read before sorting, from the list's current first point.
                baseValue = points.getFirst().ratio;
               lastSeconds = timeToSeconds(time);
                // The range is reseeded from the first point before sorting, because the
                // comparator widens maxValue and minValue while it sorts.
                maxValue = points.getFirst().price;
                minValue = points.getFirst().price;
                sortPoints();
            }
            updateAxis();
            recalculatePoints();
            postRedraw();
        }
    }

    /**
     * Reads "a,b,c;" triples, c being an HHMMSS time; each field must look numeric, otherwise the
     * triple is skipped, and no match gives an empty list.
     */
    public List<WeipanPriceLevel> parsePoints(String data) {
        Pattern pricePattern = Pattern
                .compile(
                        "([0-9]*[.]??[0-9]*),([0-9]*[.]??[0-9]*),([0-9]+);",
                        Pattern.DOTALL);
        Matcher matcher = pricePattern.matcher(data);
        List<WeipanPriceLevel> points = new ArrayList<WeipanPriceLevel>();
        WeipanPriceLevel point;
        while (matcher.find()) {
            if (matcher.groupCount() != 3)
                continue;
            if (!matcher.group(3).matches("[-0-9E]+$"))
                continue;
            if (!matcher.group(2).matches("[-]?[0-9.E]+$"))
                continue;
            if (!matcher.group(1).matches("[-]?[0-9.E]+$"))
                continue;
            int time = Integer.parseInt(matcher.group(3));
            // Early-morning times are shifted a day on: "1.0,2.0,3000;" gives time 243000, while
            // 93000 stays as 09:30:00.
            if (time < 50000) {
                time += 240000;
            }
            // The constructor takes the time, then the second field, then the first.
            point = new WeipanPriceLevel(time, Float
                    .parseFloat(matcher.group(2)), Float.parseFloat(matcher
                    .group(1)));
            points.add(point);
        }
        return points;
    }

    /**
     * Maps a time linearly onto 0 to f times the 670 slots across the hour ending at lastSeconds;
     * earlier times pin to 0 and later ones to the right end.
     */
    private float timeToX(float f, int time) {
        int seconds = timeToSeconds(time);
        int startSeconds = lastSeconds - 60 * 60;
        float x;
        if (seconds <= startSeconds)
            x = 0;
        else if (seconds >= lastSeconds) {
            x = f * (maxCount -rightMargin);
        } else {
            // With lastSeconds 55800 (15:30:00), time 150000 is 54000 seconds, halfway from the
            // start at 52200, so x is f times 335.
            x = f
                    * ((float) (seconds - startSeconds) / (lastSeconds - startSeconds) * (maxCount-
                            rightMargin));
        }
        return x;
    }

    /**
     * Gives pixels from the top: (maxValue - value) / ratio, rounded to two decimals; max 110,
     * ratio 0.05 and value 105 give 100.
     */
    public float scaleValue(float maxValue, float ratio, float value) {
        float v = 0;
        if (ratio != 0) {
            double f = (maxValue - value) / ratio;
            // A point exactly at the top is moved 2 px down, and a value at or below zero is held
            // 2 px above where zero would be.
            if (f == 0)
                f = 2;
            else if (f >= maxValue / ratio)
                f = maxValue / ratio - 2;
            try {
                // A parse failure leaves v at 0, as does a zero ratio.
                v = Float.parseFloat(formatValue(2, f));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return v;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The base measure sets chartHeight; two label heights are then reserved below the chart
        // for time labels.
        if(reserveLabelSpace)
            chartHeight -= (int) (labelHeight * 2f);
    }
  
    /**
     * Formats HHMMSS as HH:MM, dropping seconds and wrapping hours past 24, so 253000 gives
     * "01:30"; any exception gives "".
     */
    private String formatTime(int time) {
        String pattern = "";
        try {
            int h = time / 10000;
            if (h >= 24)
                h %= 24;
            int min = time % 10000 / 100;
            StringBuffer sb = new StringBuffer();
            sb
                    .append((h >= 10 ? String.valueOf(h) : "0"
                            + Math.max(0, h)));
            sb.append((":" + (min >= 10 ? String.valueOf(min) : "0"
                    + Math.max(0, min))));
            pattern = sb.toString();
            sb.setLength(0);
        } catch (Exception ex) {
        }
        return pattern;
    }

    /**
     * 时间转秒数
     * 
     * @param time
     * @return
     */
    public int timeToSeconds(int time) {
        // Example: 93015 gives 9*3600 + 30*60 + 15 = 34215.
        return (time / 10000) * 3600 + (time % 10000 / 100) * 60 + time % 100;
    }

    /**
     * 秒数转时间
     * 
     * @param sec
     * @return
     */
    public int secondsToTime(int sec) {
        // Inverse of timeToSeconds: 34215 gives 93015; 90000 gives 250000, keeping the shifted
        // after-midnight form.
        return sec / 3600 * 10000 + (sec % 3600 / 60) * 100 + sec % 60;
    }

      
    /**
     * Detects the chart's taps and long presses, which are passed on as clicks or as the start of
     * the crosshair drag.
     */
    private class ChartGestureListener extends
            GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapConfirmed(MotionEvent arg0) {
            HttpLogger.log(Log.VERBOSE,
                    "GoodsMinuteLineChart onSingleTapConfirmed");
            // A confirmed single tap is passed on as a click on the chart view.
            GoodsMinuteLineChart.this.callOnClick();
            return super.onSingleTapConfirmed(arg0);
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            HttpLogger.log(Log.VERBOSE,
                    "GoodsMinuteLineChart onSingleTapUp");
            return super.onSingleTapUp(e);
        }

        @Override
        public boolean onDown(MotionEvent e) {
            HttpLogger.log(Log.VERBOSE,
                    "GoodsMinuteLineChart onDown");
            // Returning true on down keeps the detector receiving the gesture, so long presses and
            // taps can be recognized.
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            HttpLogger.log(Log.VERBOSE,
                    "GoodsMinuteLineChart onLongPress");
            // A long press opens the crosshair and stops the parent from stealing the following
            // moves.
            updateSelection(e.getX(), e.getY(), true);
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }
}
