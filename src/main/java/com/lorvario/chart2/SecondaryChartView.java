/*
 * Draws a minute chart of a price line, a second line of turnover divided by volume, and volume
 * bars, all filled from one JSON response. loadData clears every map and lets parseRecord take the
 * range from the quote for requestKey. It then parses the "min_" field into maps keyed by time and
 * by pixel and computes the volume scale. When called directly while ready is true, parseRecord
 * instead merges the quote as a live point and reconverts every series. drawChart, reload and
 * loadData lock on the view; parseRecord is not synchronized itself.
 */
package com.lorvario.chart2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;

import com.lorvario.chart.PriceChartView;
import com.lorvario.chart.QuoteUtils;
import com.lorvario.market.model.QuoteData;
import com.lorvario.market.model.json.QuoteDataParser;
import com.lorvario.http.util.JsonFieldChecker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.json.JSONObject;

/**
 * 简单表，含有主图、副图数据
 */

public class SecondaryChartView extends PriceChartView {

	private List<Entry<Float, Float>> mainPoints;// 主线视图
	private List<Entry<Float, Float>> secondPoints;// 次线视图
	private List<Entry<Float, Float>> barPoints;// 柱体

	private Map<Float, Float> mainPointMap, ratioPointMap, volumePointMap;

	private Map<Integer, Float> mainPriceByTime, ratioByTime, volumeByTime;// 填充坐标用

	/**
	 * Gates drawChart and decides whether parseRecord merges a live point; loadData holds it false
	 * while rebuilding, so its own parseRecord call skips the merge.
	 */
	public boolean ready;// 全部准备完毕

	private float prevMainX, prevMainY;// 记录上个点主图的x,y-坐标，用以划线
	private float prevSecondX, prevSecondY;// 次图
	private Paint mainPaint, secondPaint, barPaint;
	private QuoteDataParser quoteParser;
	private QuoteData quoteData;
	private float latestChange;

	public SecondaryChartView(Context context, int row, int column,
			boolean pinch, boolean isDecimal, boolean tag) {
		super(context, row, column, pinch, isDecimal, tag);
		this.init();
	}

	private void init() {
		quoteParser = new QuoteDataParser();
		mainPriceByTime = new HashMap<Integer, Float>();
		ratioByTime = new HashMap<Integer, Float>();
		volumeByTime = new HashMap<Integer, Float>();

		mainPointMap = new HashMap<Float, Float>();
		ratioPointMap = new HashMap<Float, Float>();
		volumePointMap = new HashMap<Float, Float>();

		mainPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mainPaint.setAntiAlias(true);
		mainPaint.setStyle(Style.STROKE);
		mainPaint.setStrokeWidth(1.5f);
		mainPaint.setColor(Color.WHITE);

		secondPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		secondPaint.setStyle(Style.STROKE);
		secondPaint.setAntiAlias(true);
		secondPaint.setStrokeWidth(1.5f);
		secondPaint.setColor(Color.YELLOW);

		barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		barPaint.setAntiAlias(true);
		barPaint.setStrokeWidth(1.5f);
		barPaint.setColor(QuoteUtils.CYAN_BLUE);
	}

	@Override
	public void drawChart(Canvas canvas) {
		synchronized (this) {

			if (ready)
				try {
					drawMainLine(canvas);
					drawSecondLine(canvas);
					// Bars are drawn last, so they cover the lines where the two overlap.
					drawBars(canvas);
				} catch (Exception e) {
				}

		}
	}

	/**
	 * Empties every series and resets the base view, then sets ready so the next frame draws an
	 * empty chart and live quotes can be merged again.
	 */
	public synchronized void reload() {
		ready = false;
		mainPriceByTime.clear();
		ratioByTime.clear();
		volumeByTime.clear();
		volumePointMap.clear();
		mainPointMap.clear();
		ratioPointMap.clear();
		this.reset();
		this.ready = true;
		this.postInvalidate();
	}

	/** 划主视图线 */
	private void drawMainLine(Canvas canvas) {

		mainPoints = new ArrayList<Map.Entry<Float, Float>>(
				mainPointMap.entrySet());
		Collections.sort(mainPoints, new SimpleMainPointComparator(this));
		Iterator<Entry<Float, Float>> mainItereator = mainPoints.iterator();

		prevMainX = 0;
		prevMainY = 0;

		while (mainItereator.hasNext()) {
			Entry<Float, Float> point = mainItereator.next();
			if (!(point.getValue() <= plotHeight && point.getValue() >= 0))
				continue;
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
				ratioPointMap.entrySet());
		Collections.sort(secondPoints, new SimpleSecondPointComparator(this));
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
				volumePointMap.entrySet());
		Collections.sort(barPoints, new SimpleBarPointComparator(this));
		Iterator<Entry<Float, Float>> barItereator = barPoints.iterator();

