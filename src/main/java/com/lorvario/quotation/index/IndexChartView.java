/*
 * Parses the quote and the records under a lock that every instance shares, fixes the axis, and
 * lays each point out in pixels. loadTrend and loadShares only clear their loading flags, post a
 * redraw through the handler and call back. Drawing is skipped while either flag is set.
 * onSizeChanged lays the same points out again for the new size, and clearData empties them.
 */
package com.lorvario.quotation.index;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.os.Handler;

import com.lorvario.callback.DataCallback;
import com.lorvario.quotation.chart.BaseChartView;
import com.lorvario.quotation.chart.ChartPoint;
import com.lorvario.quotation.chart.QuoteUtils;
import com.lorvario.quotation.chart.RecordParser;
import com.lorvario.quotation.entity.StockInfo;
import com.lorvario.quotation.entity.parser.StockInfoQuoteParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 指数分时图: the index's quote (under its code) and its minute records ("min_" + code, "price,amount,turnover,time;")
 * give the trend line (price and volume bars) and the shares line (the average price of the records). setData lays out
 * both; loadTrend and loadShares then show them and tell their callbacks.
 */
public class IndexChartView extends BaseChartView {
	/**
	 * Static, so one lock serialises setData, clearData, onSizeChanged and drawing across all
	 * instances.
	 */
	private static final Object lock = new Object();

	/**
	 * Volatile, so a write made on one thread is seen on the others without taking the lock.
	 */
	public volatile boolean trendLoading;
	public volatile boolean sharesLoading;
	public volatile boolean isLoading;
	public volatile boolean isFailed;
	public final List<ChartPoint> trendPoints = new ArrayList<ChartPoint>();
	/** The shares line is drawn from the same points (their sharesY). */
	public final List<ChartPoint> sharesPoints = trendPoints;
	/** The newest point; its sign is the day's change. */
	protected ChartPoint stockData;
	protected float lastX, lastY, volLastX, volLastY, volumeBottom;
	protected boolean firstTrendPoint, firstVolumePoint;
	public Path avgPath = new Path();
	public Path volumePath = new Path();
	protected Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	protected Paint volumePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	protected Paint avgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	protected Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Handler handler = new Handler();
	private final Runnable invalidateTask = new Runnable() {
		@Override
		public void run() {
			invalidate();
		}
	};

	public IndexChartView(Context context) {
		super(context);
		setIsShowLeftTop(true);
		setIsShowLeftMid(true);
		setIsShowLeftBottom(true);
		setIsShowRight(true);
		setIsAmtOrVol(true);
		setIsStock(true);
		barPaint.setColor(QuoteUtils.colorCyan);
		barPaint.setStrokeWidth(1.5F);
		volumePaint.setStyle(Paint.Style.STROKE);
		volumePaint.setStrokeWidth(1.5F);
		volumePaint.setColor(QuoteUtils.colorGold);
		avgPaint.setStyle(Paint.Style.STROKE);
		avgPaint.setStrokeWidth(1.5F);
	}

	public void setData(String json, String code, String market) throws JSONException {
		synchronized (lock) {
			setDataNoSync(json, code, market);
		}
	}

	/** Reads the quote and the minute records of code and lays out both lines. */
	public void setDataNoSync(String json, String code, String market) throws JSONException {
		isLoading = true;
		try {
			JSONObject rep = new JSONObject(json);
			// Without the quote object, base, max and min keep whatever they held before this
			// call.
			if (rep.has(code) && !rep.isNull(code)) {
				StockInfo quote = new StockInfoQuoteParser().parse(rep.getJSONObject(code));
				// In the StockInfo layout, open is the previous close, amount the day's high and
				// volume the day's low.
				baseValue = (float) quote.open;
				maxValue = (float) quote.amount;
				minValue = (float) quote.volume;
			}
			List<ChartPoint> records = RecordParser.parseFullRecords(rep.optString("min_" + code));
			Collections.sort(records, new Comparator<ChartPoint>() {
				@Override
				public int compare(ChartPoint a, ChartPoint b) {
					// Sorting by time makes the lines run left to right and makes the last point
					// the newest; hhmm values are small enough that the subtraction cannot
					// overflow.
					return a.time - b.time;
				}
			});
			for (ChartPoint p : records) {
				// A price of 0 is ignored, and a bound of 0 counts as unset, so the first real
				// price seeds it.
				if (p.price > 0) {
					maxValue = maxValue == 0 ? p.price : Math.max(maxValue, p.price);
					minValue = minValue == 0 ? p.price : Math.min(minValue, p.price);
				}
			}
			updateAxis();
			layout(records);
			isFailed = false;
		} catch (JSONException e) {
			isFailed = true;
			throw e;
		} finally {
			isLoading = false;
		}
	}

