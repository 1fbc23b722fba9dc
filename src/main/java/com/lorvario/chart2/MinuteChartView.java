/*
 * Draws a minute chart with two price lines on one vertical scale and a band of volume bars
 * beneath them. Two background tasks each clear and refill maps of raw values keyed by time, then
 * convert them into maps from x pixel to y pixel. parseQuote merges a single live quote into the
 * same maps and reconverts every point. The maps, the scales and the two ready flags are shared:
 * each writer and drawChart hold the view's own lock. Nothing is drawn until both the main load
 * and the extra load have finished.
 */
package com.lorvario.chart2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.view.MotionEvent;

import com.lorvario.chart.LoadingDialogHelper;
import com.lorvario.chart.PriceChartView;
import com.lorvario.chart.QuoteUtils;
import com.lorvario.market.model.PriceRange;
import com.lorvario.market.model.QuoteData;
import com.lorvario.market.model.json.PriceRangeParser;
import com.lorvario.market.model.json.QuoteDataParser;
import com.lorvario.http.tjrcpt.TjrStockHttp;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.task.BaseAsyncTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.json.JSONObject;

public class MinuteChartView extends PriceChartView {

	private List<Entry<Float, Float>> mainPoints;// 主视图
	private List<Entry<Float, Float>> secondPoints;// 次视图
	private List<Entry<Float, Float>> barPoints;// 柱体

	private Map<Float, Float> mainPointMap, secondPointMap, barPointMap;

	/**
	 * Raw values keyed by QuoteUtils.parseTimeKey; the pixel maps above are recomputed from them
	 * whenever the scales change.
	 */
	private Map<Integer, Float> volumeByTime, mainPriceByTime,
			extraPriceByTime;// 填充坐标用

	private MainLoadTask mainLoadTask;
	private ExtraLoadTask extraLoadTask;

	/**
	 * Written by the background tasks and read while drawing and parsing; each flag is false while
	 * its load clears and refills the maps, and turns true only after the fill.
	 */
	public volatile boolean mainReady;
	public volatile boolean extraReady;

	private float prevMainX, prevMainY;// 记录上个点主图点的x,y-坐标，用以划线
	private float prevSecondX, prevSecondY;
	private PriceRangeParser extraParser;
	private QuoteDataParser mainParser;
	private QuoteData mainData;
	private PriceRange extraData;
	private Paint mainPaint, secondPaint, barPaint;
	private Context context;

	private float latestChange;

	public MinuteChartView(Context context, int row, int column,
			boolean pinch, boolean isDecimal, boolean tag) {
		super(context, row, column, pinch, isDecimal, tag);
		this.context = context;
		init();
	}

	/** 初始化 */
	private void init() {
		extraParser = new PriceRangeParser();
		mainParser = new QuoteDataParser();
		mainPriceByTime = new HashMap<Integer, Float>();
		extraPriceByTime = new HashMap<Integer, Float>();
		volumeByTime = new HashMap<Integer, Float>();
		mainPointMap = new HashMap<Float, Float>();
		secondPointMap = new HashMap<Float, Float>();
		barPointMap = new HashMap<Float, Float>();

		mainPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mainPaint.setAntiAlias(true);
		mainPaint.setStyle(Style.STROKE);
		mainPaint.setStrokeWidth(1.5f);
		mainPaint.setColor(Color.WHITE);

		secondPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		secondPaint.setAntiAlias(true);
		secondPaint.setStyle(Style.STROKE);
		secondPaint.setStrokeWidth(1.5f);
		secondPaint.setColor(Color.YELLOW);

		barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		barPaint.setAntiAlias(true);
		barPaint.setStrokeWidth(1.5f);
		barPaint.setColor(QuoteUtils.CYAN_BLUE);
	}

	public void startMainLoad(LoadingDialogHelper dialogController, String symbol) {
		// Cancelling the running load before starting another lets the isCancelled check in
		// fetchMain keep a stale response out of the maps.
		QuoteUtils.cancelTask(mainLoadTask);
		mainLoadTask = (MainLoadTask) new MainLoadTask(dialogController)
				.start(new String[] { symbol });
	}

