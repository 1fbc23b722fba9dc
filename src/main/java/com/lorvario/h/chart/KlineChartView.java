/*
 * Parses the K-line text into bars and derives each bar's change, moving averages, MACD and KDJ in
 * one forward pass. The bars are kept in the list that drawing and touch read. loadData cancels
 * any running load, clears the bars and the selection, and starts a LoadTask that fetches and
 * parses in the background and appends the bars when done. Each draw first recomputes the visible
 * window and the price and lower-area ranges, which priceY and lowerY turn into pixels. Touch sets
 * selected, which drives the vertical marker, the legend and the bar passed to the DataListener.
 */
package com.lorvario.h.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.lorvario.chart.IndicatorChartView;
import com.lorvario.chart.QuoteUtils;
import com.lorvario.http.tjrcpt.TjrStockHttp;
import com.lorvario.http.tjrcpt.TjrStockHttp.KlineMethod;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.util.TimeUtil;
import com.lorvario.market.model.StockDailyBar;
import com.lorvario.task.BaseAsyncTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * K线图: loads the bars of one period ("kline": "date,open,high,low,close,volume;" records),
 * works out MA5/10/20, MACD and KDJ, and draws the newest bars that fit as candles with their
 * moving averages; below them volume, MACD or KDJ (setMidflag 0, 1, 2). Touching the chart hands
 * the bar under the finger to the DataListener; lifting the finger hands back the newest bar.
 */
public class KlineChartView extends IndicatorChartView {

	/** Told the bar to show in the header. */
	public interface DataListener {
		void onData(StockDailyBar bar);
	}

	/** Told when a load starts and ends. */
	public interface RequestListener {
		void onRequestStart();

		void onRequestEnd();
	}

	/** Told when the chart is cleared for a new load, and whether that load is price-adjusted. */
	public interface ChartCallback {
		void onReset();

		void onFuQuanChanged(boolean fuQuan);
	}

	/**
	 * A record is a date of 8 to 12 digits, five numeric fields and a semicolon, and find skips
	 * text that does not match. A field can match as empty, and then parseDouble throws, which
	 * fails the whole parse.
	 */
	private static final Pattern RECORD = Pattern.compile(
			"(\\d{8,12}),(-?[0-9.E-]*),(-?[0-9.E-]*),(-?[0-9.E-]*),(-?[0-9.E-]*),(-?[0-9.E-]*);");

	/** Space above the price area: none, the price area starts at the top. */
	public int topInset;
	/** Space below the price area: the legend row and the lower indicator area. */
	public int bottomInset;

	private final List<StockDailyBar> bars = new ArrayList<StockDailyBar>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private DataListener dataListener;
	private RequestListener requestListener;
	private ChartCallback callback;
	private LoadTask loadTask;
	/** 0 volume, 1 MACD, 2 KDJ below the candles. */
	private int midflag;
	private int selected = -1;
	private double lowerMax;
	private double lowerMin;

	public KlineChartView(Context context) {
		this(context, false);
	}

	/** A landscape chart shows more, narrower candles. */
	public KlineChartView(Context context, boolean landscape) {
		super(context);
		if (landscape)
			zoom = 40;
	}

	public void setKlineChartDataListener(DataListener listener) {
		dataListener = listener;
	}

	public void setKlineRequestListener(RequestListener listener) {
		requestListener = listener;
	}

	public void setCallback(ChartCallback callback) {
		this.callback = callback;
	}

	public void setMidflag(int midflag) {
		this.midflag = midflag;
		invalidate();
	}

	/**
	 * Clears the chart and loads num bars of the period; klineCode picks the price adjustment and
	 * fuQuan tells the callback whether they are adjusted. False when there is no code to load.
	 */
	public boolean loadData(String code, KlineMethod method, String klineCode, String num,
			String market, boolean fuQuan) {
		if (code == null || method == null)
			return false;
		// Any earlier load is cancelled before the list is cleared for this one.
		QuoteUtils.cancelTask(loadTask);
		bars.clear();
		selected = -1;
		invalidate();
		if (callback != null) {
			callback.onReset();
			callback.onFuQuanChanged(fuQuan);
		}
		// The method travels as its name because the task takes only strings; doInBackground turns
		// it back with valueOf.
		loadTask = (LoadTask) new LoadTask().executeTask(code, method.name(), klineCode, num, market);
		return true;
	}

	/** The bars loaded, oldest first. */
	public List<StockDailyBar> getBars() {
		return bars;
	}

