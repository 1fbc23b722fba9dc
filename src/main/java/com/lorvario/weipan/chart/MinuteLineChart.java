/*
 * Draws an intraday price line for one instrument on a fixed time axis from 6:00 to 4:00 the next
 * day. Times are kept as hhmm integers, and hours after midnight are shifted by 2400. requestData
 * starts a LoadDataTask that fetches JSON off the UI thread, rebuilds the points list from a
 * "price,time;" string, sorts it and turns each point into pixels; onPriceUpdate then appends or
 * replaces the latest point from live prices. Loading, live updates, touch selection and drawing
 * read or change points and the axis values under the static LOCK, then call postRefresh. The
 * loading flag keeps onDrawChart from drawing the curve until a load finishes.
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

import com.lorvario.callback.DataCallback;
import com.lorvario.http.tjrcpt.WeipanHttp;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.http.util.HttpLogger;
import com.lorvario.quotation.chart.BaseChartView;
import com.lorvario.quotation.chart.ChartPoint;
import com.lorvario.quotation.chart.QuoteUtils;
import com.lorvario.quotation.entity.StockInfo;
import com.lorvario.quotation.entity.parser.StockInfoQuoteParser;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.util.JsonParamUtil;
import com.lorvario.weipan.entity.CurrPrice;
import com.lorvario.weipan.entity.WeipanResponse;
import com.lorvario.weipan.entity.json.ResponseParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class MinuteLineChart extends BaseChartView
{
    /**
     * Receives events only while no selection is active, because onTouchEvent forwards to the
     * detector just when touching is false.
     */
    private class ChartGestureListener extends android.view.GestureDetector.SimpleOnGestureListener
    {

        @Override
        public boolean onDown(MotionEvent motionevent)
        {
        	HttpLogger.log(Log.VERBOSE, "GoodsMinuteLineChart onDown");
            // Returning true from onDown lets the GestureDetector keep following the gesture,
            // which it needs in order to report long presses and taps later.
            return true;
        }

        @Override
        public void onLongPress(MotionEvent motionevent)
        {
        	HttpLogger.log(Log.VERBOSE, "GoodsMinuteLineChart onLongPress");
        	// A long press starts selection mode: updateSelection with true sets touching, so
        	// later MOVE events go straight to updateSelection instead of to the detector.
        	MinuteLineChart.this.updateSelection(motionevent.getX(), motionevent.getY(), true);
            // Keeps a scrolling parent from taking over the following moves; onTouchEvent releases
            // this when the selection ends.
            getParent().requestDisallowInterceptTouchEvent(true);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent motionevent)
        {
        	HttpLogger.log(Log.VERBOSE, "GoodsMinuteLineChart onSingleTapConfirmed");
            // Passes a confirmed single tap on to the view's own click listener.
            MinuteLineChart.this.callOnClick();
            return super.onSingleTapConfirmed(motionevent);
        }

        @Override
        public boolean onSingleTapUp(MotionEvent motionevent)
        {
        	HttpLogger.log(Log.VERBOSE, "GoodsMinuteLineChart onSingleTapUp");
            return super.onSingleTapUp(motionevent);
        }

    }

    /**
     * Loads one instrument's minute series. The constructor sets the chart's loading flag,
     * onPreExecute clears the old points, loadData fills the chart's fields in the background, and
     * handleResult reports the outcome to the callback.
     */
    private class LoadDataTask extends BaseAsyncTask
    {
        private DataCallback callback;
        private String code;
        /**
         * Exception caught by loadData, kept for handleResult, which reports it when the result is
         * null.
         */
        private Exception error;
        private final String market;
        private final String kind;
        private final String timeKey;
        private final String extraA;
        private final String extraB;

        @Override
        protected Object doInBackground(Object[] params)
        {
            return loadData((String[])params);
        }

        @Override
        protected void onPostExecute(Object obj)
        {
            handleResult((String)obj);
        }

        public LoadDataTask(String code, DataCallback dataCallback, String market,String kind,String timeKey,String extraA,String extraB) 
        {
          this.code = code;
          callback = dataCallback;
          // Set at construction, before the task runs, so onDrawChart hides the curve from the
          // moment a request is made.
          loading = true;
          this.market = market;
          this.kind = kind;
          this.timeKey = timeKey;
          this.extraA = extraA;
          this.extraB = extraB;
        }

        @Override
        protected void onPreExecute()
        {
        	MinuteLineChart.this.clearPoints();
        	if(callback != null)
        		callback.onStart();
        }

        /**
         * Ignores its arguments and uses the values given to the constructor. It returns "1"
         * whenever nothing throws, even for a null body, an unsuccessful response or data without
         * the timeKey object; in those cases the chart fields are not touched. Only an exception
         * gives null.
         */
        protected String loadData(String... as)
        {
        	String jsonStr = null;
            try
            {
            	jsonStr = WeipanHttp.getInstance().getGoodsMinuteLineUrl(code, market, kind,timeKey,extraA,extraB);
            	if(jsonStr != null){
            	WeipanResponse response = weipanParser.parse(new JSONObject(jsonStr));
			    if(response.isSuccess()){
			    	JSONObject json = response.getDataJson();
			    	if(json.has(timeKey)&&!json.isNull(timeKey)){
			    		quote = quoteParser.parse(json.getJSONObject(timeKey));
			    		// The quote's open, amount and volume become baseValue, maxValue and
			    		// minValue: the reference for change percentages, and the top and bottom
			    		// of the price range that recalcPoints and drawGrid use.
			    		baseValue = (float) quote.open;
		                maxValue = (float) quote.amount;
		                minValue = (float) quote.volume;
		                // Rebuilding under LOCK keeps onDrawChart and updateSelection on the UI
		                // thread from seeing a half-filled or unsorted list.
		                synchronized(MinuteLineChart.LOCK)
		                {
		                 	MinuteLineChart.this.updateAxis();
		                 	MinuteLineChart.this.points.clear();
		                	// Without a non-empty "min_"+timeKey string the list stays empty, and
		                	// only the grid and its value labels are left to show.
		                	if(JsonParamUtil.hasNonEmptyString(json, "min_"+timeKey)){
		        				//1219.00000,0;1231.00000,1;1230.00000,6;1230.00000,7;1233.00000,8;1244.00000,9;
		        				String strMin = json.getString("min_"+timeKey);
		        				List<ChartPoint> pricePoints = MinuteLineChart.this.parsePoints(strMin);
		        				if(pricePoints != null){
		        					points.addAll(pricePoints);
		        				}
		        			}	
		                	// Sorting must come before recalcPoints and drawing, because drawCurve
		                	// joins points in list order and onPriceUpdate treats the last element
		                	// as the latest minute.
		                	MinuteLineChart.this.sortPoints();
		                	MinuteLineChart.this.recalcPoints();
		                }
			    	}
			    }
            	}
                // Cleared here on success and in the catch below on failure, so drawChart
                // resumes drawing the curve once this load ends.
                loading= false;
                // The refresh is posted through the handler, so it runs on the thread that created
                // the chart even though this method runs in the background.
                MinuteLineChart.this.postRefresh();
            }
            catch(Exception exception)
            {
                // On failure no refresh is posted here; returning null makes handleResult pass the
                // exception to HttpErrorHandler.
                error = exception;
                loading = false;
                return null;
            }
            return "1";
        }


        /**
         * Errors are reported through HttpErrorHandler before the callback runs, and the callback
         * gets the raw result: "1" on success or null after an exception.
         */
        protected void handleResult(String result)
        {
        	if(result == null){
        		HttpErrorHandler.handle(MinuteLineChart.this.context, error);
        	}
            if(callback != null)
            {
                callback.onResult(result);
                return;
            }
        }

    }
    /**
     * Notified by onPriceUpdate when a live price arrives for a time earlier than the last point,
     * and that time lies between 560 and 2399 in hhmm.
     */
    public static interface OutOfRangeListener
    {

        public abstract void onOutOfRange();
    }


    /**
     * Static, so every MinuteLineChart instance shares one lock; it guards points, the axis values
     * and the selection state.
     */
    private static final Object LOCK = new Object();
    private final float paddingX = 6F;
    private final float paddingY = 6F;
    private Paint axisPaint;
    protected StockInfo quote;
    protected Paint linePaint;
    protected Paint textPaint;
    public Path linePath; // 每次画
    public OutOfRangeListener listener;
    /**
     * Scratch state for drawCurve. After a draw, lastX and lastY hold the position of the last
     * point inside the chart, which is where the latest-price dot is drawn.
     */
    protected float lastX;
    protected float lastY;
    protected boolean firstSegment;
    /**
     * Volatile because LoadDataTask writes it from the background thread while onDrawChart and
     * onPriceUpdate read it.
     */
    public volatile boolean loading;
    private Context context;
    private StockInfoQuoteParser quoteParser;
    private ResponseParser weipanParser;
    public int selectedIndex;
    private ChartPoint selectedPoint;
    /**
     * True while a long-press selection is active; it decides whether onTouchEvent handles moves
     * itself and whether drawTooltip draws anything.
     */
    private volatile boolean touching;
    private float touchX;
    private float touchY;
    /**
     * Bounds of the tooltip box, recomputed on each drawTooltip call.
     */
    private float tipLeft;
    private float tipTop;
    private float tipRight;
    private float tipBottom;
    private RectF tipRect;
    /**
     * The task started by the last requestData; it is passed to HttpLogger.cancelTask when a new
     * request replaces it.
     */
    private LoadDataTask loadTask;
    /**
     * Kept sorted by hhmm time, with hours after midnight stored as 2400 plus hhmm; it is read and
     * changed only inside LOCK.
     */
    public final LinkedList<ChartPoint> points;
    private final Handler handler;
    private Runnable refreshTask;
    private GestureDetector gestureDetector;
    private int pendingIndex;   
    
    public boolean showPadding;
    public MinuteLineChart(Context context)
    {
        super(context);
        selectedIndex = 0;
        touchX = 0F;
        touchY = 0F;
        tipLeft = 0F;
        tipTop = 0F;
        tipRight = 0F;
        tipBottom = 0F;
        tipRect = new RectF();
        points = new LinkedList();
        handler = new Handler();
        // Posted by postRefresh on the handler created here, which belongs to the thread that
        // constructs the view.
        refreshTask = new MinuteChartInvalidateRunnable(this);
        showPadding = true;
        gridRows = 8;// 背景网格行数
        axisPaint = new Paint();
        axisPaint.setColor(Color.parseColor("#00a1f2"));// 蓝色=00a1f2
        axisPaint.setStrokeWidth(3F); // 轴线的粗细
        setDecimal(2);// 数据精度
        setIsStock(true);
        setIsShowLeftTop(true);
        setIsShowLeftMid(true);
        setIsShowLeftBottom(true);
        setIsShowRight(false);
        setIsAmtOrVol(false);
        setHasTBSide(false);
        
        this.context = context;
        gestureDetector = new GestureDetector(new ChartGestureListener());
        initPaints();
    }

    private void initPaints()
    {
        quoteParser = new StockInfoQuoteParser();
        weipanParser = new ResponseParser();
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setAntiAlias(true);
        linePaint.setStyle(android.graphics.Paint.Style.STROKE);
        linePaint.setStrokeWidth(1F);
        linePaint.setColor(QuoteUtils.colorTextPrimary);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setAntiAlias(true);
        textPaint.setStrokeWidth(1F);
        textPaint.setTextSize(QuoteUtils.spToPx(getResources(), 12.0F));
        textPaint.setTextAlign(android.graphics.Paint.Align.CENTER);
        linePath = new Path();
        setMaxCount(1320); // 时间轴总长 1320 分钟（6:00 至次日 4:00）
    }

    @Override
    public void drawGrid(Canvas canvas)
    {
        // 行数为偶数时隔行画背景
        if (gridRows > 1 && gridRows % 2 == 0) {
            for (int i = 0; i < gridRows; i += 2) {
            	// axisPaint is switched to the grey stripe colour here and set back to blue before
            	// the axis line below, so that order has to stay.
            	axisPaint.setColor(Color.parseColor("#a0efeff4"));// 背景灰白色
                canvas.drawRect(0.5f, chartHeight * i/gridRows, chartWidth, chartHeight * (i+1)/gridRows, axisPaint);
            }
        }
        // 画3条竖线
        float xGrid;
        // The three lines split the axis into quarters of 330 minutes, matching the labels below:
        // 6:00 plus 330 minutes is 11:30, and 6:00 plus 660 minutes is 17:00.
        for (int i = 1; i < 4; i++) {
            xGrid = chartWidth * i / 4;
            canvas.drawLine(xGrid, 0.5F, xGrid, chartHeight, getGridPaint());
        }
		
        // 在左边画出上半部分中间的数值
        drawLabel(canvas, formatValue(decimalDigits, baseValue + (maxValue - baseValue) / 2.0F), 0, chartHeight  * 1/4, topLabelColor, true);
        // 在左边画出下半部分中间的数值
        drawLabel(canvas, formatValue(decimalDigits, baseValue - (baseValue - minValue) / 2.0F), 0, chartHeight *3/4, bottomLabelColor, true);
        
        // 画横线
        canvas.drawLine(0.5F, viewHeight -0.5f, chartWidth, viewHeight - 0.5f, getGridPaint());
        axisPaint.setColor(Color.parseColor("#00a1f2"));
        // Blue axis line just below the plot area at chartHeight+1.5, separating the curve from
        // the time labels in the space that onMeasure reserves.
        canvas.drawLine(0.5F, chartHeight+1.5f, chartWidth, chartHeight+1.5f, axisPaint);
        // 画横坐标下方的时间
        float vertivalBottom = viewHeight - labelHeight / 2.0F;
        
        float xStart = 0;
        int labelColor = -16777216;//Color.BLACK;//黑色
        drawLabel(canvas, "6:00", xStart, vertivalBottom, labelColor, true);
        // Each middle label is shifted left by half its measured width so it centres under its
        // grid line; the first and last labels sit at the edges.
        xStart = chartWidth*1/4-textPaint.measureText("11:30")/2;
        drawLabel(canvas, "11:30", xStart, vertivalBottom, labelColor, true);
        xStart = chartWidth*2/4-textPaint.measureText("17:00")/2;
        drawLabel(canvas, "17:00", xStart, vertivalBottom, labelColor, true);
        xStart = chartWidth*3/4-textPaint.measureText("22:30")/2;
        drawLabel(canvas, "22:30", xStart, vertivalBottom, labelColor, true);
        xStart = chartWidth;
        drawLabel(canvas, "4:00", xStart, vertivalBottom, labelColor, false);
    }

    /**
     * Draws the curve and tooltip only when no load is in progress, inside LOCK so that points
     * cannot change mid-draw.
     */
    @Override
    public void onDrawChart(Canvas canvas)
    {
        synchronized(LOCK)
        {
            if(!loading)
            {
                drawCurve(canvas);
                drawTooltip(canvas);
            }
        }
        return;
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionevent)
    {
        boolean handled = true;
        // Case order does not matter. DOWN does nothing here, MOVE during a selection moves the
        // selection and consumes the event, and any other action during a selection ends it.
        switch(motionevent.getAction()){  
        case MotionEvent.ACTION_DOWN: 
        	break; 
        default: 
        	// Ending the selection lets the parent intercept again, and updateSelection with false
        	// clears touching, so the tooltip is no longer drawn and the check below also passes
        	// this event to the detector.
        	if(touching){
                getParent().requestDisallowInterceptTouchEvent(false);
                selectedIndex = 0;
                updateSelection(motionevent.getX(), motionevent.getY(), false);
            }
        	break;
        case MotionEvent.ACTION_MOVE: 
        	if(touching){
                updateSelection(motionevent.getX(), motionevent.getY(), touching);
                return handled;
            }
	        break;
        }

        if(!touching){
        	// Without an active selection every event, DOWN included, goes to the gesture
        	// detector, which turns them into long-press and tap callbacks.
        	handled = gestureDetector.onTouchEvent(motionevent);
        }
        return handled;
    }

    /**
     * Sets touching first, even when it then returns early because xStep is 0 or there are no
     * points. Otherwise x is mapped to a list index, and the crosshair snaps to that point's
     * stored position.
     */
    private void updateSelection(float x, float y, boolean selecting)
    {
        synchronized(LOCK)
        {
            touching = selecting;
            if(xStep == 0.0F)
            {
                return;
            }
            int points_size = points.size();
            if(points_size == 0)
            {
                return;
            }
             if(x < points.get(0).x){
                selectedIndex = 0;
            }else if(x > points.get(points_size - 1).x){
                selectedIndex = points_size - 1;
            }else{
                // x / xStep reverses calcX into minutes after 6:00, which is used directly as the
                // list index. For example, x 45 with xStep 0.5 gives index 90, clamped to the last
                // element.
                int j = (int)(x / xStep);
                if(j >= points_size){
                	j = points_size - 1;
                }
                selectedIndex = j;
            }
            if(selectedIndex < 0 || selectedIndex >= points_size)
            {
                return;
            }
            selectedPoint = points.get(selectedIndex);
            touchX = selectedPoint.x;
            touchY = selectedPoint.y;
        }
        // The refresh is posted outside the lock, and it is skipped on the early returns above.
        postRefresh();
    }

    /**
     * Called from LoadDataTask.onPreExecute, so an old curve is not shown while new data loads.
     */
    public void clearPoints()
    {
        synchronized(LOCK)
        {
            points.clear();
            resetAxis();
        }
        postRefresh();
    }

    public void postRefresh()
    {
        handler.post(refreshTask);
    }

    /**
     * Draws only during a selection: a cyan crosshair through touchX and touchY, a red dot, and a
     * rounded box with the point's time, whole-number price and change percent. The box is as wide
     * as the widest of the three texts.
     */
    private void drawTooltip(Canvas canvas)
    {
    	// 当前选中点的十字线和提示框
    	if(touching){
    		textPaint.setColor(QuoteUtils.colorCyan);
    		canvas.drawLine(touchX, 0.0F, touchX, viewHeight, textPaint);
            canvas.drawLine(0.0F, touchY, chartWidth, touchY, textPaint);
            textPaint.setColor(Color.RED);
            canvas.drawCircle(touchX, touchY, 2.5F, textPaint);
            if(selectedPoint != null)
            {
                // 价格取整数位
            	String valueText = formatValue(0, selectedPoint.price);
                int lineHeight = getTextHeight(textPaint);
                float timeWidth = textPaint.measureText(String.valueOf(selectedPoint.timeLabel));// 时间长度
                float valueWidth = textPaint.measureText(valueText);                             // 数据长度
                float percentWidth = textPaint.measureText((new StringBuilder()).append(selectedPoint.changePercent).append("%").toString());
                float maxWidth = Math.max(Math.max(timeWidth, valueWidth), percentWidth);
                // 背景矩形
                textPaint.setColor(QuoteUtils.colorGray);
                // This style and the alignment set below stay on textPaint after this call,
                // because nothing here restores them.
                textPaint.setStyle(android.graphics.Paint.Style.FILL);

                Paint.Align alignX = Paint.Align.LEFT;
                int textX;
                // 选中点靠左时提示框放到右边
                if(touchX < 150.0F){
                	alignX = Paint.Align.RIGHT;
                    textX = chartWidth;
                    tipLeft = chartWidth - maxWidth;
                    tipRight = chartWidth;
                }else{
                	tipLeft = 0;
                    tipRight = maxWidth;
                    textX = 0;
                }
                // The box spans two lines above touchY and two and a half below. Clamping rewrites
                // the touchY field itself, so the text and later crosshairs use the moved value
                // until the next updateSelection. For example, lineHeight 20 and touchY 10 give
                // tipTop -30, so touchY becomes 40, tipTop 0 and tipBottom 90.
                tipTop = touchY - lineHeight*2;
                tipBottom =touchY + lineHeight*2+lineHeight/2;
                if (tipTop< 0) {
					touchY = lineHeight * 2 ;
					tipTop = 0;
					tipBottom = touchY+lineHeight *2+lineHeight / 2;
				} 
                if (tipBottom> chartHeight) {
					touchY = chartHeight - lineHeight*2 - lineHeight/2;
					tipBottom = chartHeight;
					tipTop = chartHeight- lineHeight *4- lineHeight / 2;
				}
                
                tipRect.set(tipLeft, tipTop, tipRight, tipBottom);
                canvas.drawRoundRect(tipRect, 4F, 4F, textPaint);
                // 画时间
                textPaint.setColor(Color.WHITE);
                textPaint.setTextAlign(alignX);
                canvas.drawText(selectedPoint.timeLabel, textX, touchY - lineHeight, textPaint);
                // 画数值
                textPaint.setColor(QuoteUtils.colorForChange(selectedPoint.changePercent));
                canvas.drawText(valueText, textX, touchY, textPaint);
                // 画百分比
                canvas.drawText((new StringBuilder()).append(selectedPoint.changePercent).append("%").toString(), textX, touchY + lineHeight, textPaint);
            }
    	}
    }

    /**
     * Builds fillPath, the area under the curve closed along the bottom edge, and linePath, the
     * stroke, from the points whose y lies within 0 to chartHeight. A segment is added only when
     * the current and previous points both have a nonzero x and the current y is nonzero, so a
     * point at exactly 6:00, whose x is 0, counts as no previous point.
     */
    protected void drawCurve(Canvas canvas)
    {
        lastX = 0;
        this.lastY = 0;
        firstSegment = true;
        fillPath.reset();
        linePath.reset();
        fillPath.moveTo(-2F, chartHeight);
        // 从左边界外 2 像素开始
        fillPath.lineTo(-2F, chartHeight/2);
        for(ChartPoint point : points){
                if (point.y <= chartHeight && point.y >= 0){
                    if (point.x != 0 && lastX != 0 && point.y != 0) {
                        if (firstSegment) {
                            // When the first drawn point comes after the first minute, the line
                            // begins with a flat run at mid-height from just left of the chart,
                            // then turns to that point. For example, data starting at 9:00 with
                            // xStep 0.5 has x 90, which is above 0.5.
                            if (lastX > xStep) {
                                linePath.moveTo(-2F, chartHeight/2);
                                linePath.lineTo(lastX, chartHeight/2);
                                linePath.lineTo(lastX, lastY);
                            } else {
                                linePath.moveTo(lastX, lastY);
                            }
                            firstSegment = false;
                        }
                        linePath.lineTo(point.x, point.y);
                    }
                    
                // For the first accepted point the fill also runs along mid-height to that point's
                // x, matching the line's flat lead-in.
                if (lastX == 0 && lastY == 0) {
                    fillPath.lineTo(point.x, chartHeight/2);
                }
                fillPath.lineTo(point.x, point.y);// 渐变区域上边缘
                lastX = point.x;
                this.lastY = point.y;
            }
        }
        fillPath.lineTo(lastX, chartHeight);// 回到底边
        // Nothing is drawn until a load has parsed a quote. Colours come from QuoteUtils by the
        // sign of the last point's change percent, and using the same colour at both gradient ends
        // gives a flat fill.
        if(quote != null)
        {
            double basePrice = 0.0d;
            double changePercent= 0.0d;
            int points_size = this.points.size();
            if(this.points != null && points_size > 0) {
                basePrice = this.points.get(points_size - 1).price;
                changePercent = this.points.get(points_size - 1).changePercent;
            } 
            int i = QuoteUtils.fillForSign(changePercent);
            setFillShader( new LinearGradient(0F, 0F,0F, chartHeight, i, i, Shader.TileMode.MIRROR));
            canvas.drawPath(fillPath, fillPaint);							
            // With no point drawn, lastX stays 0, so the latest-price dot sits at the left edge,
            // 10 px above the middle.
            if(lastY == 0){
            	lastY = chartHeight/2-10;
            }
            //画线
            int colorForAfterSign = QuoteUtils.colorForSign(changePercent); 
            linePaint.setColor(colorForAfterSign);
            canvas.drawPath(linePath, linePaint); 
            textPaint.setColor(colorForAfterSign);
            canvas.drawCircle(lastX, lastY, 3F, textPaint);// 最新价格点
        }
    }

    /**
     * Does nothing when timeKey is null. Otherwise the previous task is passed to
     * HttpLogger.cancelTask and a new LoadDataTask starts with the given parameters and callback;
     * its constructor sets loading at once.
     */
    public void requestData(String code, String market, String kind,String timeKey,String extraA,String extraB, DataCallback datacallback)
    {
    	if(timeKey!=null){
        setDecimal(2);// 数据精度
        HttpLogger.cancelTask(loadTask);
        loadTask = (LoadDataTask)(new LoadDataTask(code, datacallback, market, kind, timeKey, extraA, extraB)).start(new String[0]);
    	}
    }

    private void sortPoints()
    {
        Collections.sort(points, new TimeEntryComparator(this));
    }

    /**
     * Turns each point's time and price into pixels and sets its change percent and label. If
     * chartHeight is 0 the previous valuePerPixel is kept, and when baseValue is 0 changePercent
     * is left as it was, which avoids dividing by zero.
     */
    private void recalcPoints()
    {
        if(chartHeight != 0)
        {
            // valuePerPixel is price per pixel, e.g. range 20 over 400 px gives 0.05.
            valuePerPixel = (maxValue - minValue) / chartHeight;
        }
        // 转换时间和价格到位置点
        for (ChartPoint point : points) {
            point.x = calcX(xStep, point.time);
            point.y = calcY(maxValue, valuePerPixel, point.price);
            if (baseValue != 0) {
                // Percent change from baseValue, rounded to two places; for example, base 1200 and
                // price 1230 give 2.5.
                point.changePercent = roundValue(2, (point.price - baseValue) * 100.0F / baseValue);
            }
            point.timeLabel = formatTimeLabel(point.time);
        }
    }

    /**
     * Applies one live price and ignores it while loading or when it is null. result.low becomes
     * the point's price, and open, close and preClose become baseValue, maxValue and minValue. The
     * price's minute is compared with the last point: an earlier minute is rejected, an equal one
     * replaces that point's price, and a later one appends a new point. All positions are then
     * recomputed, because the range may have changed.
     */
    public void onPriceUpdate(CurrPrice result)
    {
        synchronized(LOCK)
        {
            if(!loading && result != null){
                int sz = points.size();  
                ChartPoint lastPoint = null;
                int min = toHhmm(toTimeText(result.market));
                // 0:00-5:00 记在 24:00 之后
                if(min >= 0 && min <= 500 ){
                	// For example, 1:30 is 130 and becomes 2530, which sorts after 23:59 (2359);
                	// 500 itself is shifted here too, becoming 2900.
                	min += 2400;
                }
                
                if(sz>0){
                	lastPoint = points.get(sz-1);
                }
                if(lastPoint != null){
                Log.d("pieview", "doInBackground  minTimeEntity.time="+lastPoint.time+"  hhmm="+min);
                // 新价格早于最后一点时不添加
                if(lastPoint.time > min) {
                	if(min > 559 && min < 2400){
                		if(listener != null){
                        	listener.onOutOfRange();
                        }
                	}
                	pendingIndex = 0;
                	return;
                }
                if(lastPoint.time == min){// 相等的时候就替换之前的记录
                	lastPoint.price = (float)result.low;
                }else{
                	lastPoint = new ChartPoint(min, (float)result.low);
                	points.add(lastPoint);
                }
                }else{
                	// With no points yet, the price is appended whatever its time.
                	lastPoint = new ChartPoint(min, (float)result.low);
                	points.add(lastPoint);
                }
                baseValue = (float)result.open;
                
                maxValue = (float)result.close;
                minValue = (float)result.preClose;
                updateAxis();
                recalcPoints();
                postRefresh();
            }
        }
    }

    /**
     * Reads every "price,time;" pair; for example, "1230.5,130;" gives time 2530 and price 1230.5.
     * A pair needs a non-empty price, because the price check requires at least one character.
     * Times below 500 get 2400 added, a pair whose resulting time is 2759 is skipped, and the
     * returned list is never null.
     */
    public List<ChartPoint> parsePoints(String data)
    {
        Pattern pattern = Pattern.compile("([0-9]*[.]??[0-9]*),([0-9]+);", 32);//Pattern.DOTALL
        Matcher matcher = pattern.matcher(data);
        List list = new ArrayList<ChartPoint>();
        while(matcher.find()){
	        if(matcher.groupCount() == 2){
	            if(matcher.group(2).matches("[-0-9E]+$")){
	                if(matcher.group(1).matches("[-]?[0-9.E]+$")){
	                	int time = Integer.parseInt(matcher.group(2));
	                	if(time <500){
	                		time += 2400;
	                	}
	                	if(time != 2759)	{
	                		list.add(new ChartPoint(time, Float.parseFloat(matcher.group(1))));
	                	}
	                	
	                }
	            }
	        }
        }
        return list;
    }

    /**
     * Minutes after 6:00 multiplied by xi, rounded to two decimals through formatValue. For
     * example, 1130 gives (11-6)*60+30 = 330 minutes, and 2530 gives 1170. A formatting or parsing
     * failure yields 0, the same x as 6:00.
     */
    public float calcX(float xi, int timeS)
    {
        float x;
        try { 
	        float offset = (((timeS/100) - 6)*60+timeS%100) * xi;
	        x = Float.parseFloat(formatValue(2, offset));
	        
        }
        catch(Exception ex)
        {	
            ex.printStackTrace();
            return 0.0F;
        }
        return x;
    }

    /**
     * Pixels from the top, computed as (yMax - price) / yi. A price equal to yMax is moved 2 px
     * down, and results at or beyond yMax / yi are capped 2 px short of that. For example, max 110
     * at 0.05 per pixel puts price 100 at 200 px, with a cap of 2198. Prices above yMax give
     * negative values and prices below the range give values past chartHeight, and drawCurve skips
     * both. When yi is 0 the method returns 0.
     */
    public float calcY(float yMax, float yi, float price)
    {
        float f = 0.0F;
        if(yi != 0){

            double d = (yMax - price) / (yi);
            if(d == 0){
            	d = 2;
            }else if(d >= yMax/yi){
            	d = yMax/yi-2;
            }
            try{
            	f = Float.parseFloat(formatValue(2, d));
            }
            catch(Exception ex){
            	ex.printStackTrace();
            }
        }
        return f;
    }

    /**
     * After the base class measures, two label heights are taken off chartHeight when showPadding
     * is set, leaving room below the plot for the axis line and the time labels.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if(showPadding){
        	chartHeight -= (int)(labelHeight * 2F);
        }
    }

}
