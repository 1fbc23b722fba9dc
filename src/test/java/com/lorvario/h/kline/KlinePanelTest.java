/*
 * Builds the stock K-line panels on a plain Activity and feeds them bars from a local Backend on
 * the kline path. waitFor polls a text view while idling the main looper, because data arrives
 * from a background request. Native graphics mode makes drawing produce real pixels, so the candle
 * colours can be counted from a bitmap after a forced measure and layout. The tests cover the
 * latest-bar header and candle drawing, a stock with no bars, and switching to weekly bars through
 * the cycle dialog.
 */
package com.lorvario.h.kline;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.TestMainApplication;
import com.lorvario.chart.QuoteUtils;
import com.lorvario.h.chart.KlineChartView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import backend.Backend;

import static com.lorvario.Requests.count;
import static com.lorvario.Requests.first;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The K-line panels the chat's stock input shows (StockInputPanel: new KlinePanel(activity), then
 * setStockCode), their data served by the stand-in backend.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KlinePanelTest {
	private static final String KLINE = "/stock.service.example/tjrrt/kline.do";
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

	/** 25 daily bars from 2024-01-01, each closing 0.10 above the one before. */
	private static String bars() {
		// For bar i the close is 10 + 0.1·i, so the closes run from 10.00 to 12.40. The open is
		// always 0.05 lower than the close, the high is close + 0.2, the low is close − 0.25 and
		// the volume is 1000·(i+1).
		StringBuilder kline = new StringBuilder();
		for (int i = 0; i < 25; i++) {
			double close = 10 + i * 0.1;
			kline.append(String.format("%d,%.2f,%.2f,%.2f,%.2f,%d;", 20240101 + i, close - 0.05, close + 0.2,
					close - 0.25, close, 1000 * (i + 1)));
		}
		return "{\"fdm\":\"sh600000\",\"jc\":\"浦发银行\",\"kline\":\"" + kline + "\"}";
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/**
	 * Polls up to 50 times with a 100 ms sleep between tries, about five seconds in all, then
	 * asserts so that a timeout reports the text it last saw.
	 */
	private static void waitFor(View root, int id, String expected) throws InterruptedException {
		for (int i = 0; i < 50 && !expected.equals(text(root, id)); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(expected, text(root, id));
	}

	@Test
	public void showsTheLatestBarAndDrawsTheCandles() throws Exception {
		backend.put(KLINE, "findDateKlineBybAnda", bars());
		KlinePanel panel = new KlinePanel(activity);
		View root = panel.getRootView();
		// The panel has no parent to lay it out. Without this fixed 480×600 pass the chart would
		// have zero size and the bitmap below could not be created.
		root.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(600, MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 600);
		panel.setStockCode("sh600000");

		waitFor(root, R.id.tvRealprice, "12.40");
		assertEquals("浦发银行600000", text(root, R.id.tvStockName));
		assertEquals("0.81%", text(root, R.id.tvRate)); // 0.10 over 12.30
		assertEquals("0.10", text(root, R.id.tvAmt));
		// M5 is the mean of the last five closes, 12.0 to 12.4, which is 12.20. M20 is the mean of
		// the closes 10.5 to 12.4, which is (10.5 + 12.4) / 2 = 11.45.
		assertEquals("12.20", text(root, R.id.tvM5));
		assertEquals("11.45", text(root, R.id.tvM20));
		// The date label shows the last bar's stamp in yy/MM/dd form.
		assertEquals("24/01/25", text(root, R.id.tvDate));
		// The panel asks for 80 bars even though the server returns 25.
		assertEquals("80", first(backend, "findDateKlineBybAnda").params.get("num"));

		KlineChartView chart = (KlineChartView) ((RelativeLayout) root.findViewById(R.id.llKLine)).getChildAt(0);
		Bitmap bitmap = Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888);
		chart.draw(new Canvas(bitmap));
		// Every bar closes above its open: the whole range fits and all candles are red.
		assertEquals(12.6, chart.highPrice, 1e-9);
		assertEquals(9.75, chart.lowPrice, 1e-9);
		assertEquals((float) (2.85 / chart.priceHeight), chart.priceScale, 1e-6);
		int red = 0, green = 0;
		for (int x = 0; x < bitmap.getWidth(); x++)
			for (int y = 25; y < chart.priceHeight - 25; y++) { // between the high and low labels
				red += bitmap.getPixel(x, y) == QuoteUtils.RED ? 1 : 0;
				green += bitmap.getPixel(x, y) == QuoteUtils.GREEN ? 1 : 0;
			}
		assertTrue(red > 100);
		assertEquals(0, green);
	}

	@Test
	public void aStockWithoutBarsKeepsTheDashes() throws Exception {
		// An empty kline string gives no bars, so the header keeps its placeholder dashes.
		backend.put(KLINE, "findDateKlineBybAnda", "{\"fdm\":\"sh600000\",\"kline\":\"\"}");
		KlinePanel panel = new KlinePanel(activity);
		panel.setStockCode("sh600000");
		// The loop waits for the request to arrive. awaitBackgroundTasks then makes sure the reply
		// has been handled before the text is checked, because otherwise the dashes would hold
		// even if handling had not yet run.
		for (int i = 0; i < 20 && count(backend, KLINE) == 0; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(TestMainApplication.awaitBackgroundTasks());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, count(backend, KLINE));
		assertEquals("----", text(panel.getRootView(), R.id.tvRealprice));
	}

	@Test
	public void periodDialogLoadsTheWeeklyBars() throws Exception {
		backend.put(KLINE, "findWeekDateKlineByNum", bars());
		KlineInfoPanel panel = new KlineInfoPanel(activity);
		panel.getView().findViewById(R.id.btnCycle).performClick();
		ListView items = (ListView) panel.cycleDialog.findViewById(R.id.lvList);
		// The cycle dialog offers five periods.
		assertEquals(5, items.getAdapter().getCount());
		// The stock code is set after the dialog is open but before a period is picked, so the
		// pick triggers the load for this stock.
		panel.setStockCode("sh600000");
		items.performItemClick(null, 2, 2); // 周线
		waitFor(panel.getView(), R.id.tvRealprice, "12.40");
		assertEquals("周线", ((TextView) panel.getView().findViewById(R.id.btnCycle)).getText().toString());
		boolean weekly = false;
		// The weekly method is looked up among all recorded requests, because the panel may
		// request other methods as well.
		for (Backend.Request r : backend.requests())
			weekly |= "findWeekDateKlineByNum".equals(r.params.get("method"));
		assertTrue(weekly);
	}
}
