/*
 * Draws one quote's trend line, a filled area under it, a price label and a name label on top of
 * BaseChartView's grid. setData replaces the whole series from a JSON payload. appendData updates
 * or adds the newest point, and clearData empties the series. Each of them converts prices to
 * pixels and calls refresh, which posts an invalidate to the handler. All three and onDrawChart
 * take the static LOCK, which every instance shares, so a draw never sees a half-rebuilt list.
 * paused, which setData clears, suppresses both drawing and appends.
 */
package com.lorvario.home;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Handler;
import android.text.TextUtils;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.lorvario.quotation.chart.BaseChartView;
import com.lorvario.quotation.chart.ChartPoint;
import com.lorvario.quotation.chart.QuoteUtils;
import com.lorvario.quotation.chart.RecordParser;
import com.lorvario.quotation.entity.StockInfo;
import com.lorvario.quotation.entity.parser.StockInfoQuoteParser;
import com.lorvario.util.AppUtils;

public class HomeTrendChartView extends BaseChartView {

	private static final Object LOCK = new Object();
	private StockInfo quote;
	private StockInfoQuoteParser quoteParser;
	public String stockName;
	private Paint textPaint;
	private Paint linePaint;
	public Path linePath;
	/**
	 * setData sorts the points by time, and x and y hold pixel positions. appendData only updates
	 * the last point or adds one at the end, without re-sorting.
	 */
	private volatile LinkedList<ChartPoint> points;
	private RectF labelRect = new RectF();
	private final float labelPaddingX = 6, labelPaddingY = 6;
	private final Handler handler = new Handler();
	private float lastX;
	private float lastY;
	private String percentText;
	private String valueText;
	private boolean firstPoint;
	private Runnable invalidateTask;
	public boolean showLabel;
	public volatile boolean paused;
	public OnChartRefreshListener listener;

	public HomeTrendChartView(Context context) {
		super(context);
		points = new LinkedList<ChartPoint>();
		stockName = "";
		invalidateTask = new InvalidateRunnable(this);

		setIsShowLeftTop(true);
		setIsShowLeftMid(true);
		setIsShowLeftBottom(true);

		setRows(2);
		setColumns(0);

		quoteParser = new StockInfoQuoteParser();

		linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		linePaint.setAntiAlias(true);
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setStrokeWidth(1.5f);
		linePaint.setColor(QuoteUtils.colorTextPrimary);
		linePath = new Path();

		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setAntiAlias(true);
		textPaint.setStyle(Paint.Style.FILL);
		textPaint.setTextSize(QuoteUtils.spToPx(getResources(), 14));
		textPaint.setStrokeWidth(1f);
		textPaint.setTextAlign(Paint.Align.CENTER);

		initDefaults();
	}

	private void initDefaults() {
		setHasTBSide(false);
		setChartBgColor(Color.rgb(242, 245, 247));
		getGridPaint().setColor(Color.rgb(217, 217, 217));
		setFontLeftMidColor(Color.rgb(101, 101, 101));
		getFontPaint().setFlags(0);
	}

	public void refresh() {
		handler.post(invalidateTask);
	}

	@Override
	public void onDrawChart(Canvas canvas) {
		synchronized (LOCK) {
			if (!paused) {
				drawChart(canvas);
			}
		}
	}

