/*
 * Shows the stock keyboard over an empty chart frame. A pick loads either a time-share chart view
 * inside the frame or a K-line chart off screen. Both paths end in sendBitmap, which PNG-encodes
 * the picture and either returns it to the caller or starts the named screen, then closes.
 * selectedStock is set once: it blocks a second pick and keeps onPopDismiss from closing the
 * screen while a chart loads.
 */
package com.lorvario.social.view;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lorvario.R;
import com.lorvario.callback.DataCallback;
import com.lorvario.keyboard.StockKeyboard;
import com.lorvario.keyboard.model.StockInfo;
import com.lorvario.quotation.kline.KlineChart;
import com.lorvario.quotation.stock.StockMinuteChart;
import com.lorvario.ui.TJRBaseActionBarActivity;
import com.lorvario.util.AppUtils;
import com.lorvario.util.TimeUtil;
import com.lorvario.util.ViewUtil;

import java.util.Date;

/**
 * Attaches a chart picture to a post: the stock keyboard picks an index or a stock, its chart is
 * drawn and the picture ("bitmap", PNG bytes) goes to the screen named by "gotoActivity", or back
 * to the caller with result code 1312 when none is named.
 * "type" follows the publish menus: 0 index time-share, 1 stock time-share, 2 index K-line,
 * 3 stock K-line.
 */
public class TjrsocialStockMenuActivity extends TJRBaseActionBarActivity implements
		StockKeyboard.KeyboardListener, StockKeyboard.PopDismissListener, KlineChart.OnBitmapReadyListener {

	private int type;
	private String gotoActivity;
	private int resultType;
	private FrameLayout chartFrame;
	private StockMinuteChart minuteChart;
	private StockKeyboard keyboard;
	private StockInfo selectedStock;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			type = extras.getInt("type");
			gotoActivity = extras.getString("gotoActivity");
			// resultType is passed on only when gotoActivity names a screen.
			resultType = extras.getInt("resultType");
		}
		setContentView(ViewUtil.inflate(this, R.layout.social_stock_menu));
		chartFrame = (FrameLayout) findViewById(R.id.flStockChart);
		// guess: the index types (0, 2) let the keyboard list indexes, the stock types do not
		boolean index = type == 0 || type == 2;
		keyboard = new StockKeyboard(this, false, this, true, index, false, getRootLayout());
		keyboard.setLayoutSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		keyboard.setCallPopDismiss(this);
		keyboard.showKeyboard(chartFrame, Gravity.BOTTOM, 0, 0);
	}

	@Override
	public void onStockSelected(StockInfo stock) {
		// Only the first pick counts; later picks, during or after a chart load, are ignored.
		if (stock == null || selectedStock != null) {
			return;
		}
		selectedStock = stock;
		String code = stock.getMarketCode();
		showProgressDialog();
		// Types 0 and 1 draw a StockMinuteChart on this screen and report through MinuteLoaded;
		// types 2 and 3 use a KlineChart, which reports through onBitmapReady.
		if (type == 0 || type == 1) {
			minuteChart = new StockMinuteChart(this);
			if (type == 0) {
				// Type 0 is an index, so the chart is told it is not drawing a stock.
				minuteChart.setIsStock(false);
			}
			chartFrame.addView(minuteChart, new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			minuteChart.loadData(code, null, new MinuteLoaded());
		} else {
			// guess: drawn at the screen's width in 3:2, on the day's K-line up to today as the
			// stock lists ask for their K-line pictures
			int width = getScreenWidth();
			// The height is two thirds of the width, so a screen 1080 px wide gives a 1080 × 720
			// chart.
			new KlineChart(width, width * 2 / 3, code).loadKline(code, 0,
					TimeUtil.formatDay(new Date()), this);
		}
	}

	@Override
	public void onPopDismiss() {
		// Closing the keyboard without a pick leaves the screen.
		if (selectedStock == null) {
			finish();
		}
	}

	/** Time-share data loaded: the chart view is drawn into the picture. */
	private class MinuteLoaded implements DataCallback {
		@Override
		public void onStart() {
		}

		@Override
		public void onResult(Object result) {
			// A null result means nothing was loaded: the progress closes and the screen leaves
			// with no result set.
			if (result == null) {
				dismissProgressDialog();
				finish();
				return;
			}
			// The chart view on screen is itself captured into the picture.
			sendBitmap(AppUtils.captureViewBitmap(minuteChart));
		}
	}

	@Override
	public void onBitmapReady(Bitmap bitmap, String key) {
		sendBitmap(bitmap);
	}

	private void sendBitmap(Bitmap bitmap) {
		dismissProgressDialog();
		Bundle bundle = new Bundle();
		bundle.putByteArray("bitmap", AppUtils.bitmapToPngBytes(bitmap));
		if (gotoActivity == null) {
			// With no target screen, the picture goes back to the caller under result code 1312.
			setResult(1312, new Intent().putExtras(bundle));
		} else {
			// guess: resultType is the "type" the publish screen reads (0 returns to its caller)
			bundle.putInt("type", resultType);
			try {
				// The class name is looked up in this app's package; an unknown name shows a toast
				// instead of opening a screen.
				startActivity(new Intent().setClassName(this, gotoActivity).putExtras(bundle));
			} catch (ActivityNotFoundException e) {
				AppUtils.showShortToast("参数错误", this);
			}
		}
		// The screen finishes on every path, including after a failed start.
		finish();
	}
}