	/** Reads the bars of a K-line response, oldest first, with their indicators. */
	static List<StockDailyBar> parseKline(String response) throws Exception {
		JSONObject json = new JSONObject(response);
		List<StockDailyBar> list = new ArrayList<StockDailyBar>();
		Matcher m = RECORD.matcher(json.optString("kline"));
		while (m.find()) {
			// The groups follow the record order date, open, high, low, close, volume, and the
			// constructor takes them in the order 2, 5, 3, 4, 6.
			StockDailyBar bar = new StockDailyBar(Double.parseDouble(m.group(2)), Double.parseDouble(m.group(5)),
					Double.parseDouble(m.group(3)), Double.parseDouble(m.group(4)),
					(long) Double.parseDouble(m.group(6)));
			String date = m.group(1);
			// Intraday stamps yyyyMMddHHmm take the ten-digit form the panels read, which fits an int.
			long stamp = date.length() == 12 ? TimeUtil.intradayDate(date) : Long.parseLong(date);
			// Stamps above 2147483647 are dropped so that the int cast never wraps.
			if (stamp > Integer.MAX_VALUE)
				continue;
			bar.setDate((int) stamp);
			bar.setCode(json.optString("fdm", null));
			bar.setName(json.optString("jc", null));
			list.add(bar);
		}
		// Sorting comes before computeIndicators because every indicator builds on the bar before
		// it in list order.
		Collections.sort(list, new IndexAscComparator(null));
		computeIndicators(list);
		return list;
	}

	/** Change from the bar before, MA5/10/20 (and volume MA5/10), MACD(12, 26, 9) and KDJ(9, 3, 3). */
	static void computeIndicators(List<StockDailyBar> list) {
		StockDailyBar prev = null;
		for (int i = 0; i < list.size(); i++) {
			StockDailyBar bar = list.get(i);
			double close = bar.getLatest();
			// When the previous close is 0 the change is skipped, which avoids a division by zero.
			// For example, a previous close of 10 and a close of 11 give spare2 = 1 and spare1 =
			// 10.
			if (prev != null && prev.getLatest() != 0) {
				bar.setPrevClose(prev.getLatest());
				bar.setSpare2(close - prev.getLatest());
				bar.setSpare1((close - prev.getLatest()) * 100 / prev.getLatest());
			}
			// An average stays 0 until the bar has enough history: M5 is 0 at index 3 and is the
			// mean of bars 0 to 4 at index 4.
			bar.setM5(average(list, i, 5, false));
			bar.setM10(average(list, i, 10, false));
			bar.setM20(average(list, i, 20, false));
			bar.setVm5(average(list, i, 5, true));
			bar.setVm10(average(list, i, 10, true));
			double high = bar.getHigh(), low = bar.getLow();
			// High and low cover this bar plus up to eight before it, which is the nine-bar KDJ
			// window; at index 3 only bars 0 to 3 are used.
			for (int j = Math.max(0, i - 8); j < i; j++) {
				high = Math.max(high, list.get(j).getHigh());
				low = Math.min(low, list.get(j).getLow());
			}
			// A flat range gives an RSV of 50 instead of dividing by zero. For example, high 12,
			// low 10 and close 11 give an RSV of 50.
			double rsv = high == low ? 50 : (close - low) * 100 / (high - low);
			// The first bar seeds both EMAs with its close and seeds K and D with its RSV.
			if (prev == null) {
				bar.setEma12(close);
				bar.setEma26(close);
				bar.setKdjK(rsv);
				bar.setKdjD(rsv);
			} else {
				// Each EMA weights the new close by 2/(n+1). For example, a close of 11 on a
				// previous EMA12 of 10 gives 10 + 2/13, about 10.154.
				bar.setEma12(close * 2 / 13 + prev.getEma12() * 11 / 13);
				bar.setEma26(close * 2 / 27 + prev.getEma26() * 25 / 27);
				bar.setKdjK(rsv / 3 + prev.getKdjK() * 2 / 3);
				bar.setKdjD(bar.getKdjK() / 3 + prev.getKdjD() * 2 / 3);
			}
			bar.setKdjJ(3 * bar.getKdjK() - 2 * bar.getKdjD());
			bar.setDif(bar.getEma12() - bar.getEma26());
			// The DEA weight 0.2 is 2/(9+1). On the first bar both EMAs equal the close, so DIF,
			// DEA and the bar value are all 0.
			bar.setDea(prev == null ? 0 : bar.getDif() * 0.2 + prev.getDea() * 0.8);
			bar.setBar(2 * (bar.getDif() - bar.getDea()));
			prev = bar;
		}
	}

	/** Average of the n bars ending at i, 0 while fewer than n bars exist. */
	private static double average(List<StockDailyBar> list, int i, int n, boolean volume) {
		// This test is true while fewer than n bars exist up to and including i.
		if (i + 1 < n)
			return 0;
		double sum = 0;
		for (int j = i - n + 1; j <= i; j++)
			sum += volume ? list.get(j).getVolume() : list.get(j).getLatest();
		return sum / n;
	}