	private void layout(List<ChartPoint> records) {
		float volumeHeight = viewHeight - chartHeight - volumeGap;
		// For example, max 3100 and min 2900 over a 200 px price area give 1 per pixel; a zero
		// height gives 0.
		valuePerPixel = chartHeight != 0 ? (maxValue - minValue) / chartHeight : 0;
		maxVolume = 0;
		for (ChartPoint p : records)
			maxVolume = Math.max(maxVolume, p.volume);
		// For example, an 85 px volume area and a peak of 1700 give 20 per pixel, so a volume of
		// 850 puts its bar top at 85 - 42.5 = 42.5 px into the volume area.
		volumeScale = volumeHeight > 0 ? maxVolume / volumeHeight : 0;
		trendPoints.clear();
		for (ChartPoint p : records) {
			p.x = QuoteUtils.calcPeriodValue(xStep, String.valueOf(p.time));
			p.priceY = QuoteUtils.calcRatio(maxValue, valuePerPixel, p.price);
			// 0 marks a point with no average price; drawTrend leaves such points out of the
			// shares line.
			p.sharesY = p.avgPrice > 0 ? QuoteUtils.calcRatio(maxValue, valuePerPixel, p.avgPrice) : 0;
			p.volumeY = volumeScale > 0 ? volumeHeight - p.volume / volumeScale : 0;
			p.sign = p.price - baseValue;
			if (baseValue != 0)
				p.changePercent = (p.price - baseValue) * 100 / baseValue;
			p.timeLabel = formatTimeLabel(p.time);
			trendPoints.add(p);
		}
		stockData = trendPoints.isEmpty() ? null : trendPoints.get(trendPoints.size() - 1);
	}

	/** Shows the trend line laid out by setData and tells the callback. */
	public void loadTrend(String code, DataCallback callback) {
		// Nothing is parsed here; the points come from setData, so this only lets drawing go ahead
		// and reports code.
		trendLoading = false;
		postRedraw();
		if (callback != null)
			callback.onResult(code);
	}

	/** Shows the shares line laid out by setData and tells the callback. */
	public void loadShares(String code, DataCallback callback) {
		sharesLoading = false;
		postRedraw();
		if (callback != null)
			callback.onResult(code);
	}

	public void clearData() {
		synchronized (lock) {
			// stockData is cleared too, so drawTrend paints no fill, price line or end dot until
			// new data arrives.
			trendPoints.clear();
			stockData = null;
			resetAxis();
		}
		postRedraw();
	}

	public void postRedraw() {
		// Any thread may call this; invalidate runs on the thread whose looper the handler was
		// created with.
		handler.post(invalidateTask);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		synchronized (lock) {
			// A copy is passed because layout clears trendPoints before walking its argument;
			// passing the list itself would empty it first.
			layout(new ArrayList<ChartPoint>(trendPoints));
		}
	}

	@Override
	public void onDrawChart(Canvas canvas) {
		synchronized (lock) {
			if (!trendLoading && !sharesLoading) {
				volumeBottom = viewHeight;
				drawTrend(canvas);
			}
		}
	}

	/** The price line with its fill, the volume bars and the shares line. */
	protected void drawTrend(Canvas canvas) {
		lastX = 0;
		lastY = 0;
		volLastX = 0;
		volLastY = 0;
		firstTrendPoint = true;
		firstVolumePoint = true;
		fillPath.reset();
		avgPath.reset();
		volumePath.reset();
		// The fill starts at the bottom left, rises to the middle line where the base sits, and
		// then follows the price points.
		fillPath.moveTo(-2, chartHeight);
		fillPath.lineTo(-2, chartHeight / 2);
		for (ChartPoint next : trendPoints) {
			// Points whose y falls outside the price area are left out of both the line and the
			// fill.
			if (next.priceY <= chartHeight && next.priceY >= 0) {
				if (firstTrendPoint) {
					avgPath.moveTo(next.x, next.priceY);
					firstTrendPoint = false;
				} else {
					avgPath.lineTo(next.x, next.priceY);
				}
				fillPath.lineTo(next.x, next.priceY);
				lastX = next.x;
				lastY = next.priceY;
			}
			// No bar is drawn where volumeY is 0, as layout sets it when volumeScale is 0.
			if (next.volumeY != 0)
				canvas.drawLine(next.x, next.volumeY + chartHeight + volumeGap, next.x, volumeBottom, barPaint);
		}
		for (ChartPoint next : sharesPoints) {
			// sharesY must be above 0, which leaves out points that layout gave no average.
			if (next.sharesY <= chartHeight && next.sharesY > 0) {
				if (firstVolumePoint) {
					volumePath.moveTo(next.x, next.sharesY);
					firstVolumePoint = false;
				} else {
					volumePath.lineTo(next.x, next.sharesY);
				}
			}
		}
		// Drops to the bottom under the last drawn point, closing the filled area.
		fillPath.lineTo(lastX, chartHeight);
		canvas.drawPath(volumePath, volumePaint);
		if (stockData != null) {
			int fill = QuoteUtils.fillForSign(stockData.sign);
			// Both gradient colours are the same, so the fill is one solid colour, chosen by the
			// sign of the newest change.
			setFillShader(new LinearGradient(0, 0, 0, chartHeight, fill, fill, Shader.TileMode.MIRROR));
			canvas.drawPath(fillPath, fillPaint);
			avgPaint.setColor(QuoteUtils.colorForSign(stockData.sign));
			canvas.drawPath(avgPath, avgPaint);
			labelPaint.setColor(QuoteUtils.colorForSign(stockData.sign));
			canvas.drawCircle(lastX, lastY, 3, labelPaint);
		}
	}
}
