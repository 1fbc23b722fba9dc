/*
 * Fetches a product's K-line bars in a background task, sorts them and derives each bar's change
 * rate, then swaps them in when the task ends. onDraw recomputes the price range on each pass, and
 * y() maps prices into it. After a long press the view takes touch events itself until the finger
 * lifts, moving a cursor over the bars.
 */
package com.lorvario.weipan.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.lorvario.http.tjrcpt.WeipanHttp;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.http.util.HttpLogger;
import com.lorvario.quotation.chart.QuoteUtils;
import com.lorvario.quotation.data.MarketData;
import com.lorvario.quotation.kline.model.parser.MarketDataParser;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.weipan.entity.WeipanResponse;
import com.lorvario.weipan.entity.json.ResponseParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * K-line chart of one weipan product: candles with the MA5, MA10 and MA20 lines. A long press
 * hands the bar under the finger to the data listener; lifting the finger hides it again.
 */
public class KlineChartView extends View {

	/** Told the bar under the finger (show true) or that the selection ended (show false). */
	public interface WeipanQuotationCallback {
		void onResult(boolean show, MarketData data);
	}

	/** Told when a K-line request starts and when it ends. */
	public interface HomeLandListener {
		void onLoadStart();

		void onLoadEnd();
	}

	/** The "type" parameter of the K-line request; empty asks for the default. */
	public String klineType;
	private final List<MarketData> bars = new ArrayList<MarketData>();
	/**
	 * Set before the task starts; doInBackground sends it and dateLabel reads it.
	 */
	private WeipanHttp.KlineReqEnum klineReq;
	private WeipanQuotationCallback dataListener;
	private HomeLandListener requestListener;
	private LoadTask loadTask;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final GestureDetector gestureDetector;
	/**
	 * True from a long press until the finger lifts; meanwhile onTouchEvent bypasses the gesture
	 * detector.
	 */
	private boolean touching;
	private int selected = -1;
	private double maxPrice;
	private double minPrice;

	public KlineChartView(Context context) {
		super(context);
		paint.setTextSize(QuoteUtils.spToPx(getResources(), 10F));
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Claiming the down event makes onTouchEvent return true, so the view keeps
				// getting the rest of the gesture.
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				return callOnClick();
			}