	@Override
	protected void onMeasure(int widthMeasure, int heightMeasure) {
		super.onMeasure(widthMeasure, heightMeasure);
		// This is recomputed on every measure from the legend row height and the lower area
		// height.
		bottomInset = textHeight + volumeHeight;
	}

	/** Fixes the visible bars (the newest that fit) and the ranges the grid and scales use. */
	private void updateRange() {
		// updateScales runs once before visibleCount is read and again after the new price, volume
		// and lower ranges are set.
		updateScales();
		endIndex = bars.size();
		// At least one bar is always in the window. With 100 bars and visibleCount 60 the window
		// is 40 to 100; with 30 bars it starts at 0.
		startIndex = Math.max(0, endIndex - Math.max(visibleCount, 1));
		highPrice = 0;
		lowPrice = 0;
		totalVolume = 0;
		lowerMax = 0;
		lowerMin = 0;
		for (int i = startIndex; i < endIndex; i++) {
			StockDailyBar b = bars.get(i);
			double[] prices = { b.getHigh(), b.getLow(), b.getM5(), b.getM10(), b.getM20() };
			for (double p : prices) {
				// Non-positive values, such as averages not yet computed, are skipped so they
				// cannot pull the low to 0. The first positive value seeds both high and low.
				if (p <= 0)
					continue;
				highPrice = highPrice == 0 ? p : Math.max(highPrice, p);
				lowPrice = lowPrice == 0 ? p : Math.min(lowPrice, p);
			}
			totalVolume = Math.max(totalVolume, b.getVolume());
			// The lower range follows MACD only when midflag is 1 and follows KDJ otherwise,
			// including in volume mode. Starting at 0, the range always includes 0, so the MACD
			// zero line lowerY(0) lies inside it.
			double[] lower = midflag == 1 ? new double[] { b.getDif(), b.getDea(), b.getBar() }
					: new double[] { b.getKdjK(), b.getKdjD(), b.getKdjJ() };
			for (double v : lower) {
				lowerMax = Math.max(lowerMax, v);
				lowerMin = Math.min(lowerMin, v);
			}
		}
		updateScales();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		updateRange();
		super.onDraw(canvas);
	}

	private float priceY(double price) {
		// A zero scale, as with no bars or flat prices, puts everything at mid-height; otherwise
		// highPrice maps to y 0.
		return priceScale == 0 ? priceHeight / 2f : (float) ((highPrice - price) / priceScale);
	}

	private float lowerY(double value) {
		double range = lowerMax - lowerMin;
		float top = priceHeight + textHeight;
		// lowerMax maps to the top of the lower area, which sits below the price area and the
		// legend row. For example, with a maximum of 80, a minimum of 0 and a height of 100, a
		// value of 20 lands at top + 75.
		return range == 0 ? top + volumeHeight / 2f : (float) (top + (lowerMax - value) * volumeHeight / range);
	}

