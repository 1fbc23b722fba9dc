/*
 * Needs subclasses to set the show flags, colours and maxCount before the view is measured,
 * because onMeasure reads amtOrVol and maxCount to size the areas and xStep. Each draw fills the
 * whole view, moves the canvas down by topPadding, draws the grid and labels, then calls
 * onDrawChart, so subclass drawing treats y 0 as the top of the price area. Subclasses fill the
 * axis values, updateAxis centres them and resetAxis zeroes them.
 */
package com.lorvario.quotation.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.view.View;

import com.lorvario.util.AppUtils;

/**
 * Base of the minute charts. It measures the price area (with a volume area under it when amounts
 * or volumes are shown), paints the background, the grid and the value labels, and then lets the
 * subclass draw its lines in onDrawChart. Values map to y between maxValue (top) and minValue
 * (bottom) with baseValue on the middle line; one x unit is xStep pixels, maxCount units wide.
 */
public class BaseChartView extends View {
	/**
	 * The measured height less both paddings; the volume area ends here.
	 */
	public int viewHeight;
	public int chartWidth;
	/** Height of the price area; the volume area, when shown, starts volumeGap below it. */
	public int chartHeight;
	public int volumeGap;
	/** Space kept free above and below the chart, for rows the screen lays over it. */
	public int topPadding;
	public int bottomPadding;
	public int labelHeight;
	public int nameTextY;
	public int gridRows = 4;
	public int gridColumns = 4;
	public int maxCount = 240;
	/**
	 * Pixels per x unit, set in onMeasure as chartWidth / maxCount; for example, 480 px over 240
	 * units gives 2.
	 */
	public float xStep;
	public float maxValue;
	public float minValue;
	public float baseValue;
	/**
	 * valuePerPixel, maxVolume, lastTotalVolume and volumeScale are worked out by subclasses; this
	 * class only reads maxVolume, for its label, and zeroes them all in resetAxis.
	 */
	public float valuePerPixel;
	public float maxVolume;
	public float lastTotalVolume;
	public float volumeScale;
	public int decimalDigits = 2;
	public int topLabelColor = QuoteUtils.colorRise;
	public int midLabelColor = QuoteUtils.colorFlat;
	public int bottomLabelColor = QuoteUtils.colorFall;
	public Path fillPath = new Path();
	public Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint fontPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int chartBgColor = Color.WHITE;
	/**
	 * All start false, so a bare view draws only the background and the inner grid lines until the
	 * setters below switch these on.
	 */
	private boolean showLeftTop, showLeftMid, showLeftBottom, showRight, amtOrVol, stock, hasTBSide;

	public BaseChartView(Context context) {
		super(context);
		fillPaint.setStyle(Paint.Style.FILL);
		gridPaint.setColor(Color.rgb(217, 217, 217));
		gridPaint.setStrokeWidth(1);
		fontPaint.setTextSize(QuoteUtils.spToPx(getResources(), 12));
		labelHeight = getTextHeight(fontPaint);
		nameTextY = labelHeight;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		chartWidth = getMeasuredWidth();
		// Both paddings are taken off first, so every size below is in the translated space that
		// onDraw uses.
		viewHeight = getMeasuredHeight() - topPadding - bottomPadding;
		// The time labels sit in the gap between the price and the volume areas; the price area
		// takes three quarters of the rest.
		if (amtOrVol) {
			volumeGap = labelHeight + 4;
			// For example, a measured height of 400 with 20 px paddings gives viewHeight 360; with
			// labelHeight 16 the gap is 20 and chartHeight is 340 * 3 / 4 = 255, which leaves 85
			// px for the volume area.
			chartHeight = (viewHeight - volumeGap) * 3 / 4;
		} else {
			volumeGap = 0;
			chartHeight = viewHeight;
		}
		// A maxCount of 0 or less leaves xStep at 0 instead of dividing by zero.
		xStep = maxCount > 0 ? (float) chartWidth / maxCount : 0;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Painted before the translate, so the padding strips get the background too.
		canvas.drawColor(chartBgColor);
		canvas.save();
		canvas.translate(0, topPadding);
		drawGrid(canvas);
		onDrawChart(canvas);
		canvas.restore();
	}