			@Override
			public void onLongPress(MotionEvent e) {
				touching = true;
				// Stops a scrolling parent from taking the moves while bars are being picked.
				getParent().requestDisallowInterceptTouchEvent(true);
				select(e.getX());
			}
		});
	}

	public void setKlineChartDataListener(WeipanQuotationCallback listener) {
		dataListener = listener;
	}

	public void setKlineRequestListener(HomeLandListener listener) {
		requestListener = listener;
	}

	public void clear() {
		bars.clear();
		selected = -1;
		postInvalidate();
	}

	/** Loads the bars of one period; a load still running is cancelled first. */
	public void loadData(String projectName, WeipanHttp.KlineReqEnum req, String fdm, String dateTime, String marsCid,
			String userId, String token, String mobile) {
		HttpLogger.cancelTask(loadTask);
		klineReq = req;
		loadTask = (LoadTask) new LoadTask().executeTask(projectName, fdm, dateTime, marsCid, userId, token, mobile);
	}

	private class LoadTask extends BaseAsyncTask<String, Void, List<MarketData>> {
		private Exception error;

		@Override
		protected void onPreExecute() {
			if (requestListener != null)
				requestListener.onLoadStart();
		}

		@Override
		protected List<MarketData> doInBackground(String... p) {
			try {
				// p holds loadData's arguments in order: p[0] projectName, p[1] fdm, p[2]
				// dateTime, p[3] marsCid, p[4] userId, p[5] token, p[6] mobile; getKlineUrl takes
				// them in its own order.
				String result = WeipanHttp.getInstance().getKlineUrl(p[0], klineReq, p[4], p[1], p[2], p[5], p[6], p[3], klineType);
				List<MarketData> list = new ArrayList<MarketData>();
				WeipanResponse response = new ResponseParser().parse(new JSONObject(result));
				// A response that is not a success, or one with no kline array, gives an empty
				// list, which empties the chart instead of reporting an error.
				if (response.isSuccess()) {
					JSONObject data = response.getDataJson();
					if (data.has("kline") && !data.isNull("kline")) {
						JSONArray array = data.getJSONArray("kline");
						MarketDataParser parser = new MarketDataParser();
						for (int i = 0; i < array.length(); i++)
							list.add(parser.parse(array.getJSONObject(i)));
					}
				}
				// Sorting comes before the rate loop, which falls back on the preceding bar in
				// this order.
				Collections.sort(list, new EntityPriceComparator(KlineChartView.this));
				// The change rate against the previous close (the bar before when none is sent),
				// which the screens show as the bar's rate.
				for (int i = 0; i < list.size(); i++) {
					MarketData bar = list.get(i);
					if (bar.getPrevClose() == 0 && i > 0)
						bar.setPrevClose(list.get(i - 1).getLast());
					// A previous close that is still zero, e.g. a first bar sent without one,
					// leaves auxValue1 as parsed. A previous close of 10 and a last of 10.5 give
					// 0.5 × 100 / 10 = 5.
					if (bar.getPrevClose() != 0)
						bar.setAuxValue1((bar.getLast() - bar.getPrevClose()) * 100 / bar.getPrevClose());
				}
				return list;
			} catch (Exception e) {
				error = e;
				return null;
			}
		}

		@Override
		protected void onPostExecute(List<MarketData> list) {
			// On failure the bars already shown stay; onLoadEnd is called in both cases.
			if (list == null) {
				HttpErrorHandler.handle(getContext(), error);
			} else {
				bars.clear();
				bars.addAll(list);
				selected = -1;
				invalidate();
			}
			if (requestListener != null)
				requestListener.onLoadEnd();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (touching) {
			if (event.getAction() == MotionEvent.ACTION_MOVE) {
				select(event.getX());
			} else if (event.getAction() != MotionEvent.ACTION_DOWN) {
				touching = false;
				selected = -1;
				getParent().requestDisallowInterceptTouchEvent(false);
				if (dataListener != null)
					dataListener.onResult(false, null);
				invalidate();
			}
			return true;
		}
		return gestureDetector.onTouchEvent(event);
	}

	private void select(float x) {
		if (bars.isEmpty())
			return;
		// A width of 300 with 60 bars gives 5 px per bar, so x = 123 picks bar 24. The clamp
		// handles a finger past either edge, e.g. x = -10 gives -2, which is raised to 0.
		int i = (int) (x / ((float) getWidth() / bars.size()));
		selected = Math.max(0, Math.min(bars.size() - 1, i));
		if (dataListener != null)
			dataListener.onResult(true, bars.get(selected));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float width = getWidth();
		// A strip one text line high at the bottom holds the dates; height is the plot area above
		// it.
		float textHeight = paint.getTextSize() + 4;
		float height = getHeight() - textHeight;
		paint.setColor(QuoteUtils.colorDivider);
		for (int i = 0; i <= 4; i++)
			canvas.drawLine(0, height * i / 4, width, height * i / 4, paint);
		int count = bars.size();
		if (count == 0 || height <= 0)
			return;
		// maxPrice also takes the three MA values so their lines fit under the top edge; minPrice
		// is the lowest low.
		maxPrice = bars.get(0).getHigh();
		minPrice = bars.get(0).getLow();
		for (MarketData bar : bars) {
			maxPrice = Math.max(maxPrice, Math.max(bar.getHigh(), Math.max(bar.getMa5(), Math.max(bar.getMa10(), bar.getMa20()))));
			minPrice = Math.min(minPrice, bar.getLow());
		}
		float step = width / count;
		for (int i = 0; i < count; i++) {
			MarketData bar = bars.get(i);
			float cx = step * i + step / 2;
			paint.setColor(QuoteUtils.colorForCompare(bar.getLast(), bar.getOpen()));
			canvas.drawLine(cx, y(bar.getHigh(), height), cx, y(bar.getLow(), height), paint);
			float top = y(Math.max(bar.getOpen(), bar.getLast()), height);
			// At least one pixel high, so a bar whose open equals its last still shows a body.
			float bottom = Math.max(top + 1, y(Math.min(bar.getOpen(), bar.getLast()), height));
			canvas.drawRect(cx - step * 0.4F, top, cx + step * 0.4F, bottom, paint);
			// Joins the previous bar's center to this one; drawMa drops a segment when either end
			// is not positive.
			if (i > 0) {
				MarketData prev = bars.get(i - 1);
				drawMa(canvas, cx - step, cx, prev.getMa5(), bar.getMa5(), QuoteUtils.colorGold, height);
				drawMa(canvas, cx - step, cx, prev.getMa10(), bar.getMa10(), QuoteUtils.colorPurple, height);
				drawMa(canvas, cx - step, cx, prev.getMa20(), bar.getMa20(), QuoteUtils.colorBlue, height);
			}
		}
		paint.setColor(QuoteUtils.colorGray);
		// Max price at top left, min price just above the label strip, and the first and last
		// dates in the bottom corners.
		canvas.drawText(QuoteUtils.formatDecimal(2, maxPrice), 2, textHeight, paint);
		canvas.drawText(QuoteUtils.formatDecimal(2, minPrice), 2, height - 4, paint);
		canvas.drawText(dateLabel(bars.get(0)), 2, getHeight() - 4, paint);
		String last = dateLabel(bars.get(count - 1));
		canvas.drawText(last, width - paint.measureText(last) - 2, getHeight() - 4, paint);
		if (selected >= 0 && selected < count) {
			paint.setColor(QuoteUtils.colorCyan);
			float cx = step * selected + step / 2;
			canvas.drawLine(cx, 0, cx, height, paint);
		}
	}

	private void drawMa(Canvas canvas, float x0, float x1, double v0, double v1, int color, float height) {
		if (v0 > 0 && v1 > 0) {
			paint.setColor(color);
			canvas.drawLine(x0, y(v0, height), x1, y(v1, height), paint);
		}
	}

	private float y(double price, float height) {
		// A flat range would divide by zero, so every price is then put at mid height.
		if (maxPrice == minPrice)
			return height / 2;
		// maxPrice maps to 0 and minPrice to height: with max 20, min 10 and height 200, a price
		// of 15 maps to 100.
		return (float) ((maxPrice - price) * height / (maxPrice - minPrice));
	}

	/** Intraday periods (5 to 60 minutes) show date and time, the others the date. */
	private String dateLabel(MarketData bar) {
		if (klineReq != null && KlineSwitchMap.KLINE_REQ_INDEX[klineReq.ordinal()] != 0)
			return QuoteUtils.formatDateTime(String.valueOf(bar.getDate()));
		return QuoteUtils.formatDate(String.valueOf(bar.getDate()), "/", false);
	}
}