	private void drawChart(Canvas canvas) {
		// The fill outline starts just left of the chart at the bottom edge and rises to
		// mid-height, so its left side is closed before the first point.
		lastX = 0;
		lastY = 0;
		firstPoint = true;
		fillPath.reset();
		linePath.reset();
		fillPath.moveTo(-2f, chartHeight);
		fillPath.lineTo(-2f, chartHeight / 2);
		for(ChartPoint point : points) {
			// points outside the drawable height are skipped
			if (!(point.y <= chartHeight && point.y >= 0)) {
				continue;
			}
			// A point extends the line only when it has nonzero y and both it and the previous
			// kept point have nonzero x. The first such point only moves the pen to the previous
			// point, and segments start on the next one. Example: kept points at x 5, 10 and 15
			// give moveTo(5) on the second and lineTo(15) on the third.
			if (point.x != 0 && lastX != 0 && point.y != 0) {
				if (firstPoint) {
					linePath.moveTo(lastX, lastY);
					firstPoint = false;
				} else {
					linePath.lineTo(point.x, point.y);
				}
			}
			fillPath.lineTo(point.x, point.y);
			lastX = point.x;
			lastY = point.y;
		}
		fillPath.lineTo(lastX, chartHeight);
		
		if(quote != null){
			double sign = quote.price;
			int size = points.size();
			// When there are points, the sign is 1 if the last point's price is at or above the
			// open and -1 below it, e.g. open 10.0 and last price 9.8 give -1. With no points, the
			// quote's price itself is passed as the sign.
			if(points != null && size > 0) {
				ChartPoint lastPoint = points.get(size - 1);
				if(quote.open <= lastPoint.price){
					sign = 1;
				}else{
					sign = -1;
				}
			}
			int colorFill = QuoteUtils.fillForSign(sign);
			int color = QuoteUtils.colorForSign(sign);
			setFillShader(new LinearGradient(0, 0, 0, chartHeight, colorFill, colorFill, Shader.TileMode.MIRROR));
			canvas.drawPath(fillPath, fillPaint);
			linePaint.setColor(color);
			
			canvas.drawPath(linePath, linePaint);
			
			// With no kept point, lastY is still 0, so the dot and label fall back to 10 px above
			// mid-height, e.g. 90 for a chartHeight of 200.
			if(lastY == 0){
				lastY = chartHeight / 2 - 10;
			}

			drawPriceLabel(canvas,quote.low,quote.price ,lastX, lastY);
            
			textPaint.setColor(color);
			canvas.drawCircle(lastX, lastY, 3f, textPaint);
			if(showLabel && !TextUtils.isEmpty(stockName)){
				// The name's placement depends on the quote's remark parsed as a time int. Below
				// 1300 it is drawn at chartWidth. Otherwise it is offset by the width of the
				// formatted maxValue text, which uses decimalDigits only when decimals are shown.
				if(AppUtils.parseTimeToInt(quote.remark) < 1300){
					drawLabel(canvas, stockName, chartWidth, nameTextY, QuoteUtils.colorBlack, false);
				}else{
					float valueLength = 0f;
					if (isDecimalShown()) {
						valueLength = getFontPaint().measureText(formatValue(decimalDigits, maxValue));
					} else {
						valueLength = getFontPaint().measureText(formatValue(0, maxValue));
					}
					drawLabel(canvas, stockName, valueLength, nameTextY, QuoteUtils.colorBlack, true);
				}
			}
		}
	}
	
	public void drawPriceLabel(Canvas canvas, double value, double change, float x, float y) {
        percentText = QuoteUtils.formatSignedDecimal(2, change, true) + "%";
        valueText = formatValue(2, value);

		int lineHeight = getTextHeight(textPaint);

		float preLength = textPaint.measureText(valueText);
		float valueLength = textPaint.measureText(percentText);

		float labelLength = Math.max(preLength, valueLength);
        float left, top;
        // left is the box's right edge: labelLength plus padding to the right of x, clamped to
        // chartWidth minus padding. For example, x 300, width 60 and chartWidth 350 give 344.
        left = (x + labelLength + labelPaddingX > chartWidth) ? chartWidth - labelPaddingX : x + labelLength + labelPaddingX;

		// Keeps two text lines above top inside the chart: lineHeight 20 and y 30 give 30 - 46 <
		// 0, so top becomes 46. Near the bottom edge the label moves up 12 px instead.
		if (y - lineHeight * 2 - 6 < 0) {
			top = lineHeight * 2 + 6;
		} else {
			top = (y + 6 * 2 > chartHeight && chartHeight > 0) ? (y - 6 * 2) : y;
		}

		textPaint.setColor(Color.argb(80, 0, 0, 0));
		// A non-negative change stacks the percentage above the value, and a negative change
		// reverses the order. lineHeight is an int, so lineHeight / 2 truncates.
		if (change >= 0) {
			labelRect.set(left - labelLength, top - lineHeight / 2 - labelPaddingY, left, top + labelPaddingY);
			canvas.drawRoundRect(labelRect, 2, 2, textPaint);
			drawText(canvas, percentText, left - labelLength / 2f, top - ((lineHeight / 2) + (labelPaddingY * 2)), QuoteUtils.colorForSign(change));
			drawText(canvas, valueText, left - labelLength / 2f, top, QuoteUtils.colorBlack);
		} else {
			labelRect.set(left - labelLength, top - lineHeight - labelPaddingY, left, top - lineHeight / 2 + labelPaddingY);
			canvas.drawRoundRect(labelRect, 2, 2, textPaint);
			drawText(canvas, valueText, left - labelLength / 2f, top - (lineHeight / 2), QuoteUtils.colorBlack);
			drawText(canvas, percentText, left - labelLength / 2f, top + (labelPaddingY * 2), QuoteUtils.colorForSign(change));
		}
	}
	
	private void drawText(Canvas canvas, String s, float x, float y, int color) {
		textPaint.setColor(color);
		canvas.drawText(s, x, y, textPaint);
	}


	private void sortPoints(LinkedList<ChartPoint> list) {
		Collections.sort(list, new PointComparator(this));
	}
	
