/*
 * Keeps two bar lists: rawBars as parsed from the server and bars, the list drawn, which showBars
 * rebuilds whenever a load finishes or the price mode flips. loadData stops the running load,
 * clears everything and starts a LoadTask; its background step parses into lists of its own, which
 * reach rawBars and dividends only in onPostExecute, just before showBars runs. showBars picks
 * adjusted copies or the raw bars, fills in every indicator and tells the data listener. Each draw
 * first fixes the visible window and its value ranges in updateRange, then draws with the canvas
 * shifted down by headerHeight.
 */
package com.lorvario.quotation.kline;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.lorvario.entity.CompleteMessage;
import com.lorvario.http.tjrcpt.TjrStockHttp;
import com.lorvario.http.tjrcpt.TjrStockHttp.KlineMethod;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.quotation.chart.ChartView;
import com.lorvario.quotation.chart.QuoteUtils;
import com.lorvario.quotation.data.DividendInfo;
import com.lorvario.quotation.data.MarketData;
import com.lorvario.quotation.kline.model.parser.DividendInfoParser;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.util.AppUtils;
import com.lorvario.util.TimeUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 个股与指数的K线图: loads the bars of one period ("kline": "date,open,high,low,close,volume;" records, and the
 * stock's ex-rights records under "xd"), works out MA5/10/20, MACD and KDJ, and draws the newest bars that fit as
 * candles with their averages; below them volume, MACD or KDJ (setMidflag 0, 1, 2). The price chart starts
 * headerHeight below the top. Touching the chart hands the bar under the finger to the data listener; lifting the
 * finger hands back the newest bar. Setting a change listener switches between ex-rights and adjusted (复权) prices.
 */
public class KlineChartView extends ChartView {

	/** Told the bar to show in the header. */
	public interface KlineChartDataListener {
		void onQuoteChanged(MarketData quote);
	}

	/** Told when a load starts and ends. */
	public interface KlineRequestListener {
		void showLoading();

		void hideLoading();
	}

	/** Told when the header is to be cleared and whether the prices shown are adjusted. */
	public interface KlineChangeListener {
		void onClearQuote();

		void onFuQuanChanged(boolean fuQuan);
	}

	/**
	 * One record: a date of 8 to 12 digits, five numeric fields and a closing semicolon; text that
	 * does not fit this shape is skipped by find.
	 */
	private static final Pattern RECORD = Pattern.compile(
			"(\\d{8,12}),(-?[0-9.E-]*),(-?[0-9.E-]*),(-?[0-9.E-]*),(-?[0-9.E-]*),(-?[0-9.E-]*);");

	/** Space above the price chart, where the fragment's header row sits. */
	public int headerHeight;
	/** Top of the price chart, measured from the top of the view. */
	public int chartTop;

	/**
	 * Bars as loaded, never adjusted in place, so switching price mode rebuilds bars from them
	 * without another request.
	 */
	private final List<MarketData> rawBars = new ArrayList<MarketData>();
	/**
	 * Without fuQuan this list holds the very objects in rawBars, so computeIndicators writes its
	 * values into those; with fuQuan it holds clones.
	 */
	private final List<MarketData> bars = new ArrayList<MarketData>();
	/**
	 * Kept newest first; adjust walks it from the end.
	 */
	private final List<DividendInfo> dividends = new ArrayList<DividendInfo>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private KlineChartDataListener dataListener;
	private KlineRequestListener requestListener;
	private KlineChangeListener changeListener;
	private CompleteMessage completeMsg;
	private LoadTask loadTask;
	private boolean fuQuan;
	/** 0 volume, 1 MACD, 2 KDJ below the candles. */
	private int midflag;
	/**
	 * Index in bars of the leftmost drawn bar, recomputed on every draw.
	 */
	private int startIndex;
	/**
	 * Index in bars of the bar under the finger, -1 when none; it is reset whenever bars is
	 * rebuilt so it never points past the new list.
	 */
	private int touched = -1;

	public KlineChartView(Context context) {
		this(context, false);
	}

	/** A landscape chart shows more, narrower candles. */
	public KlineChartView(Context context, boolean landscape) {
		super(context);
		if (landscape)
			zoomCenter = 40;
		selected = -1;
	}

	public void setCompleteMsgKLine(CompleteMessage completeMsg) {
		this.completeMsg = completeMsg;
	}

	public void setKlineChartDataListener(KlineChartDataListener listener) {
		dataListener = listener;
	}

	public void setKlineRequestListener(KlineRequestListener listener) {
		requestListener = listener;
	}

	/** Switches between ex-rights and adjusted prices and tells the listener, which then stays registered. */
	public void setKlineChangeListener(KlineChangeListener listener) {
		changeListener = listener;
		// Each call flips the mode, so two calls bring back the original prices.
		fuQuan = !fuQuan;
		// The header is cleared before showBars, so the newest bar that showBars sends to the data
		// listener is not cleared afterwards.
		listener.onClearQuote();
		showBars();
		listener.onFuQuanChanged(fuQuan);
	}

	public void setMidflag(int midflag) {
		this.midflag = midflag;
		invalidate();
	}

	public boolean isFuQuan() {
		return fuQuan;
	}

	/** The bars shown, oldest first. */
	public List<MarketData> getBars() {
		return bars;
	}

	/**
	 * Clears the chart and loads num bars of the period; klineCode asks for the ex-rights records, fuQuan whether the
	 * prices are shown adjusted. False when there is no code to load.
	 */
	public boolean loadData(String code, KlineMethod method, String klineCode, String num, String market,
			boolean fuQuan) {
		if (code == null || method == null)
			return false;
		// The previous load is stopped before the lists are cleared, so its results are not added
		// to this code's bars.
		stop();
		rawBars.clear();
		dividends.clear();
		bars.clear();
		touched = -1;
		this.fuQuan = fuQuan;
		invalidate();
		if (changeListener != null) {
			changeListener.onClearQuote();
			changeListener.onFuQuanChanged(fuQuan);
		}
		// The method travels by name because the task takes only strings; doInBackground turns it
		// back with valueOf.
		loadTask = (LoadTask) new LoadTask().executeTask(code, method.name(), klineCode, num, market);
		return true;
	}

	public void stop() {
		AppUtils.cancelTask(loadTask);
	}

	/** Reads the bars of a K-line response, oldest first, and its ex-rights records, newest first. */
	void parse(String response, List<MarketData> barList, List<DividendInfo> dividendList) throws Exception {
		JSONObject json = new JSONObject(response);
		Matcher m = RECORD.matcher(json.optString("kline"));
		while (m.find()) {
			MarketData bar = new MarketData(Double.parseDouble(m.group(2)), Double.parseDouble(m.group(5)),
					Double.parseDouble(m.group(3)), Double.parseDouble(m.group(4)), (long) Double.parseDouble(m.group(6)));
			String date = m.group(1);
			// Intraday stamps yyyyMMddHHmm take the ten-digit form that fits an int.
			long stamp = date.length() == 12 ? TimeUtil.intradayDate(date) : Long.parseLong(date);
			// Bar dates are stored as int, so a stamp too large for one drops the record instead
			// of wrapping.
			if (stamp > Integer.MAX_VALUE)
				continue;
			bar.setDate((int) stamp);
			bar.setCode(json.optString("fdm", null));
			bar.setName(json.optString("jc", null));
			barList.add(bar);
		}
		// Sorting fixes the order computeIndicators and the drawing rely on, whatever order the
		// response used.
		Collections.sort(barList, new StockDateAscComparator(this));
		JSONArray xd = json.optJSONArray("xd");
		if (xd != null)
			dividendList.addAll(new DividendInfoParser().parseArray(xd));
		// Newest first, which adjust walks backwards to apply the oldest event first.
		Collections.sort(dividendList, new DateDescComparator(this));
	}

	/**
	 * Copies of the bars with each price before an ex-rights date adjusted forward (前复权): per ten shares, the
	 * dividend is taken off, the rights issue priced in, and the result divided by the new share count.
	 */
	List<MarketData> adjust(List<MarketData> source, List<DividendInfo> dividendList) throws CloneNotSupportedException {
		List<MarketData> result = new ArrayList<MarketData>();
		for (MarketData raw : source) {
			// Working on a clone leaves rawBars untouched, so switching back shows the original
			// prices.
			MarketData bar = (MarketData) raw.clone();
			// Oldest record first, so the events apply in the order they happened.
			for (int i = dividendList.size() - 1; i >= 0; i--) {
				DividendInfo d = dividendList.get(i);
				// Only events dated after the bar change it; an event on the bar's own date leaves
				// it as it is.
				if (d.getDate() <= bar.getDate())
					continue;
				// Example: 2 cash per ten shares and 3 bonus shares per ten, no rights: cash 0.2,
				// shares 1.3, and a close of 13.2 becomes (13.2 - 0.2) / 1.3 = 10. Volume is not
				// adjusted.
				double cash = d.getDividend() / 10 - d.getRightsPrice() * d.getRightsShares() / 10;
				double shares = 1 + (d.getBonusShares() + d.getRightsShares()) / 10;
				bar.setOpen((bar.getOpen() - cash) / shares);
				bar.setHigh((bar.getHigh() - cash) / shares);
				bar.setLow((bar.getLow() - cash) / shares);
				bar.setLast((bar.getLast() - cash) / shares);
			}
			result.add(bar);
		}
		// Keeps the result oldest first, as computeIndicators expects.
		Collections.sort(result, new QuoteDateAscComparator(this));
		return result;
	}

	/** Change from the bar before, MA5/10/20 (and volume MA5/10), MACD(12, 26, 9) and KDJ(9, 3, 3). */
	static void computeIndicators(List<MarketData> list) {
		MarketData prev = null;
		for (int i = 0; i < list.size(); i++) {
			MarketData bar = list.get(i);
			double close = bar.getLast();
			// The first bar, and any bar after a close of 0, gets no previous close or change,
			// which also avoids dividing by zero.
			if (prev != null && prev.getLast() != 0) {
				bar.setPrevClose(prev.getLast());
				bar.setAuxValue2(close - prev.getLast());
				bar.setAuxValue1((close - prev.getLast()) * 100 / prev.getLast());
			}
			// Early bars get 0 averages, which updateRange and line treat as missing.
			bar.setMa5(average(list, i, 5, false));
			bar.setMa10(average(list, i, 10, false));
			bar.setMa20(average(list, i, 20, false));
			bar.setVolMa5(average(list, i, 5, true));
			bar.setVolMa10(average(list, i, 10, true));
			double high = bar.getHigh(), low = bar.getLow();
			// The KDJ window is this bar and up to 8 before it, so the first bars use a shorter
			// window.
			for (int j = Math.max(0, i - 8); j < i; j++) {
				high = Math.max(high, list.get(j).getHigh());
				low = Math.min(low, list.get(j).getLow());
			}
			// A flat window would divide by zero, so RSV is set to 50; with high 12, low 10 and
			// close 11.5 it is 75.
			double rsv = high == low ? 50 : (close - low) * 100 / (high - low);
			// The first bar seeds both EMAs with its close and K and D with its RSV.
			if (prev == null) {
				bar.setEma12(close);
				bar.setEma26(close);
				bar.setKdjK(rsv);
				bar.setKdjD(rsv);
			} else {
				// Smoothing factors are 2/(n+1): 2/13 for the 12-bar EMA and 2/27 for the 26-bar
				// EMA.
				bar.setEma12(close * 2 / 13 + prev.getEma12() * 11 / 13);
				bar.setEma26(close * 2 / 27 + prev.getEma26() * 25 / 27);
				bar.setKdjK(rsv / 3 + prev.getKdjK() * 2 / 3);
				bar.setKdjD(bar.getKdjK() / 3 + prev.getKdjD() * 2 / 3);
			}
			bar.setKdjJ(3 * bar.getKdjK() - 2 * bar.getKdjD());
			bar.setDif(bar.getEma12() - bar.getEma26());
			// 0.2 is 2/(9+1), the 9-bar smoothing of DIF; the first bar's DEA is 0.
			bar.setDea(prev == null ? 0 : bar.getDif() * 0.2 + prev.getDea() * 0.8);
			bar.setBar(2 * (bar.getDif() - bar.getDea()));
			prev = bar;
		}
	}

	/** Average of the n bars ending at i, 0 while fewer than n bars exist. */
	private static double average(List<MarketData> list, int i, int n, boolean volume) {
		// Example: with n 5, bars 0 to 3 get 0 and bar 4 averages bars 0 to 4.
		if (i + 1 < n)
			return 0;
		double sum = 0;
		for (int j = i - n + 1; j <= i; j++)
			sum += volume ? list.get(j).getVolume() : list.get(j).getLast();
		return sum / n;
	}

	/** Shows the loaded bars, adjusted or not, and hands the newest to the data listener. */
	private void showBars() {
		bars.clear();
		touched = -1;
		try {
			bars.addAll(fuQuan ? adjust(rawBars, dividends) : rawBars);
		} catch (CloneNotSupportedException e) {
			bars.addAll(rawBars);
		}
		computeIndicators(bars);
		invalidate();
		// The newest bar goes to the header; with no bars the listener is not called.
		if (dataListener != null && !bars.isEmpty())
			dataListener.onQuoteChanged(bars.get(bars.size() - 1));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The price chart and the area below it share what is left under the header.
		measuredHeight -= headerHeight;
		chartTop = headerHeight;
		chartHeight = 2 * (measuredHeight - labelHeight) / 3;
		subChartHeight = measuredHeight - chartHeight - labelHeight - gapHeight;
		updateScales();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		updateRange();
		canvas.save();
		// Drawing at y 0 lands headerHeight below the top, which is why chartTop equals
		// headerHeight.
		canvas.translate(0, headerHeight);
		super.onDraw(canvas);
		canvas.restore();
	}

	/** Fixes the visible bars (the newest that fit) and the ranges the grid and scales use. */
	private void updateRange() {
		updateScales();
		// Example: 200 bars with room for 60 gives startIndex 140; with fewer bars than fit it is
		// 0, and visibleBars of 0 still shows one bar.
		startIndex = Math.max(0, bars.size() - Math.max(visibleBars, 1));
		// Ranges are rebuilt from scratch on every draw; 0 stands for no price yet.
		maxPrice = 0;
		minPrice = 0;
		maxVolume = 0;
		maxMacd = 0;
		minMacd = 0;
		maxSecondary = 0;
		minSecondary = 0;
		for (int i = startIndex; i < bars.size(); i++) {
			MarketData b = bars.get(i);
			for (double p : new double[] { b.getHigh(), b.getLow(), b.getMa5(), b.getMa10(), b.getMa20() }) {
				// Non-positive values, such as averages not yet filled, are skipped so they cannot
				// pull minPrice to 0.
				if (p <= 0)
					continue;
				maxPrice = maxPrice == 0 ? p : Math.max(maxPrice, p);
				minPrice = minPrice == 0 ? p : Math.min(minPrice, p);
			}
			maxVolume = Math.max(maxVolume, b.getVolume());
			for (double v : new double[] { b.getDif(), b.getDea(), b.getBar() }) {
				// The MACD and KDJ ranges start at 0, so they always include the zero line.
				maxMacd = Math.max(maxMacd, v);
				minMacd = Math.min(minMacd, v);
			}
			for (double v : new double[] { b.getKdjK(), b.getKdjD(), b.getKdjJ() }) {
				maxSecondary = Math.max(maxSecondary, v);
				minSecondary = Math.min(minSecondary, v);
			}
		}
		updateScales();
	}

	private float priceY(double price) {
		// Larger prices map higher up; a zero scale puts everything on the middle line.
		return pricePerPixel == 0 ? chartHeight / 2f : (float) ((maxPrice - price) / pricePerPixel);
	}

	private float lowerY(double value) {
		// Top of the lower chart; midflag 1 uses the MACD range and any other value the KDJ range.
		float top = chartHeight + labelHeight + gapHeight;
		double max = midflag == 1 ? maxMacd : maxSecondary;
		float perPixel = midflag == 1 ? macdPerPixel : secondaryPerPixel;
		return perPixel == 0 ? top + subChartHeight / 2f : (float) (top + (max - value) / perPixel);
	}

	@Override
	public void drawContent(Canvas canvas) {
		if (bars.isEmpty())
			return;
		float bottom = chartHeight + labelHeight + gapHeight + subChartHeight;
		for (int i = startIndex; i < bars.size(); i++) {
			MarketData b = bars.get(i);
			// Centre of the bar, counted from the left edge for the first visible bar.
			float x = (i - startIndex) * barStep + barWidth / 2;
			// A bar closing at its open takes the rise colour; rising bars use fillStyle, others
			// are filled.
			paint.setColor(b.getLast() >= b.getOpen() ? QuoteUtils.colorRise : QuoteUtils.colorFall);
			paint.setStrokeWidth(2);
			paint.setStyle(b.getLast() > b.getOpen() ? fillStyle : Paint.Style.FILL);
			canvas.drawLine(x, priceY(b.getHigh()), x, priceY(b.getLow()), paint);
			float top = priceY(Math.max(b.getOpen(), b.getLast()));
			canvas.drawRect(x - barWidth / 2, top, x + barWidth / 2,
					Math.max(priceY(Math.min(b.getOpen(), b.getLast())), top + 1), paint);
			if (midflag == 0 && volumePerPixel > 0) {
				paint.setStyle(Paint.Style.FILL);
				// Volume bars grow up from the bottom of the lower chart.
				canvas.drawRect(x - barWidth / 2, bottom - b.getVolume() / volumePerPixel, x + barWidth / 2, bottom, paint);
			} else if (midflag == 1) {
				paint.setColor(b.getBar() >= 0 ? QuoteUtils.colorRise : QuoteUtils.colorFall);
				// The MACD bar runs from the zero line to its value.
				canvas.drawLine(x, lowerY(0), x, lowerY(b.getBar()), paint);
			}
			// Line segments join each bar to the previous visible one, so the first visible bar
			// starts none.
			if (i > startIndex) {
				MarketData p = bars.get(i - 1);
				float px = x - barStep;
				paint.setStrokeWidth(1.5f);
				line(canvas, px, x, p.getMa5(), b.getMa5(), QuoteUtils.colorBlue, true);
				line(canvas, px, x, p.getMa10(), b.getMa10(), QuoteUtils.colorGold, true);
				line(canvas, px, x, p.getMa20(), b.getMa20(), QuoteUtils.colorPurple, true);
				if (midflag == 1) {
					line(canvas, px, x, p.getDif(), b.getDif(), QuoteUtils.colorBlue, false);
					line(canvas, px, x, p.getDea(), b.getDea(), QuoteUtils.colorGold, false);
				} else if (midflag == 2) {
					line(canvas, px, x, p.getKdjK(), b.getKdjK(), QuoteUtils.colorBlue, false);
					line(canvas, px, x, p.getKdjD(), b.getKdjD(), QuoteUtils.colorGold, false);
					line(canvas, px, x, p.getKdjJ(), b.getKdjJ(), QuoteUtils.colorPurple, false);
				}
			}
		}
		// The legend follows the touched bar, otherwise the newest.
		MarketData shown = bars.get(touched >= 0 ? touched : bars.size() - 1);
		if (midflag == 1)
			drawMacdLegend(canvas, "MACD(12,26,9) ", "DIF:" + formatNumber(3, shown.getDif()),
					"DEA:" + formatNumber(3, shown.getDea()), shown.getBar());
		else if (midflag == 2)
			drawQuadLegend(canvas, "KDJ(9,3,3) ", "K:" + formatNumber(2, shown.getKdjK()),
					"D:" + formatNumber(2, shown.getKdjD()), "J:" + formatNumber(2, shown.getKdjJ()));
		else
			drawColoredTexts(canvas, "VOL:" + shown.getVolume(), " MA5:" + formatNumber(0, shown.getVolMa5()),
					"MA10:" + formatNumber(0, shown.getVolMa10()));
		if (touched >= 0) {
			// A vertical line marks the touched bar across both charts.
			float x = (touched - startIndex) * barStep + barWidth / 2;
			paint.setColor(Color.GRAY);
			paint.setStrokeWidth(1);
			canvas.drawLine(x, 0, x, bottom, paint);
		}
	}

	/** A segment of an indicator line; prices of 0 (not yet averaged) are left out. */
	private void line(Canvas canvas, float x0, float x1, double v0, double v1, int color, boolean price) {
		// Only price lines skip zeros; MACD and KDJ values may be 0 or negative and are drawn.
		if (price && (v0 <= 0 || v1 <= 0))
			return;
		paint.setColor(color);
		canvas.drawLine(x0, price ? priceY(v0) : lowerY(v0), x1, price ? priceY(v1) : lowerY(v1), paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// With nothing drawn, the touch is left for other views.
		if (bars.isEmpty() || barStep <= 0)
			return false;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			// Example: x 250 with barStep 10 and startIndex 140 picks bar 165, clamped to the last
			// bar; a touch left of the first bar picks startIndex.
			touched = Math.min(bars.size() - 1, startIndex + Math.max(0, (int) (event.getX() / barStep)));
			// Keeps the parent from taking the drag over while a bar is being picked.
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		// Any other action, such as lifting the finger or a cancel, ends the selection.
		default:
			touched = -1;
			break;
		}
		if (dataListener != null)
			dataListener.onQuoteChanged(bars.get(touched >= 0 ? touched : bars.size() - 1));
		invalidate();
		return true;
	}

	private class LoadTask extends BaseAsyncTask<String, Void, Boolean> {
		/**
		 * Filled off the UI thread and moved into the view's lists only in onPostExecute.
		 */
		private final List<MarketData> loaded = new ArrayList<MarketData>();
		private final List<DividendInfo> loadedDividends = new ArrayList<DividendInfo>();
		private Exception error;

		@Override
		protected void onPreExecute() {
			if (requestListener != null)
				requestListener.showLoading();
		}

		@Override
		protected Boolean doInBackground(String... p) {
			try {
				// The parameters come in the order loadData passed them: code, method name,
				// klineCode, num, market.
				parse(TjrStockHttp.getInstance().getKline(p[0], KlineMethod.valueOf(p[1]), p[2], p[3], p[4]), loaded,
						loadedDividends);
				return true;
			} catch (Exception e) {
				error = e;
				return false;
			}
		}

		@Override
		protected void onPostExecute(Boolean ok) {
			if (requestListener != null)
				requestListener.hideLoading();
			if (!ok) {
				HttpErrorHandler.handle(getContext(), error);
				return;
			}
			// loadData cleared these lists, so they now hold only this response.
			rawBars.addAll(loaded);
			dividends.addAll(loadedDividends);
			showBars();
		}
	}
}