	public void startExtraLoad(LoadingDialogHelper dialogController, String symbol) {
		QuoteUtils.cancelTask(extraLoadTask);
		extraLoadTask = (ExtraLoadTask) new ExtraLoadTask(dialogController)
				.start(new String[] { symbol });
	}

	@Override
	public void drawChart(Canvas canvas) {
		// Uses the same monitor as parseQuote and the tasks' fill blocks, so a frame never sees
		// maps that are half cleared or half filled.
		synchronized (this) {

			if (mainReady && extraReady)
				try {
					// Bars go first so both lines are painted on top of them; an exception in any
					// step stops the remaining steps for this frame.
					drawBars(canvas);
					drawMainLine(canvas);
					drawSecondLine(canvas);
				} catch (Exception e) {
				}

		}
	}

	/** 划主视图线 */
	private void drawMainLine(Canvas canvas) {

		// HashMap order is arbitrary, so the entries are copied and sorted by x before
		// neighbouring points can be joined.
		mainPoints = new ArrayList<Map.Entry<Float, Float>>(
				mainPointMap.entrySet());
		Collections.sort(mainPoints, new MainPointComparator(this));
		Iterator<Entry<Float, Float>> mainItereator = mainPoints.iterator();
		prevMainX = 0;
		prevMainY = 0;
		while (mainItereator.hasNext()) {
			Entry<Float, Float> point = mainItereator.next();
			// A point whose y lies outside 0 to plotHeight is skipped and does not become the
			// previous point, so the line bridges to the next in-range point.
			if (!(point.getValue() <= plotHeight && point.getValue() >= 0))
				continue;
			// A segment needs a nonzero x and y for this point and a previous x; 0 means no
			// previous point, yet a point with y 0 still becomes the start of the next segment.
			if (point.getKey() != 0 && prevMainX != 0 && point.getValue() != 0)
				canvas.drawLine(prevMainX, prevMainY, point.getKey(),
						point.getValue(), mainPaint);
			prevMainX = point.getKey();
			prevMainY = point.getValue();
		}

	}

	/** 划次视图线 */
	private void drawSecondLine(Canvas canvas) {

		secondPoints = new ArrayList<Map.Entry<Float, Float>>(
				secondPointMap.entrySet());
		Collections.sort(secondPoints, new SecondPointComparator(this));
		Iterator<Entry<Float, Float>> secondItereator = secondPoints.iterator();

		prevSecondX = 0;
		prevSecondY = 0;

		while (secondItereator.hasNext()) {
			Entry<Float, Float> point = secondItereator.next();
			if (!(point.getValue() <= plotHeight && point.getValue() >= 0))
				continue;
			if (point.getKey() != 0 && prevSecondX != 0
					&& point.getValue() != 0)
				canvas.drawLine(prevSecondX, prevSecondY, point.getKey(),
						point.getValue(), secondPaint);
			prevSecondX = point.getKey();
			prevSecondY = point.getValue();
		}
	}

	/** 划柱体 */
	private void drawBars(Canvas canvas) {

		barPoints = new ArrayList<Map.Entry<Float, Float>>(
				barPointMap.entrySet());
		Collections.sort(barPoints, new BarPointComparator(this));
		Iterator<Entry<Float, Float>> barItereator = barPoints.iterator();

		while (barItereator.hasNext()) {// 划一个成交量图
			Entry<Float, Float> point = barItereator.next();
			// A value of 0 would reach from plotHeight to totalHeight, filling the whole band, so
			// it is skipped.
			if (point.getValue() == 0)
				continue;
			// The value is a pixel offset inside the volume band. For example, plotHeight 200,
			// value 20 and totalHeight 260 give a bar 40 pixels tall.
			canvas.drawLine(point.getKey(), plotHeight + point.getValue(),
					point.getKey(), totalHeight, barPaint);
		}
	}