		while (barItereator.hasNext()) {// 划一个成交量图
			Entry<Float, Float> point = barItereator.next();
			if (point.getValue() == 0)
				continue;
			// Each bar spans from plotHeight plus its pixel value down to totalHeight; a value of
			// 0 would fill the whole band, which is why it is skipped.
			canvas.drawLine(point.getKey(), plotHeight + point.getValue(),
					point.getKey(), totalHeight, barPaint);
		}
	}

	/** 按时间排序成交量，找出最大的分钟增量并计算量程比例 */
	private void computeVolumeScale() {
		// Keys below 931 reset amount and the averagePrice baseline; each later positive entry
		// raises amount to its rise over the previous one if that is larger. Values 10, 40, 100,
		// with only the first key below 931, give amount 60.
		if (volumeByTime != null) {
			List<Entry<Integer, Float>> timeMapList = new ArrayList<Map.Entry<Integer, Float>>(
					volumeByTime.entrySet());
			Collections.sort(timeMapList, new SimpleTimeKeyComparator(this));// 按时间排序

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

	/**
	 * 给KV发送数据
	 * 
	 * @param requestKey
	 *            请求组
	 * @param response
	 *            响应结果
	 */
	public synchronized void loadData(String requestKey, String response) {
		try {
			// Everything is cleared with ready false first, so neither a frame nor a parseRecord
			// merge can mix old and new data.
			ready = false;
			mainPriceByTime.clear();
			ratioByTime.clear();
			volumeByTime.clear();
			volumePointMap.clear();
			mainPointMap.clear();
			ratioPointMap.clear();

			// Because ready is false, this call only takes base, high and low from the quote and
			// refreshes the scales used by the parse below.
			JSONObject json = parseRecord(response, requestKey);

			if (json != null) {
				// Without a usable min_ field the chart stays empty, but ready is still set, so an
				// empty frame is drawn.
				if (JsonFieldChecker.hasValue(json, "min_" + requestKey)) {
					QuoteUtils.parseExtendedRecords(
							json.getString("min_" + requestKey),
							mainPriceByTime, ratioByTime, volumeByTime,
							mainPointMap, ratioPointMap, barWidth, priceScale,
							maxPrice);
					// Must run before fillSortedEntries, which reads the amount and amountScale
					// set here.
					this.computeVolumeScale();
					QuoteUtils.fillSortedEntries(volumeByTime, volumePointMap,
							barWidth, amountScale, amount);
				}
			}
			// An exception above skips this line, leaving ready false and the chart blank until
			// the next successful loadData or reload.
			this.ready = true;
			this.postInvalidate();
		} catch (Exception e) {

		}

	}

	/**
	 * Returns null for a null response or a parse failure, and the parsed object otherwise; a
	 * missing or JSON-null symbol returns it before the range and scales are touched.
	 */
	public JSONObject parseRecord(String response, String symbol) {
		try {
			if (response == null) {
				return null;
			}

			JSONObject json = new JSONObject(response);
			if (!json.has(symbol) || json.isNull(symbol)) {
				return json;

			} else {
				quoteData = quoteParser.parse(json.getJSONObject(symbol));
				basePrice = (float) quoteData.basePrice;
				maxPrice = (float) quoteData.highPrice;
				minPrice = (float) quoteData.lowPrice;

				// A live point is merged only when ready is true; base, high and low have already
				// been replaced either way.
				if (this.ready) {
					mainPriceByTime.put(QuoteUtils.parseTimeKey(quoteData.time),
							(float) quoteData.price);// 截取最新的分时数值至当前时间

					volumeByTime.put(QuoteUtils.parseTimeKey(quoteData.time),
							(float) quoteData.volume / 100);
					latestChange = (float) quoteData.volume / 100 - averagePrice;// 更新最新时间成交量和此时间前的成交量差
					if (amount < latestChange)// 判断是否需要更新量程
						amount = latestChange;

					// Skipped when volume is 0, so the ratio never divides by zero.
					if (quoteData.volume != 0) {
						ratioByTime.put(QuoteUtils.parseTimeKey(quoteData.time), (float) (quoteData.turnover / quoteData.volume));// 推送附属kv
					}
				}
			}
			super.updateRange();

			if (plotHeight != 0) {
				// Price per pixel: max 12, min 11 and plotHeight 100 give 0.01.
				priceScale = (maxPrice - minPrice) / plotHeight;
			}
			if (totalHeight != plotHeight) {
				amountScale = amount / (totalHeight - plotHeight);
			}

			// Every series is reconverted, since the range and the scales may have moved.
			if (this.ready) {
				QuoteUtils.fillFromMap(mainPriceByTime, mainPointMap,
						this.barWidth, priceScale, maxPrice);
				QuoteUtils.fillFromMap(ratioByTime, ratioPointMap,
						this.barWidth, priceScale, maxPrice);// 用准备好的历史数据更新主视图数据
				QuoteUtils.fillSortedEntries(volumeByTime, volumePointMap,
						barWidth, amountScale, amount);// 更新柱体数据

				return json;

			}
			return json;

		} catch (Exception e) {

		}

		return null;
	}

}
