/*
 * Lets the user pick a stock with an on-screen stock keyboard, then either returns it to the
 * caller or opens its category page. onCreate needs a non-empty Sreach extra, used as the title;
 * without it the activity finishes. Touching the input field makes StockTouchListener call
 * showKeyboard, and the keyboard reports the chosen stock through onStockSelected. The search
 * button checks the input text and that a stock was picked, then acts on the flag extra.
 */
package com.lorvario.paper.category;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.lorvario.R;
import com.lorvario.keyboard.StockKeyboard;
import com.lorvario.keyboard.model.StockInfo;
import com.lorvario.paper.NewsStandCategoryActivity;
import com.lorvario.paper.constant.PaperConstants;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.util.AppUtils;
import com.lorvario.util.IntentUtil;
import com.lorvario.util.TextLengthWatcher;
import com.lorvario.util.ViewUtil;

/**
 * 股票选择界面
 * 
 */
public class StockActivity extends TJRBaseActionBarSwipeBackActivity implements View.OnClickListener,
		StockKeyboard.KeyboardListener, TextLengthWatcher.RemainingLengthListener {
	private Button searchButton;
	private EditText stockInput;
	private View rootView;
	private TextLengthWatcher lengthChecker;
	private String keyword;
	private boolean returnSelection;
	private StockKeyboard keyboard;
	/**
	 * Set only by onStockSelected; the search button stops with a toast while it is null, even if
	 * text was typed.
	 */
	private StockInfo selectedStock;

	void showKeyboard(View anchor) {
		// The keyboard is built once, attached to the root layout and given
		// PaperConstants.marketPrefixes and the code sh000001; later touches only show it again.
		if (keyboard == null) {
			keyboard = new StockKeyboard(this, false, this,
					true, true, true, getRootLayout());
			keyboard.setLayoutSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			keyboard.setStockCodes(PaperConstants.marketPrefixes,
					new String[] { "sh000001" });
		}

		keyboard.showKeyboard(anchor, Gravity.BOTTOM, 0, 0);
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getIntent() != null) {
			if (getIntent().getExtras() != null) {
				if (getIntent().getExtras().containsKey("Sreach")) {
					keyword = getIntent().getExtras().getString("Sreach");
				}
				// true 时进入分类页，否则返回选中的股票
				if (getIntent().getExtras().containsKey("flag")) {
					returnSelection = getIntent().getExtras().getBoolean(
							"flag", false);
				}
			} else {
				AppUtils.showShortToast("参数错误", StockActivity.this);
				finish();
			}
		} else {
			AppUtils.showShortToast("参数错误", StockActivity.this);
			finish();
		}
		// The layout is only set when the keyword is non-empty; otherwise the activity finishes
		// without a content view.
		if (keyword == null || "".equals(keyword)) {
			AppUtils.showShortToast("参数错误", StockActivity.this);
			finish();
		} else {
			actionBar.setTitle(keyword);
			setContentView(createView());
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public View createView() {
		rootView = ViewUtil.inflate(this, R.layout.pp_paper_stock);
		searchButton = (Button) rootView.findViewById(R.id.btnSearch);
		searchButton.setOnClickListener(this);
		stockInput = (EditText) rootView.findViewById(R.id.etStock);
		stockInput.setOnTouchListener(new StockTouchListener(this));
		// Created with a limit of 15 and this activity as its onRemainingChanged listener;
		// validateInput asks it whether the text fits.
		lengthChecker = new TextLengthWatcher(15, this);
		return rootView;
	}

	public boolean validateInput() {
		boolean result = false;
		// The text checked is whatever the field holds, normally the string written by
		// onStockSelected.
		String stockName = stockInput.getText().toString().trim();
		if (stockName.equals("") || stockName == null) {
			AppUtils.showShortToast("请输入", StockActivity.this);
		} else if (!lengthChecker.isWithinLimit()) {
			AppUtils.showShortToast("标题不能超过15个中文", StockActivity.this);
		} else {
			AppUtils.hideKeyboard(this, stockInput);
			result = true;
		}
		return result;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btnBack:
			finish();
			break;
		case R.id.btnSearch:
			if (validateInput()) {
				if (selectedStock == null) {
					AppUtils.showShortToast("请输入", StockActivity.this);
					break;
				}
				if (!returnSelection) {
					// Result mode reuses the starting intent and returns the stock's market code
					// and getFdm value as fullcode and fullname, with result code 0x456.
					Intent intent = getIntent();
					intent.putExtra("fullcode", selectedStock.getMarketCode());
					intent.putExtra("fullname", selectedStock.getFdm());
					setResult(0x456, intent);
					finish();
				} else {
					Bundle bundle=new Bundle();
					bundle.putString("fullcode", selectedStock.getMarketCode());
					bundle.putString("fullname", selectedStock.getFdm());
					IntentUtil.startActivity(StockActivity.this, NewsStandCategoryActivity.class,bundle);
				}
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onRemainingChanged(int remaining) {
		if (remaining < 0) {
			AppUtils.showShortToast("超过15个中文", StockActivity.this);
		}
	}

	@Override
	public void onStockSelected(StockInfo stock) {
		selectedStock = stock;
		// The field shows the getFdm value followed by the market code in parentheses, and this
		// text is what validateInput later checks.
		stockInput.setText(stock.getFdm() + "(" + stock.getMarketCode() + ")");
	}
}