	/**
	 * 按时间排序成交量，找出最大的分钟增量并计算量程比例 */
	private void computeVolumeScale() {
		// Treats the volumes as running totals, so amount ends as the largest rise between
		// successive positive entries. Keys below 931 reset both amount and the averagePrice
		// baseline. Example: {925:50, 931:80, 932:200} sets amount to 50. It stays 50 at 931,
		// where the rise is 30, and becomes 120 at 932, leaving a baseline of 200. A band 60
		// pixels high then gives amountScale 2.
		if (volumeByTime != null) {
			List<Entry<Integer, Float>> timeMapList = new ArrayList<Map.Entry<Integer, Float>>(
					volumeByTime.entrySet());
			Collections.sort(timeMapList, new TimeKeyComparator(this));// 按时间排序

			for (Entry<Integer, Float> tag : timeMapList) {
				if (tag.getKey() < 931) {// 931 之前的值作为起点
					amount = tag.getValue();
					averagePrice = tag.getValue();
					continue;
				}// 减去前一个柱子起点值
				if (tag.getValue() > 0) {
					float change = tag.getValue() - averagePrice;
					if (amount < change)
						amount = change;
					averagePrice = tag.getValue();
				}
			}
			if (totalHeight != plotHeight) {
				amountScale = amount / (totalHeight - plotHeight);
			}
		}
	}