	/**
	 * valuePerPixel is the price span divided by chartHeight and keeps its old value while the
	 * height is 0, e.g. max 11, min 9 and height 200 give 0.01. Each point's x comes from its time
	 * and xStep, and its y from its price.
	 */
	private void recalculatePoints() {

		if (chartHeight != 0) {
			valuePerPixel = (maxValue - minValue) / chartHeight;
		}
		for (ChartPoint point : points) {
			point.x = QuoteUtils.calcPeriodValue(xStep, String.valueOf(point.time));
			point.y = QuoteUtils.calcRatioFromBase(maxValue, valuePerPixel, point.price);
		}

	}
	
	/**
	 * 获得表格总数据对象
	 * 
	 * @param data
	 * @param code
	 * @throws JSONException
	 */
	public void setData(String data, String code, String percent) throws JSONException {
		synchronized (LOCK) {
			if (data != null && code != null) {
				JSONObject json = new JSONObject(data);
				// If the payload lacks the code key, the previous quote and axis are kept, but the
				// points are still cleared and rebuilt from the payload.
				if (json.has(code)) {
					JSONObject valueJson = json.getJSONObject(code);
					quote = quoteParser.parse(valueJson);
					baseValue = (float) quote.open;
					maxValue = (float) quote.amount;
					minValue = (float) quote.volume;
					stockName = quote.name;
					updateAxis();
					
				}
				List<ChartPoint> records = RecordParser.parseSimpleRecords(data);
				points.clear();
				if (records != null && records.size() > 0) {
					RecordParser.mergeRecords(xStep, records, points);
					sortPoints(points);
					recalculatePoints();
				}
			}
			// A JSONException from malformed data is thrown before this line, so paused stays as
			// it was and no redraw is posted.
			paused = false;
			refresh();
		}
	}
	
	public void clearData() {
		synchronized (LOCK) {
			points.clear();
			resetAxis();
			stockName = "";
			refresh();
		}
	}

	public void appendData(String data, String code, String percent) throws JSONException {
		synchronized (LOCK) {
			if (!paused && data != null && code != null && percent != null) {
				JSONObject json = new JSONObject(data);
				if (json.has(code)) {
					JSONObject valueJson = json.getJSONObject(code);
					quote = quoteParser.parse(valueJson);
					baseValue = (float) quote.open;
					maxValue = (float) quote.amount;
					minValue = (float) quote.volume;
					stockName = quote.name;
					int time = AppUtils.parseTimeToInt(quote.remark);
					int len = points.size();
					// If the series is empty and the time is after 935, the listener is asked for
					// a full reload instead of starting from this single point. At 935 or earlier,
					// the point becomes the first one.
					if ((len == 0) && (time > 935)) {
						if (listener != null) {
							listener.onRequestRefresh();
						}
					} else {
						ChartPoint lastPoint = null;
						if (len > 0) {
							lastPoint = points.get(len - 1);
						}

						ChartPoint point;
						if (lastPoint != null) {
							// A gap of more than 3 from the last point's time, e.g. last 1001 and
							// new 1005, requests a reload and returns without redrawing. A gap of
							// 2 would append.
							if (Math.abs(lastPoint.time - time) > 3) {
								if (listener != null) {
									listener.onRequestRefresh();
								}
								return;
							}
							// The same time updates the last point in place, and a nearby
							// different time appends a new point.
							if (lastPoint.time == time) {
								point = lastPoint;
							} else {
								point = new ChartPoint();
								points.add(point);
							}
						} else {
							point = new ChartPoint();
							points.add(point);
						}
						point.time = time;
						point.price = (float) quote.low;
						point.volume = (float) quote.prevClose / 10000f;
						updateAxis();
						recalculatePoints();
						refresh();

					}
				}
			}
		}
	}

	
	public boolean isTrendContinuous(){
		synchronized(LOCK){
			try{
				if(points == null){
					return true;
				}
				int size = points.size();
				if (size == 0 || size == 1) {
					return true;
				}
				int tmpTime1 = points.get(size - 1).time;
				int tmpTime2 = points.get(size - 2).time;
				return isTimeGap(tmpTime1, tmpTime2);
			}catch(Exception e){
				return false;
			}
		}
	}
	
	/**
	 * Returns true when the earlier time is none of 959, 1059, 1359 and 1459 and the two times
	 * differ by more than 10. For example, 1020 after 1005 gives true, while anything after 959
	 * gives false.
	 */
	private boolean isTimeGap(int time1, int time2) {
		return (time2 != 959) && (time2 != 1059) && (time2 != 1359) && (time2 != 1459) && (Math.abs(time1 - time2) > 10);
	}

	public interface OnChartRefreshListener {
		void onRequestRefresh();
	}
}
