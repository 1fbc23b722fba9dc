/*
 * Robolectric tests for the minute-chart views: the stock view and the index view, each built on a
 * plain Activity. Each test starts a fresh Backend, sets lorvario.backend to its URL and registers
 * the JSON or text replies. It then lays out the view at a fixed width and calls loadStock. The
 * test polls the main looper until the quote text arrives, then checks the formatted fields, the
 * request params and the chart's price range; native graphics mode lets a chart be drawn to a
 * bitmap and its pixels counted.
 */
package com.lorvario.stockchart;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.TestMainApplication;
import com.lorvario.chart2.MinuteChartView;
import com.lorvario.chart2.SecondaryChartView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

import static com.lorvario.Requests.count;
import static com.lorvario.Requests.first;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The minute charts the chat's stock input shows (StockInputPanel: new StockShareTimeView(activity)
 * or new StockIndexView(activity), then loadStock), their data served by the stand-in backend.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MinuteChartTest {
	/**
	 * Every quote and minute method is served under this one path, told apart by method name.
	 */
	private static final String REAL = "/stock.service.example";
	private Backend backend;
	private Activity activity;

	@Before
	public void setUp() {
		backend = Backend.start();
		System.setProperty("lorvario.backend", backend.baseUrl());
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void tearDown() {
		System.clearProperty("lorvario.backend");
		backend.stop();
	}

	/**
	 * Fixes the width at 480 and lets the height grow up to 800. Without it the charts would have
	 * no size and the bitmap below could not be made.
	 */
	private static void lay(View root) {
		root.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(800, MeasureSpec.AT_MOST));
		root.layout(0, 0, 480, root.getMeasuredHeight());
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/**
	 * Up to 50 tries of a 100 ms real sleep, then runs whatever is due on the main looper without
	 * advancing its clock. The assert reports the last text seen.
	 */
	private static void waitFor(View root, int id, String expected) throws InterruptedException {
		for (int i = 0; i < 50 && !expected.equals(text(root, id)); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(expected, text(root, id));
	}

	@Test
	public void stockMinuteChartShowsQuoteOrderBookAndLines() throws Exception {
		// The quote sits under the full code and the minute line under "min_" plus that code, as
		// semicolon-separated records of four comma-separated numbers.
		backend.put(REAL, "getStockMinTime", "{\"sh600000\":{\"fdm\":\"sh600000\",\"dm\":\"600000\",\"jc\":\"浦发银行\","
				+ "\"zrsp\":10,\"jrkp\":10.1,\"zjcj\":10.5,\"zgcj\":10.6,\"zdcj\":9.9,\"cjsl\":1500,\"cjje\":15500,"
				+ "\"mcjg1\":10.51,\"mcsl1\":1200,\"mcjg2\":10.52,\"mcsl2\":800,\"mrjg1\":10.5,\"mrsl1\":3000,"
				+ "\"mrjg2\":10.49,\"mrsl2\":500,\"time\":\"09:32:10\"},"
				+ "\"min_sh600000\":\"10.1,500,5050,930;10.3,1000,10200,931;10.5,1500,15500,932\","
				+ "\"detailsEntity\":{\"time\":\"15:02:10\",\"zjcj\":10.5,\"cjsl\":500,\"nat\":\"B\"}}");
		StockShareTimeView view = new StockShareTimeView(activity);
		View root = view.getView();
		lay(root);
		view.loadStock("sh600000");

		waitFor(root, R.id.tvPrice, "10.50");
		assertEquals("浦发银行600000", text(root, R.id.tvStockName));
		// The change is 10.5 − 10 = 0.50, and the rate is 0.50 / 10 = 5.00%.
		assertEquals("0.50", text(root, R.id.tvAmt));
		assertEquals("5.00%", text(root, R.id.tvRate));
		assertEquals("10.51", text(root, R.id.tvS1Price));
		// The ask volume 1200 is shown as 12, divided by 100.
		assertEquals("12", text(root, R.id.tvS1Volume));
		assertEquals("10.49", text(root, R.id.tvB2Price));
		assertEquals("15:00", text(root, R.id.tvTime)); // after the close: the closing time
		assertEquals("B", text(root, R.id.tvNature));
		assertEquals("sh600000", first(backend, "getStockMinTime").params.get("fullcode"));
		// A dialog was shown while loading, and it must be gone once the data is in.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		SecondaryChartView chart = (SecondaryChartView) ((ViewGroup) root.findViewById(R.id.llDrawShareTime))
				.getChildAt(0);
		assertTrue(chart.ready);
		// The range is symmetric about the previous close: 10 ± 0.6.
		assertEquals(10.6f, chart.maxPrice, 1e-4);
		assertEquals(9.4f, chart.minPrice, 1e-4);
		// Drawing onto a bitmap of the laid-out size gives real pixels only because of the native
		// graphics mode.
		Bitmap bitmap = Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888);
		chart.draw(new Canvas(bitmap));
		int yellow = 0;
		for (int x = 0; x < bitmap.getWidth(); x++)
			for (int y = 0; y < bitmap.getHeight(); y++)
				yellow += bitmap.getPixel(x, y) == Color.YELLOW ? 1 : 0;
		assertTrue(yellow > 0); // the average-price line
	}

	@Test
	public void fundPricesShowThreeDecimals() throws Exception {
		// With a price of 2.512 the text keeps three decimals, so the change is 2.512 − 2.5 =
		// 0.012.
		backend.put(REAL, "getStockMinTime", "{\"sh510050\":{\"fdm\":\"sh510050\",\"dm\":\"510050\",\"jc\":\"50ETF\","
				+ "\"zrsp\":2.5,\"zjcj\":2.512},\"min_sh510050\":\"2.5,500,1250,930;2.512,800,2010,931\"}");
		StockShareTimeView view = new StockShareTimeView(activity);
		View root = view.getView();
		lay(root);
		view.loadStock("sh510050");
		waitFor(root, R.id.tvPrice, "2.512");
		assertEquals("0.012", text(root, R.id.tvAmt));
	}

	@Test
	public void unknownStockKeepsTheDashes() throws Exception {
		// No reply is registered for this code, so the load gets nothing usable.
		StockShareTimeView view = new StockShareTimeView(activity);
		lay(view.getView());
		view.loadStock("sh699999");
		// Waits until the request has at least been made, so the background task exists before it
		// is awaited.
		for (int i = 0; i < 30 && count(backend, REAL) == 0; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Waits for the background work to finish, then idles so any result posted to the main
		// thread is applied before the dashes are checked.
		assertTrue(TestMainApplication.awaitBackgroundTasks());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("--------", text(view.getView(), R.id.tvPrice));
		assertEquals("------", text(view.getView(), R.id.tvStockName));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void indexChartShowsCountsAndLoadsBothLines() throws Exception {
		backend.put(REAL, "getIndexMinTime", "{\"sh000001\":{\"fdm\":\"sh000001\",\"dm\":\"000001\",\"jc\":\"上证指数\","
				+ "\"zrsp\":3000,\"zjcj\":3030,\"zgcj\":3040,\"zdcj\":2990,\"cjsl\":100000,\"cjje\":250000000,"
				+ "\"time\":\"10:00:00\"},\"rise\":\"800\",\"down\":\"300\",\"ping\":\"100\","
				+ "\"sh01\":{\"result\":\"3010\",\"time\":\"10:00:00\",\"max\":\"3045\",\"min\":\"2985\"}}");
		// The minute line here is plain text with a trailing semicolon, not JSON.
		backend.put(REAL, "getStockMinTime", "3000,0,100000,930;3020,0,200000,931;3030,0,300000,932;");
		backend.put(REAL, "getExtraMinTime", "3001,930;3010,931;");
		StockIndexView view = new StockIndexView(activity);
		View root = view.getView();
		lay(root);
		view.loadStock("sh000001");

		// The rate is (3030 − 3000) / 3000 = 1.00%, and the amount 250000000 is shown as 2.50 in
		// units of 10^8.
		waitFor(root, R.id.index_txt_price, "3030.00");
		assertEquals("1.00%", text(root, R.id.index_txt_rate));
		assertEquals("2.50亿", text(root, R.id.index_txt_cjje));
		assertEquals("800", text(root, R.id.index_txt_up));
		assertEquals("100", text(root, R.id.index_txt_ping));
		assertEquals("300", text(root, R.id.index_txt_down));
		// The market param matches the key of the market block in the reply.
		assertEquals("sh01", first(backend, "getIndexMinTime").params.get("market"));
		MinuteChartView chart = (MinuteChartView) ((ViewGroup) root.findViewById(R.id.ll_sharetimepain)).getChildAt(0);
		// The chart loads two lines separately, so both flags must be set before the range is
		// final.
		for (int i = 0; i < 50 && !(chart.mainReady && chart.extraReady); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(chart.mainReady && chart.extraReady);
		// The extra line's maximum widens the range, which stays symmetric about 3000.
		assertEquals(3045f, chart.maxPrice, 1e-2);
		assertEquals(2955f, chart.minPrice, 1e-2);
	}
}