	/** 解析Quote和Extra数据 */
	public synchronized void parseQuote(String response, String symbol1, String symbol2) {
		if (response == null || symbol1 == null || symbol2 == null) {
			return;
		}
		try {
			JSONObject json = new JSONObject(response);
			if (!json.has(symbol1)) {
				return;
			}
			mainData = mainParser.parse(json.getJSONObject(symbol1));
			basePrice = (float) mainData.basePrice;
			maxPrice = (float) mainData.highPrice;
			minPrice = (float) mainData.lowPrice;
			// A live point is merged only while the main history is loaded; during a main load the
			// flag is false, so the quote cannot mix into maps being rebuilt.
			if (mainReady) {
				mainPriceByTime.put(QuoteUtils.parseTimeKey(mainData.time),
						(float) mainData.price);// 截取最新的分时数值至当前时间

				volumeByTime.put(QuoteUtils.parseTimeKey(mainData.time)
						, (float) mainData.turnover / 10000);// 截成万股
				// Measured against the baseline that computeVolumeScale left in averagePrice,
				// which this method does not advance, so repeated quotes keep the same baseline.
				latestChange = (float) mainData.turnover / 10000 - averagePrice;// 更新最新时间成交量和此时间前的成交量差
				if (amount < latestChange)// 判断是否需要更新量程
					amount = latestChange;
			}
			if (json.has(symbol2)) {
				extraData = extraParser.parse(json.getJSONObject(symbol2));
				// The extra series' high and low widen the shared range so both lines fit one
				// price scale; a non-numeric value throws, and the catch below drops the rest of
				// this update.
				if (extraData.getMax() != null && extraData.getMin() != null) {
					if (Float.parseFloat(extraData.getMax()) > maxPrice)
						maxPrice = Float.parseFloat(extraData.getMax());
					if (Float.parseFloat(extraData.getMin()) < minPrice)
						minPrice = Float.parseFloat(extraData.getMin());
				}
				// Stored only when the result matches this pattern (an optional minus, then
				// digits, dots or E) and the extra history is loaded.
				if (extraData.getResult() != null
						&& extraData.getResult().matches("[-]?[0-9.E]+$")
						&& extraReady) {
					extraPriceByTime.put(
							QuoteUtils.parseTimeKey(extraData.getTime()),
							Float.parseFloat(extraData.getResult()));
				}
			}
			super.updateRange();
			// Price per pixel: max 10.5, min 9.5 and plotHeight 200 give 0.005. A zero plotHeight
			// keeps the old scale.
			if (plotHeight != 0) {
				priceScale = (maxPrice - minPrice) / plotHeight;
			}
			if (totalHeight != plotHeight) {
				amountScale = amount / (totalHeight - plotHeight);
			}
			// The whole series is reconverted, not just the new point, because the range or the
			// scales may have changed.
			if (mainReady) {
				QuoteUtils.fillFromMap(mainPriceByTime, mainPointMap,
						this.barWidth, priceScale, maxPrice);// 用准备好的主要数据更新主视图数据
				QuoteUtils.fillSortedEntries(volumeByTime, barPointMap, barWidth,
						amountScale, amount);// 更新柱体数据
			}
			if (extraReady) {
				QuoteUtils.fillFromMap(extraPriceByTime, secondPointMap,
						this.barWidth, priceScale, maxPrice);// 用次要数据更新kv
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Loads the main minute history off the UI thread: doInBackground runs fetchMain, and
	 * onPostExecute hands its result to onResult.
	 */
	private class MainLoadTask extends BaseAsyncTask {

		private LoadingDialogHelper callback;
		private Exception error;

		@Override
		protected void onPreExecute() {

		}

		public MainLoadTask(LoadingDialogHelper callback) {
			super();
			this.callback = callback;
		}

		/** 加载主图分时数据 */
		protected String fetchMain(String... params) {
			try {
				// Clearing the maps and dropping the flag first stops drawChart and parseQuote
				// from using the main maps while the request runs.
				synchronized (MinuteChartView.this) {
					mainReady = false;
					mainPriceByTime.clear();
					volumeByTime.clear();
					mainPointMap.clear();
					barPointMap.clear();
				}
				String raw = TjrStockHttp.getInstance().getStockMinTime(params[0]);
				synchronized (MinuteChartView.this) {
					// A cancelled load leaves the maps to the load that replaced it.
					if (isCancelled())
						return null;
					// Fills the time maps and the main pixel map with the current scales;
					// computeVolumeScale must run next because fillSortedEntries reads the amount
					// and amountScale it sets.
					QuoteUtils.parseFourFieldRecords(raw, mainPriceByTime,
							volumeByTime, mainPointMap, barWidth, priceScale,
							maxPrice);// 填充主画图kv
					computeVolumeScale();
					QuoteUtils.fillSortedEntries(volumeByTime, barPointMap, barWidth,
							amountScale, amount);// 更新成交量表
					mainReady = true;
				}
				MinuteChartView.this.postInvalidate();
				// "1" marks success; null means either a failure stored in error or a cancelled
				// load.
				return "1";
			} catch (Exception e) {
				error = e;
			}
			return null;

		}

		protected void onResult(String infos) {
			if (infos == null) {
				HttpErrorHandler.handleError(context, error);
				callback.dismissLoading();
			}
			// On success the loading dialog is dismissed by whichever task finishes second. A
			// failed task leaves its flag false, so it dismisses the dialog itself.
			if (mainReady && extraReady)
				callback.dismissLoading();
		}

		@Override
		protected Object doInBackground(Object... params) {
			return this.fetchMain((String[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			this.onResult((String) result);
		}

	}

	private class ExtraLoadTask extends BaseAsyncTask {

		private LoadingDialogHelper callback;
		private Exception error;

		public ExtraLoadTask(LoadingDialogHelper callback) {
			super();
			this.callback = callback;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		/** 加载附加分时数据 */
		protected String fetchExtra(String... params) {
			try {
				synchronized (MinuteChartView.this) {
					extraReady = false;
					extraPriceByTime.clear();
					secondPointMap.clear();
				}
				String raw = TjrStockHttp.getInstance().getExtraMinuteQuotes(params[0]);
				synchronized (MinuteChartView.this) {
					if (isCancelled())
						return null;
					// Uses the priceScale and maxPrice current at this moment; if they change
					// later, these points are recomputed only by parseQuote.
					QuoteUtils.parseTwoFieldRecords(raw, extraPriceByTime,
							secondPointMap, barWidth, priceScale, maxPrice);// 填充附属画图kv
					extraReady = true;
				}
				MinuteChartView.this.postInvalidate();
				return "1";
			} catch (Exception e) {
				error = e;
			}
			return null;
		}

		protected void onResult(String infos) {
			if (infos == null) {
				HttpErrorHandler.handleError(context, error);
				callback.dismissLoading();
			}
			if (mainReady && extraReady)
				callback.dismissLoading();
		}

		@Override
		protected Object doInBackground(Object... params) {
			return this.fetchExtra((String[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			this.onResult((String) result);
		}

	}

	/**
	 * Returns false without calling the superclass, so this view consumes no touch events.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		return false;
	}

}