	/**
	 * Draws the series; the base draws none.
	 */
	public void onDrawChart(Canvas canvas) {
	}

	public void drawGrid(Canvas canvas) {
		for (int i = 1; i < gridRows; i++) {
			// Draws inner lines only: with 4 rows, i runs from 1 to 3 and lines fall at 1/4, 1/2
			// and 3/4 of chartHeight; the outer edges come from hasTBSide.
			float y = chartHeight * i / (float) gridRows;
			canvas.drawLine(0, y, chartWidth, y, gridPaint);
		}
		for (int i = 1; i < gridColumns; i++) {
			float x = chartWidth * i / (float) gridColumns;
			canvas.drawLine(x, 0, x, chartHeight, gridPaint);
			// Column lines are repeated inside the volume area, which starts volumeGap below the
			// price area.
			if (amtOrVol)
				canvas.drawLine(x, chartHeight + volumeGap, x, viewHeight, gridPaint);
		}
		if (hasTBSide) {
			// The 0.5 px offsets keep the outer 1 px lines inside the view instead of half clipped
			// at its edges.
			canvas.drawLine(0, 0.5f, chartWidth, 0.5f, gridPaint);
			canvas.drawLine(0, chartHeight, chartWidth, chartHeight, gridPaint);
			if (amtOrVol) {
				canvas.drawLine(0, chartHeight + volumeGap, chartWidth, chartHeight + volumeGap, gridPaint);
				canvas.drawLine(0, viewHeight - 0.5f, chartWidth, viewHeight - 0.5f, gridPaint);
			}
		}
		int digits = isDecimalShown() ? decimalDigits : 0;
		if (showLeftTop)
			drawLabel(canvas, formatValue(digits, maxValue), 0, labelHeight, topLabelColor, true);
		if (showLeftMid)
			drawLabel(canvas, formatValue(digits, baseValue), 0, chartHeight / 2 + labelHeight / 2, midLabelColor, true);
		if (showLeftBottom)
			drawLabel(canvas, formatValue(digits, minValue), 0, chartHeight - 2, bottomLabelColor, true);
		// Shows maxValue and minValue as a percent change from baseValue; for example, base 10 and
		// max 10.5 give 5.00%. A base of 0 skips both labels, so there is no division by zero.
		if (showRight && baseValue != 0) {
			drawLabel(canvas, formatValue(2, (maxValue - baseValue) * 100 / baseValue) + "%", chartWidth, labelHeight,
					topLabelColor, false);
			drawLabel(canvas, formatValue(2, (minValue - baseValue) * 100 / baseValue) + "%", chartWidth, chartHeight - 2,
					bottomLabelColor, false);
		}
		if (stock && amtOrVol) {
			// The baseline sits 2 px above the volume area, so the time labels fall in the gap
			// that onMeasure sized.
			float y = chartHeight + volumeGap - 2;
			drawLabel(canvas, "9:30", 0, y, Color.GRAY, true);
			// Centred by hand: the text width is measured and half the spare width becomes its
			// left edge.
			drawLabel(canvas, "11:30/13:00", (chartWidth - fontPaint.measureText("11:30/13:00")) / 2, y, Color.GRAY, true);
			drawLabel(canvas, "15:00", chartWidth, y, Color.GRAY, false);
		}
		// Labels the largest volume, with no decimals, on the first text line inside the volume
		// area.
		if (amtOrVol)
			drawLabel(canvas, formatValue(0, maxVolume), 0, chartHeight + volumeGap + labelHeight, Color.GRAY, true);
	}

	/**
	 * Draws text in the label font, starting at x when leftAlign is true and ending at x otherwise.
	 */
	public void drawLabel(Canvas canvas, String text, float x, float y, int color, boolean leftAlign) {
		fontPaint.setColor(color);
		// Right alignment makes x the end of the text, which keeps labels placed at chartWidth
		// inside the view.
		fontPaint.setTextAlign(leftAlign ? Paint.Align.LEFT : Paint.Align.RIGHT);
		canvas.drawText(text, x, y, fontPaint);
	}

