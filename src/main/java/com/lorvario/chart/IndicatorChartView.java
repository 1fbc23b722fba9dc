/*
 * Paints an indicator chart: a black background, a dashed grid split into a price band, a legend
 * text row and a volume band, price labels, and then the series, which a subclass draws in
 * drawChart. onMeasure divides the height between the bands. updateScales turns zoom into candle
 * width, gap, step and visible count, and turns the public high, low, volume, EMA, DIF and DEA
 * fields into value-per-pixel scales. Callers set those fields before a redraw. drawGrid
 * recomputes the scales on every draw before drawChart runs. Helpers draw legends and format
 * dates, numbers and ratios.
 */
package com.lorvario.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.view.View;

import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class IndicatorChartView extends View {
	// 最高价
	public double highPrice;
	// 最低价
	public double lowPrice;
	// 总交易量
	public long totalVolume;
	// 短期均线
	public double shortEma;
	// 长期均线
	public double longEma;
	// MACD中的DIF值
	public double dif;
	// MACD中的DEA值
	public double dea;

	// K线或交易量柱的宽度
	public float candleWidth;
	// 上下两根K线或柱状图之间的间隔
	public float gap = 4.0F;
	// 显示的K线或者柱状图数量
	public int visibleCount;
	// 开始坐标
	public int startIndex;
	// 结束坐标
	public int endIndex;
	// 步进宽度=K线宽度+间隔
	public float stepWidth;
	// 单位像素间隔代表的价格
	public float priceScale;
	// 单位像素间隔代表的交易量或交易金额
	public float volumeScale;
	// 单位像素间隔代表的DIF值
	public float difScale;
	// 单位像素间隔代表的DEA值
	public float deaScale;

	/**
	 * Decimal places for the three price labels in drawGrid; it is private and has no setter in
	 * this class, so it stays 2.
	 */
	private int decimalDigits = 2;

	/**
	 * onMeasure fills these: priceHeight is the top band, textHeight the legend row under it,
	 * volumeHeight the remainder, and viewWidth and viewHeight the measured size.
	 */
	public int priceHeight = 0;
	public int textHeight = 0;
	public int volumeHeight = 0;
	public int viewHeight = 0;
	public int viewWidth = 0;

	/**
	 * updateScales reads zoom against maxZoom: zoom 50 of 100 gives factor 0, and 55 gives 0.1.
	 */
	public int zoom = 55;
	public int unitSpacing = 5;
	public int maxZoom = 100;

	private Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private PathEffect effect;
	/**
	 * Called after drawGrid, so the scales and stepWidth from updateScales are current for this
	 * frame.
	 */
	public abstract void drawChart(Canvas canvas);

	public IndicatorChartView(Context context) {
		super(context);
		gridPaint.setAntiAlias(true);
		// Dash pattern of 5 px on and 5 px off, with phase 1, shared by all grid lines.
		effect = new DashPathEffect(new float[] { 5, 5, 5, 5 }, 1);
		textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		textPaint.setStyle(Paint.Style.FILL);
		textPaint.setStrokeWidth(1);
		textPaint.setTextSize(20f);
		labelPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		labelPaint.setStyle(Paint.Style.FILL);
		labelPaint.setStrokeWidth(1);
		labelPaint.setTextSize(20f);
	}

	/**
	 * The order matters: background, then the grid, which also refreshes the scales, then the
	 * subclass series on top.
	 */
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Color.BLACK);
		drawGrid(canvas);
		drawChart(canvas);
	}

	// 重置
	public void reset() {
		// Clears data and scales, but not sizes or zoom; candleWidth, gap and visibleCount are
		// recomputed at the next drawGrid.
		highPrice = 0;
		lowPrice = 0;
		totalVolume = 0;
		shortEma = 0;
		longEma = 0;
		dif = 0;
		dea = 0;
		startIndex = 0;
		endIndex = 0;
		stepWidth = 0;
		priceScale = 0;
		volumeScale = 0;
		difScale = 0;
		deaScale = 0;
	}

	public void drawGrid(Canvas canvas) {
		gridPaint.setColor(Color.rgb(85, 85, 85));
		gridPaint.setPathEffect(effect);
		gridPaint.setStrokeWidth(2);
		// Four equal price rows give five lines; with priceHeight 400 they fall at 0, 100, 200,
		// 300 and 400.
		float dis = priceHeight / 4f;
		for (int i = 0; i <= 4; i++) {
			canvas.drawLine(0, dis * i, viewWidth, dis * i, gridPaint);
		}
		// The volume band starts below the legend row; three lines mark its top, middle and
		// bottom.
		float dis2 = (float) volumeHeight / 2;
		for (int i = 0; i <= 2; i++) {
			canvas.drawLine(0, i * dis2 + (priceHeight + textHeight), viewWidth, i * dis2
					+ (priceHeight + textHeight), gridPaint);
		}

		// The high label sits near the top with baseline 20, the midpoint just under the middle
		// line, and the low just above the bottom of the price band.
		drawText(canvas, formatNumber(decimalDigits, highPrice), 0, 20.0f, QuoteUtils.RED);
		drawText(canvas, formatNumber(decimalDigits, (highPrice + lowPrice) / 2.0), 0, dis * 2 + 8.0f, Color.WHITE);
		drawText(canvas, formatNumber(decimalDigits, lowPrice), 0, priceHeight - 2.0f, QuoteUtils.GREEN);
		// Recomputing here lets drawChart see field values set since the last measure.
		updateScales();
	}

	public void drawLabel(Canvas canvas, String label, float x, float y, boolean leftAlign) {
		labelPaint.setColor(Color.WHITE);
		if (leftAlign)
			labelPaint.setTextAlign(Paint.Align.LEFT);
		else
			labelPaint.setTextAlign(Paint.Align.RIGHT);
		canvas.drawText(label, x, y, labelPaint);
	}

	public void drawLegend(Canvas canvas, String label1, String label2, String label3) {
		// The baseline sits three quarters down the legend row; textHeight * 3 / 4 uses integer
		// division.
		float y = priceHeight + textHeight * 3 / 4;
		drawText(canvas, label1, 0, y, QuoteUtils.GREEN);
		// Each label's x is the measured width of the concatenated earlier labels plus a 5 or 10
		// px gap.
		drawText(canvas, label2, textPaint.measureText(label1) + 5, y, Color.WHITE);
		drawText(canvas, label3, textPaint.measureText(label1 + label2) + 10, y, QuoteUtils.GOLD);
	}

	public void drawFourPartLegend(Canvas canvas, String label1, String label2, String label3, String label4) {
		float y = priceHeight + textHeight * 3 / 4;
		drawText(canvas, label1, 0, y, Color.WHITE);
		drawText(canvas, label2, textPaint.measureText(label1), y, Color.WHITE);
		drawText(canvas, label3, textPaint.measureText(label1 + label2) + 5, y, QuoteUtils.GOLD);
		drawText(canvas, label4, textPaint.measureText(label1 + label2 + label3) + 10, y, QuoteUtils.PURPLE);
	}

	public void drawMacdLegend(Canvas canvas, String label1, String label2, String label3, double macdValue) {
		float y = priceHeight + textHeight * 3 / 4;
		drawText(canvas, label1, 0, y, Color.WHITE);
		drawText(canvas, label2, textPaint.measureText(label1), y, Color.WHITE);
		drawText(canvas, label3, textPaint.measureText(label1 + label2) + 5, y, QuoteUtils.GOLD);
		// The MACD value uses 3 decimals; zero or negative is drawn in GREEN and positive in RED.
		if (macdValue <= 0)
			drawText(canvas, "MACD:" + formatNumber(3, macdValue), textPaint.measureText(label1 + label2 + label3)
					+ 10, y, QuoteUtils.GREEN);
		else
			drawText(canvas, "MACD:" + formatNumber(3, macdValue), textPaint.measureText(label1 + label2 + label3)
					+ 10, y, QuoteUtils.RED);
	}

	/**
	 * One shared textPaint whose colour is overwritten on every call.
	 */
	private void drawText(Canvas canvas, String text, float x, float y, int color) {
		textPaint.setColor(color);
		canvas.drawText(text, x, y, textPaint);
	}

	protected void onMeasure(int widthMeasure, int heightMeasure) {
		super.onMeasure(widthMeasure, heightMeasure);
		viewWidth = measureSize(widthMeasure);
		// Once a previous pass left both heights above 100 px, the height can only shrink, never
		// grow.
		if (viewHeight > 100 && priceHeight > 100) {
			viewHeight = Math.min(viewHeight, measureSize(heightMeasure));
		} else {
			viewHeight = measureSize(heightMeasure);
		}
		textHeight = getTextHeight(textPaint);
		// Example: viewHeight 600 and textHeight 26 give priceHeight 574 * 2 / 3 = 382 and
		// volumeHeight 600 - 382 - 26 = 192.
		priceHeight = (viewHeight - textHeight) * 2 / 3;
		volumeHeight = viewHeight - priceHeight - textHeight;
		updateScales();
		setMeasuredDimension(viewWidth, viewHeight);
	}

	private int measureSize(int measureSpec) {
		return MeasureSpec.getSize(measureSpec);
	}

	public void updateScales() {
		// f maps zoom 0..maxZoom onto -1..1. With zoom 55, maxZoom 100 and width 800: f = 0.1,
		// candleWidth 11, gap 4.4, stepWidth 15.4, and visibleCount is (int) 51.9 = 51.
		float f = (((float) zoom) - ((float) maxZoom) / 2.0F) / ((float) maxZoom / 2.0F);
		candleWidth = (1.0F + f) * viewWidth / 80.0F;
		gap = 4.0F * (f + 1.0F);
		stepWidth = candleWidth + gap;
		visibleCount = (int) (((float) viewWidth) / stepWidth);
		// While a height is 0 the matching scale is skipped and keeps its previous value.
		if (priceHeight != 0)
			priceScale = (float) (highPrice - lowPrice) / priceHeight;
		if (volumeHeight != 0)
			volumeScale = (float) (totalVolume) / volumeHeight;
		// deaScale spans dif - dea over the volume band, and difScale spans shortEma - longEma.
		if (volumeHeight != 0)
			deaScale = (float) (dif - dea) / volumeHeight;
		if (volumeHeight != 0)
			difScale = (float) (shortEma - longEma) / volumeHeight;
	}

	public int getTextHeight(Paint paint) {
		int result = 0;
		Paint.FontMetrics fontMetrics = paint.getFontMetrics();
		// Font height from top to bottom, rounded up, plus 2 px of padding.
		result = (int) Math.ceil(fontMetrics.bottom - fontMetrics.top) + 2;
		return result;
	}
	
	/**
	 * Only an 8-character string is split as 4-2-2 with dashes; null or any other length gives an
	 * empty string.
	 */
	public String formatDate(String shortDate){
		String longDate="";
		try {
			if(shortDate==null) return "";
			if(shortDate.length()==8) longDate=shortDate.substring(0,4)+"-"+shortDate.substring(4,6)+"-"+shortDate.substring(6,8);
		} catch (Exception e) {
		}
		return longDate;
	}
	
	/**
	 * NaN returns "0". Other values round half-up through the decimal string, so 2.675 with pos 2
	 * gives "2.68". Infinity makes BigDecimal throw, which the catch turns into "0".
	 */
	public String formatNumber(int pos, double value) {
		String value2 = "";
		try {
			if ("".equals(value) || "nan".equals(String.valueOf(value).toLowerCase()))
				return "0";
			value2 = new BigDecimal(Double.toString(value)).setScale(pos, BigDecimal.ROUND_HALF_UP).toString();
		} catch (Exception e) {
			e.printStackTrace();
			value2 = "0";
		}
		return value2;
	}

	/**
	 * True only when the key exists, is not JSON null and its string form is not empty.
	 */
	public boolean hasValue(JSONObject json,String key) throws JSONException {
		return (json!=null&&key!=null&&json.has(key) && !json.isNull(key) && json.getString(key) != null && !""
				.equals(json.getString(key)));
	}
	
	/**
	 * Gives (d - d2) / d1, e.g. d 12, d1 4, d2 10 gives 0.5; d1 of 0 returns 0 first, then d2 <= 0
	 * returns -1.
	 */
	protected float calcRatio(double d, double d1, double d2) {
		if (d1 == 0)
			return 0;
		if (d2 <= 0)
			return -1;
		return (float) ((d - d2) / d1);
	}

	/**
	 * Same as calcRatio but without the d2 check, so a negative or zero d2 still produces a ratio.
	 */
	protected float calcDiffRatio(double d, double d1, double d2) {
		if (d1 == 0)
			return 0;
		return (float) ((d - d2) / d1);
	}

	/**
	 * A d1 of 0 or less gives 0. An exact 0 result becomes 0.5, and when d2 is 0, 5 is added: d
	 * 10, d1 4, d2 0 gives 2.5 + 5 = 7.5. The result is rounded to 2 decimals via formatNumber and
	 * parsed back.
	 */
	protected float calcRoundedRatio(double d, double d1, double d2) {
		float ratio = 0.0F;
		if (d1 <= 0)
			return ratio;
		double d3 = (d - d2) / d1;
		if (d3 == 0)
			d3 = 0.5D;
		else if (d2 == 0)
			d3 += 5D;
		try {
			ratio = Float.parseFloat(formatNumber(2, d3));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ratio;
	}
}
