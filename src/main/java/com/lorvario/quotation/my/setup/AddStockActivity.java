/*
 * Lets the user search for stocks with a custom on-screen keyboard and add one to their own list.
 * The input field never opens the system keyboard; a tap on it, or the first window focus change,
 * shows a StockKeyboard that is built lazily and bound to the field. The keyboard sends its search
 * results to AddStockAdapter, and a picked stock opens that adapter's add dialog. The adapter's
 * result callback marks a change, so finish() reports RESULT_OK to the caller.
 */
package com.lorvario.quotation.my.setup;

import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.ListView;

import com.lorvario.R;
import com.lorvario.constant.GuideDrawables;
import com.lorvario.http.model2.ResultList;
import com.lorvario.keyboard.StockKeyboard;
import com.lorvario.keyboard.model.StockInfo;
import com.lorvario.quotation.my.setup.adapter.AddStockAdapter;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;

/**
 * 添加股票
 */
public class AddStockActivity extends TJRBaseActionBarSwipeBackActivity implements
		StockKeyboard.OnStockClickListener, StockKeyboard.OnSearchResultListener,
		AddStockAdapter.OnResultListener {

	private AddStockAdapter stockAdapter;
	/**
	 * Set after the first window focus change, so the keyboard opens automatically only once and
	 * not on every later focus gain.
	 */
	private boolean focusHandled;
	/**
	 * Set by any adapter result and read in finish() to choose the result code.
	 */
	private boolean resultChanged;
	private EditText inputView;
	private ListView stockList;
	private StockKeyboard keyboard;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.stock_addstock_activity);

		final InputClickListener clicker = new InputClickListener();
		inputView = (EditText) findViewById(R.id.etInput);
		// TYPE_NULL suppresses the system soft keyboard, so only StockKeyboard writes into the
		// field.
		inputView.setInputType(InputType.TYPE_NULL);

		stockList = (ListView) findViewById(R.id.lvStock);
		stockAdapter = new AddStockAdapter(this, getApp().getCurrentUser().getUserId(), this);
		stockList.setAdapter(stockAdapter);

		inputView.setOnClickListener(clicker);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (focusHandled == false) {
			showKeyboard(inputView);
			focusHandled = true;
		}

		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The keyboard exists only if showKeyboard ever ran. It is released only when the activity
		// is really finishing.
		if (isFinishing() && keyboard != null)
			keyboard.release();
		
	}

	private class InputClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.etInput:
				showKeyboard(v);
				break;
			}
		}
	}

	private void showKeyboard(View dock) {
		if (keyboard == null) {
			// Built once on first show and reused after that; this activity is passed as both the
			// click listener and the search listener.
			keyboard = new StockKeyboard(this, false, this, true, false, false, getRootLayout());
			keyboard.setLayoutSize(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			keyboard.bindInput(inputView, 8);
			keyboard.setChannelCodes(GuideDrawables.channelCodes, null);
			// The keyboard's own result list is hidden; results are shown in this activity's
			// ListView through onSearchResult.
			keyboard.setStockListVisibility(View.GONE);
			keyboard.setClickOKDismiss(false);
			keyboard.setOtherKeyboardAdapter(this);
		}

		keyboard.show(dock, Gravity.BOTTOM, 0, 0);
	}

	@Override
	public void onResult(boolean result) {
		// Both true and false results count as a change.
		resultChanged = true;
	}

	@Override
	public void finish() {
		if (resultChanged)
			setResult(RESULT_OK);
		super.finish();
	}

	@Override
	public void onStockClick(StockInfo stockInfo) {
		stockAdapter.showAddDialog(stockInfo);
	}

	@Override
	public void onSearchResult(ResultList<StockInfo> results) {
		if (stockAdapter != null) {
			stockAdapter.setItems(results);
		}
	}
}