	/**
	 * Widens maxValue and minValue to the same distance either side of baseValue, so the base sits on
	 * the middle line; a range with no width gets 1% of the base each way. A zero bound is unknown.
	 */
	public void updateAxis() {
		// With a zero base there is nothing to centre on, so the bounds are left as they are.
		if (baseValue == 0)
			return;
		float up = maxValue != 0 ? Math.abs(maxValue - baseValue) : 0;
		float down = minValue != 0 ? Math.abs(baseValue - minValue) : 0;
		// For example, base 10, max 10.5 and min 9.8 give up 0.5 and down 0.2, so the bounds
		// become 10 ± 0.5; with both bounds 0 the span is 1% of 10, giving 10.1 and 9.9.
		float span = Math.max(up, down);
		if (span == 0)
			span = Math.abs(baseValue) * 0.01f;
		maxValue = baseValue + span;
		minValue = baseValue - span;
	}

	public void resetAxis() {
		// Leaves every axis and volume value at 0, the same state as a new view.
		maxValue = 0;
		minValue = 0;
		baseValue = 0;
		valuePerPixel = 0;
		maxVolume = 0;
		lastTotalVolume = 0;
		volumeScale = 0;
	}

	public String formatValue(int digits, double value) {
		return QuoteUtils.formatDecimal(digits, value);
	}

	public float roundValue(int digits, float value) {
		// Goes through the formatted text, so the result is the same value the labels show.
		return Float.parseFloat(QuoteUtils.formatDecimal(digits, value));
	}

	/**
	 * hhmm gives "HH:MM" and hhmmss gives "HH:MM:SS"; hours past 24 (times after midnight that were
	 * moved behind the evening) wrap round.
	 */
	public String formatTimeLabel(int time) {
		// Six-digit times are hhmmss: 93000 gives hhmm 930 and "09:30:00". 2530 is read as hhmm,
		// and hour 25 % 24 shows as "01:30".
		boolean seconds = time >= 10000;
		int hhmm = seconds ? time / 100 : time;
		String label = two(hhmm / 100 % 24) + ":" + two(hhmm % 100);
		return seconds ? label + ":" + two(time % 100) : label;
	}

	private static String two(int n) {
		return n < 10 ? "0" + n : String.valueOf(n);
	}

	/**
	 * The time part ("HH:mm:ss") of a "yyyy-MM-dd HH:mm:ss" date-time.
	 */
	public String toTimeText(String dateTime) {
		// With no space, lastIndexOf gives -1 and the whole string is returned.
		return dateTime == null ? null : dateTime.substring(dateTime.lastIndexOf(' ') + 1);
	}

	/**
	 * "HH:mm:ss" as hhmm, 0 when it cannot be read.
	 */
	public int toHhmm(String time) {
		return AppUtils.parseTimeToInt(time);
	}

	public int getTextHeight(Paint paint) {
		Paint.FontMetrics fm = paint.getFontMetrics();
		return (int) Math.ceil(fm.descent - fm.ascent);
	}

	public void setFillShader(Shader shader) {
		fillPaint.setShader(shader);
	}

	public Paint getGridPaint() {
		return gridPaint;
	}

	public Paint getFontPaint() {
		return fontPaint;
	}

	public boolean isDecimalShown() {
		return decimalDigits > 0;
	}

	public void setDecimal(int digits) {
		decimalDigits = digits;
	}

	public void setMaxCount(int count) {
		// Affects xStep only when onMeasure runs again; until then the old count is still in use.
		maxCount = count;
	}

	public void setRows(int rows) {
		gridRows = rows;
	}

	public void setColumns(int columns) {
		gridColumns = columns;
	}

	public void setChartBgColor(int color) {
		chartBgColor = color;
	}

	public void setFontLeftMidColor(int color) {
		midLabelColor = color;
	}

	public void setIsShowLeftTop(boolean show) {
		showLeftTop = show;
	}

	public void setIsShowLeftMid(boolean show) {
		showLeftMid = show;
	}

	public void setIsShowLeftBottom(boolean show) {
		showLeftBottom = show;
	}

	public void setIsShowRight(boolean show) {
		showRight = show;
	}

	public void setIsAmtOrVol(boolean show) {
		// The split between the price and volume areas changes only on the next onMeasure, so set
		// this before the view is measured.
		amtOrVol = show;
	}

	public void setIsStock(boolean isStock) {
		stock = isStock;
	}

	public void setHasTBSide(boolean has) {
		hasTBSide = has;
	}
}