	@Override
	public void drawChart(Canvas canvas) {
		if (endIndex <= startIndex)
			return;
		float bottom = priceHeight + textHeight + volumeHeight;
		for (int i = startIndex; i < endIndex; i++) {
			StockDailyBar b = bars.get(i);
			// x is the candle centre: the bar's offset in the window times stepWidth, plus half a
			// candle.
			float x = (i - startIndex) * stepWidth + candleWidth / 2;
			int color = b.getLatest() >= b.getOpen() ? QuoteUtils.RED : QuoteUtils.GREEN;
			paint.setColor(color);
			paint.setStrokeWidth(2);
			// Rising candles are drawn hollow, while flat and falling ones are filled; red covers
			// close >= open.
			paint.setStyle(b.getLatest() > b.getOpen() ? Paint.Style.STROKE : Paint.Style.FILL);
			canvas.drawLine(x, priceY(b.getHigh()), x, priceY(b.getLow()), paint);
			float top = priceY(Math.max(b.getOpen(), b.getLatest()));
			// The body is kept at least one pixel tall so that open equal to close still shows.
			float base = Math.max(priceY(Math.min(b.getOpen(), b.getLatest())), top + 1);
			canvas.drawRect(x - candleWidth / 2, top, x + candleWidth / 2, base, paint);
			// Volume bars rise from the bottom by volume / volumeScale and are skipped while the
			// scale is 0.
			if (midflag == 0 && volumeScale > 0) {
				paint.setStyle(Paint.Style.FILL);
				canvas.drawRect(x - candleWidth / 2, bottom - b.getVolume() / volumeScale, x + candleWidth / 2, bottom,
						paint);
			} else if (midflag == 1) {
				paint.setColor(b.getBar() >= 0 ? QuoteUtils.RED : QuoteUtils.GREEN);
				canvas.drawLine(x, lowerY(0), x, lowerY(b.getBar()), paint);
			}
			// Line segments join the previous bar at px, so they start at the second visible bar.
			if (i > startIndex) {
				StockDailyBar p = bars.get(i - 1);
				float px = x - stepWidth;
				paint.setStrokeWidth(1.5f);
				line(canvas, px, x, p.getM5(), b.getM5(), Color.WHITE, true);
				line(canvas, px, x, p.getM10(), b.getM10(), QuoteUtils.GOLD, true);
				line(canvas, px, x, p.getM20(), b.getM20(), QuoteUtils.PURPLE, true);
				if (midflag == 1) {
					line(canvas, px, x, p.getDif(), b.getDif(), Color.WHITE, false);
					line(canvas, px, x, p.getDea(), b.getDea(), QuoteUtils.GOLD, false);
				} else if (midflag == 2) {
					line(canvas, px, x, p.getKdjK(), b.getKdjK(), Color.WHITE, false);
					line(canvas, px, x, p.getKdjD(), b.getKdjD(), QuoteUtils.GOLD, false);
					line(canvas, px, x, p.getKdjJ(), b.getKdjJ(), QuoteUtils.PURPLE, false);
				}
			}
		}
		// The legend shows the touched bar, or the newest bar when nothing is touched.
		StockDailyBar shown = selected >= 0 ? bars.get(selected) : bars.get(endIndex - 1);
		if (midflag == 1)
			drawMacdLegend(canvas, "MACD(12,26,9) ", "DIF:" + formatNumber(3, shown.getDif()),
					"DEA:" + formatNumber(3, shown.getDea()), shown.getBar());
		else if (midflag == 2)
			drawFourPartLegend(canvas, "KDJ(9,3,3) ", "K:" + formatNumber(2, shown.getKdjK()),
					"D:" + formatNumber(2, shown.getKdjD()), "J:" + formatNumber(2, shown.getKdjJ()));
		else
			drawLegend(canvas, "VOL:" + shown.getVolume(), " MA5:" + formatNumber(0, shown.getVm5()),
					"MA10:" + formatNumber(0, shown.getVm10()));
		if (selected >= 0) {
			float x = (selected - startIndex) * stepWidth + candleWidth / 2;
			paint.setColor(Color.WHITE);
			paint.setStrokeWidth(1);
			canvas.drawLine(x, 0, x, bottom, paint);
		}
	}

	/** A segment of an indicator line; prices of 0 (not yet averaged) are left out. */
	private void line(Canvas canvas, float x0, float x1, double v0, double v1, int color, boolean price) {
		// Only price lines skip zero values, because MACD and KDJ values may be zero or negative.
		if (price && (v0 <= 0 || v1 <= 0))
			return;
		paint.setColor(color);
		canvas.drawLine(x0, price ? priceY(v0) : lowerY(v0), x1, price ? priceY(v1) : lowerY(v1), paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (endIndex <= startIndex || stepWidth <= 0)
			return false;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			// The offset is x divided by stepWidth, clamped to the window. For example, stepWidth
			// 10 and x 35 select startIndex + 3.
			selected = Math.min(endIndex - 1, startIndex + Math.max(0, (int) (event.getX() / stepWidth)));
			// This keeps the parent from taking over the drag while a bar is being picked.
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		default:
			// Up, cancel and any other action clear the selection, so the listener gets the newest
			// bar again.
			selected = -1;
			break;
		}
		if (dataListener != null)
			dataListener.onData(bars.get(selected >= 0 ? selected : endIndex - 1));
		invalidate();
		return true;
	}

	private class LoadTask extends BaseAsyncTask<String, Void, List<StockDailyBar>> {
		private Exception error;

		@Override
		protected void onPreExecute() {
			if (requestListener != null)
				requestListener.onRequestStart();
		}

		@Override
		protected List<StockDailyBar> doInBackground(String... p) {
			try {
				return parseKline(TjrStockHttp.getInstance().getKline(p[0], KlineMethod.valueOf(p[1]), p[2], p[3],
						p[4]));
			} catch (Exception e) {
				// The exception is kept for onPostExecute, where a null result means failure.
				error = e;
				return null;
			}
		}

		@Override
		protected void onPostExecute(List<StockDailyBar> result) {
			if (requestListener != null)
				requestListener.onRequestEnd();
			if (result == null) {
				HttpErrorHandler.handleError(getContext(), error);
				return;
			}
			// The bars are appended to the list that loadData cleared, then the newest one goes to
			// the listener.
			bars.addAll(result);
			invalidate();
			if (dataListener != null && !bars.isEmpty())
				dataListener.onData(bars.get(bars.size() - 1));
		}
	}
}
