/*
 * Shows one financial product, identified by the code passed in the launching intent. onCreate
 * wires the views and a scrollable ruler, then loadDetail runs LoadDetailTask. That task fetches
 * and parses the product on a background thread into detail and fills the views on the UI thread.
 * Typing an amount and scrolling the ruler update each other through AmountTextWatcher and
 * ScrollPositionListener, which both read detail and graduationView. A Timer started after each
 * load sends ticks through countdownHandler, which moves startTime toward endTime and stops the
 * timer when they meet.
 */
package com.lorvario.app.licai;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.http.tjrcpt.FinancialApi;
import com.lorvario.microinterviews.util.ui.ScrollViewCustom;
import com.lorvario.pay.model.FinancialProductInfo;
import com.lorvario.pay.model.FinancialProductInfoParser;
import com.lorvario.quotation.chart.QuoteUtils;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.util.AppUtils;
import com.lorvario.util.IntentUtil;
import com.lorvario.util.JsonParamUtil;
import com.lorvario.web.CommonWebViewActivity;

import java.text.NumberFormat;
import java.util.Timer;

import org.json.JSONObject;

public class FinancialDetailActivity extends TJRBaseActionBarSwipeBackActivity {

	private String pageTitle;

	EditText moneyInput;
	private Button sendButton;

	TextView profitText;
	TextView bankProfitText;
	private ProgressBar progressBar;
	private TextView totalMoneyText;
	private TextView remainMoneyText;
	private TextView buyMoneyText;
	private TextView bankRateText;
	private TextView profitDescText;
	private TextView saleCompanyText;
	TextView timeText;
	private TextView timeFirstText;
	private TextView profitView;
	private TextView termView;
	private TextView termDateText;
	private TextView fundNameText;
	private TextView proDescText;
	private ImageView fundNameArrow;
	private TextView tradeUrlText;
	private TextView btnText;
	private LinearLayout fundNameLayout;
	private LinearLayout proDescLayout;

	private ImageView proDescArrow;
	/**
	 * Null until a load succeeds. fetchDetail writes it on the background thread; afterwards
	 * showDetail, the click handler and AmountTextWatcher read it on the UI thread.
	 */
	FinancialProductInfo detail;

	private LoadDetailTask loadTask;
	private String code;
	private Bundle extras;

	GraduationView graduationView;
	private FrameLayout numberFrame;
	ScrollViewCustom scrollView;

	/**
	 * Created with the field, on the thread that constructs the activity, so its messages are
	 * handled there. CountdownTask posts to it from the timer thread.
	 */
	Handler countdownHandler = new CountdownHandler(this);
	Timer countdownTimer;

	/**
	 * startTime is the current time and endTime the target, both taken from the server reply.
	 * formatCountdown treats their difference as milliseconds, and each tick adds 1000 to
	 * startTime.
	 */
	long startTime;
	long endTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		extras = getIntent().getExtras();
		if (extras != null) {
			code = extras.getString("code");
			pageTitle = extras.getString("title");
			if (!TextUtils.isEmpty(pageTitle)) {
				actionBar.setTitle(pageTitle);
			}
		}
		// Without a code the product cannot be loaded, so the activity ends before any view is set
		// up.
		if (null == code) {
			finish();
			return;
		}
		ButtonClickHandler buttonClickHandler = new ButtonClickHandler();
		setContentView(R.layout.pay_licai_detail);

		moneyInput = (EditText) findViewById(R.id.edPay);
		sendButton = (Button) findViewById(R.id.btnSend);
		sendButton.setOnClickListener(buttonClickHandler);

		profitText = (TextView) findViewById(R.id.tvshouyi);
		bankProfitText = (TextView) findViewById(R.id.tvBankshouyi);
		progressBar = (ProgressBar) findViewById(R.id.pbMoney);
		totalMoneyText = (TextView) findViewById(R.id.tvtotalMoney);
		remainMoneyText = (TextView) findViewById(R.id.tvremainMoney);
		buyMoneyText = (TextView) findViewById(R.id.tvbuyMoney);
		bankRateText = (TextView) findViewById(R.id.tvbankRate);

		profitDescText = (TextView) findViewById(R.id.tvProfitDesc);

		timeText = (TextView) findViewById(R.id.tvTime);
		timeFirstText = (TextView) findViewById(R.id.tvTimefirst);
		saleCompanyText = (TextView) findViewById(R.id.tvsaleCompany);
		profitView = (TextView) findViewById(R.id.tvprofit);
		termView = (TextView) findViewById(R.id.tvterm);
		fundNameText = (TextView) findViewById(R.id.tvfundName);
		proDescText = (TextView) findViewById(R.id.tvproDesc);
		tradeUrlText = (TextView) findViewById(R.id.tvTradeUrl);
		tradeUrlText.setOnClickListener(buttonClickHandler);
		proDescArrow = (ImageView) findViewById(R.id.ivproDesc);
		termDateText = (TextView) findViewById(R.id.tvTermDate);
		btnText = (TextView) findViewById(R.id.tvBtnText);
		btnText.setOnClickListener(buttonClickHandler);
		fundNameLayout = (LinearLayout) findViewById(R.id.llfundName);
		fundNameLayout.setOnClickListener(buttonClickHandler);

		proDescLayout = (LinearLayout) findViewById(R.id.llproDesc);
		proDescLayout.setOnClickListener(buttonClickHandler);

		fundNameArrow = (ImageView) findViewById(R.id.ivfundName);

		scrollView = (ScrollViewCustom) findViewById(R.id.svCustom);
		graduationView = new GraduationView(this);
		numberFrame = (FrameLayout) findViewById(R.id.flNum);
		// The ruler is three screens wide, so with 100 divisions each step is 3% of the screen
		// width.
		graduationView.setLayoutParams(new FrameLayout.LayoutParams(getScreenWidth()
				+ getScreenWidth() * 2, FrameLayout.LayoutParams.MATCH_PARENT));
		graduationView.postInvalidate();
		numberFrame.addView(graduationView);
		// Leaves half a screen of space before the ruler's zero and after its far end.
		numberFrame.setPadding(getScreenWidth() / 2, 0, getScreenWidth() / 2, 0);

		// The watcher is attached before loadDetail, so the amount that showDetail writes also
		// passes through it.
		moneyInput.addTextChangedListener(new AmountTextWatcher(FinancialDetailActivity.this));

		scrollView.setOnTouchListener(new ScrollTouchListener(
				FinancialDetailActivity.this));


		scrollView.setOnScrollStopListner(new ScrollPositionListener(
				FinancialDetailActivity.this));

		loadDetail();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (countdownHandler != null)
			countdownHandler.removeCallbacks(null);

		// Cancelling the timer stops further ticks from reaching a destroyed activity.
		if (countdownTimer != null) {
			countdownTimer.cancel();
			countdownTimer = null;
		}

	}

	public void loadDetail() {
		// A reload first cancels the previous task through AppUtils.cancelTask, then keeps the new
		// task in loadTask for the next reload.
		AppUtils.cancelTask(loadTask);
		loadTask = (LoadDetailTask) new LoadDetailTask().start(new Void[0]);
	}

	/**
	 * fetchDetail runs in the background and stores its outcome in detail, errorMessage and
	 * errorCode rather than in the result, which is always null. showDetail then renders that
	 * outcome on the UI thread.
	 */
	class LoadDetailTask extends BaseAsyncTask {
		/**
		 * Exposes the outer activity so CountdownTask can reach countdownHandler.
		 */
		final FinancialDetailActivity activity = FinancialDetailActivity.this;
		private String errorMessage;
		private int errorCode;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog();
		}

		@Override
		protected Object doInBackground(Object[] params) {
			return fetchDetail((Void[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			showDetail((String) result);
		}

		protected void showDetail(String successInfo) {
			super.onPostExecute(successInfo);
			// The toast and the rendering below are independent: a failed reply shows its message,
			// and any detail already held is still drawn.
			if (errorMessage != null) {
				AppUtils.showToastWithGravity(FinancialDetailActivity.this,
						errorMessage, Gravity.BOTTOM);
			}
			if (detail != null) {
				try {

					// Only status 1 enables the buy button; every other status shows it greyed out
					// and disabled.
					switch (detail.status) {
					case 1:
						sendButton.setTextColor(Color.WHITE);
						sendButton.setBackgroundResource(R.color.c0093fb);
						sendButton.setEnabled(true);
						break;

					default:
						sendButton.setTextColor(Color.WHITE);
						sendButton.setBackgroundResource(R.color.cbfbfbf);
						sendButton.setEnabled(false);
						break;
					}

					profitView.setText("" + detail.profit);
					termView.setText(detail.term + "天");
					termDateText.setText("预计" + detail.term + "天可赚(元)");

					if (!TextUtils.isEmpty(detail.buttonText)) {
						btnText.setText(detail.buttonText);
						btnText.setVisibility(View.VISIBLE);
					} else {
						btnText.setVisibility(View.GONE);
					}

					fundNameText
							.setText(detail.fundName);
					proDescText.setText(detail.productDesc);
					saleCompanyText.setText(detail.saleCompany);
					profitDescText.setText(detail.profitDesc);
					bankRateText.setText(detail.bankRate + "倍");
					buyMoneyText.setText(detail.buyMoney + "元");
					totalMoneyText.setText(""
							+ QuoteUtils.formatAmount(detail.totalMoney));
					// The remaining amount uses the default-locale number format with grouping
					// separators, unlike the total, which goes through QuoteUtils.
					NumberFormat nf = NumberFormat.getNumberInstance();
					String remainMoney = nf.format(detail.remainMoney);
					remainMoneyText.setText(remainMoney);
					// A remaining amount of zero fills the bar; otherwise the bar shows the sold
					// share of the total.
					if (detail.remainMoney == 0) {
						progressBar.setProgress(100);
					} else {
						// For example, a total of 1000000 with 250000 remaining gives 750000 ×
						// 100.0 / 1000000 = 75.
						progressBar
								.setProgress((int) ((detail.totalMoney - detail.remainMoney) * 100.0 / detail.totalMoney));
					}

					scrollView.scrollTo((int) (graduationView.pixelsPerStep*10), 0);

					// Setting 20 × stepValue (20000 by default) runs AmountTextWatcher, which
					// fills both profit labels and scrolls the ruler to step 20.
					moneyInput.setText(""
							+ graduationView.stepValue * 20);

					// Status 0 counts down to the sale start and relabels the time caption; every
					// other status counts down to endTs.
					switch (detail.status) {
					case 0:
						// The check reads endTs and curTs, but this branch parses
						// startTime, so an empty startTime throws and is swallowed by the catch
						// below.
						if (!TextUtils.isEmpty(detail.endTs)
								&& !TextUtils.isEmpty(detail.curTs)) {
							startTime = Long.parseLong(detail.curTs);
							endTime = Long.parseLong(detail.startTime);
							timeText.setText(formatCountdown(endTime, startTime));
							timeFirstText.setText("开售时间");
						}

						break;

					default:
						if (!TextUtils.isEmpty(detail.endTs)
								&& !TextUtils.isEmpty(detail.curTs)) {
							startTime = Long.parseLong(detail.curTs);
							endTime = Long.parseLong(detail.endTs);
							timeText.setText(formatCountdown(endTime, startTime));
						}

						break;
					}
					// A finishing activity gets no timer. Any earlier timer is cancelled first, so
					// a reload leaves only one ticking. The first tick fires at once, then every
					// 1000 ms.
					if (!isFinishing()) {

						if (countdownTimer != null) {
							countdownTimer.cancel();
							countdownTimer = null;
						}
						countdownTimer = new Timer();
						countdownTimer.scheduleAtFixedRate(
								new CountdownTask(this), 0, 1000);
					}

				} catch (Exception e) {
				}

			}
			// The progress dialog is dismissed whether or not a product was loaded.
			dismissProgressDialog();

		}

		/**
		 * Runs on the background thread. Only a reply with success true and a data object sets
		 * detail; success false records code and msg instead. An exception ends the parse early
		 * and is caught, leaving whatever was already stored.
		 */
		protected String fetchDetail(Void... voids) {

			try {
				String result = FinancialApi.getInstance().fetchJhjrInfo(getApp().getCurrentUser()
						.getUserId(), code);
				if (!TextUtils.isEmpty(result)) {
					JSONObject jsonObject = new JSONObject(result);
					// The success flag is read only after JsonParamUtil confirms the key is
					// present.
					if (jsonObject != null
							&& JsonParamUtil.hasNonEmptyString(jsonObject,
									"success")) {
						boolean success = jsonObject.getBoolean("success");
						if (success) {
							if (JsonParamUtil
									.hasNonEmptyString(jsonObject, "data")) {

								detail = new FinancialProductInfoParser()
										.parse(jsonObject.getJSONObject("data"));
							}
						} else {
							if (JsonParamUtil.hasNonEmptyString(jsonObject,
									"code")) {
								errorCode = jsonObject.getInt("code");
							}

							if (JsonParamUtil.hasNonEmptyString(jsonObject,
									"msg")) {
								errorMessage = jsonObject.getString("msg");
							}

						}
					}

				}
			} catch (Exception e) {
			}
			return null;
		}

	}

	/**
	 * One listener serves the five clickable views and dispatches on the view id. The three link
	 * targets open the matching URL from detail in CommonWebViewActivity, and do nothing while
	 * detail or that URL is empty.
	 */
	private class ButtonClickHandler implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			Bundle args;
			switch (view.getId()) {

			case R.id.btnSend:
				if (detail != null && !TextUtils.isEmpty(detail.buyUrl)) {
					args = new Bundle();
					// CommonWebViewActivity is given the page under "urls" and its heading under
					// "title".
					args.putString(
							"urls",
							detail.buyUrl);
					args.putString("title", detail.proName);
					IntentUtil.startActivity((Context) FinancialDetailActivity.this,
							CommonWebViewActivity.class, args);
				}
				break;

			case R.id.tvBtnText:

				if (detail != null && !TextUtils.isEmpty(detail.proUrl)) {
					args = new Bundle();
					args.putString(
							"urls",
							detail.proUrl);
					args.putString("title", detail.buttonText);
					IntentUtil.startActivity((Context) FinancialDetailActivity.this,
							CommonWebViewActivity.class, args);
				}

				break;

			case R.id.llfundName:
				// The arrow's visibility holds the state: visible means the name is clipped to one
				// line. A tap then expands the name and hides the arrow, and the next tap reverses
				// both.
				if (fundNameArrow.getVisibility() == View.VISIBLE) {
					fundNameText.setMaxLines(Integer.MAX_VALUE);
					fundNameText.postInvalidate();
					fundNameArrow.setVisibility(View.GONE);
				} else {
					fundNameText.setMaxLines(1);
					fundNameText.postInvalidate();
					fundNameArrow.setVisibility(View.VISIBLE);
				}
				break;

			case R.id.llproDesc:
				// Same toggle for the product description, keyed on its own arrow.
				if (proDescArrow.getVisibility() == View.VISIBLE) {
					proDescText.setMaxLines(Integer.MAX_VALUE);
					proDescText.postInvalidate();
					proDescArrow.setVisibility(View.GONE);
				} else {
					proDescArrow.setVisibility(View.VISIBLE);
					proDescText.setMaxLines(1);
					proDescText.postInvalidate();
				}
				break;

			case R.id.tvTradeUrl:
				if (detail != null && !TextUtils.isEmpty(detail.tradeUrl)) {
					args = new Bundle();
					args.putString(
							"urls",
							detail.tradeUrl);
					args.putString("title", detail.proName);
					IntentUtil.startActivity((Context) FinancialDetailActivity.this,
							CommonWebViewActivity.class, args);
				}

				break;

			}
		}
	}

	/**
	 * Splits the time left into days, hours, minutes and seconds, each the remainder after the
	 * larger units; an end time already passed shows all zeros. For example, 90061000 ms gives
	 * 1天1小时1分1秒.
	 */
	public String formatCountdown(long endDate, long currentDate) {
		long interval = endDate - currentDate;
		if (interval < 0)
			interval = 0;
		StringBuilder builder = new StringBuilder();
		long days = interval / (1000 * 60 * 60 * 24);
		long hours = interval / (1000 * 60 * 60) - (days) * 24;
		long mins = interval / (1000 * 60) - (days) * 24 * 60 - hours * 60;
		long seconds = interval / (1000) - (days) * 24 * 60 * 60 - hours * 60
				* 60 - mins * 60;

		builder.append(days).append("天").append(hours).append("小时")
				.append(mins).append("分").append(seconds).append("秒");

		return builder.toString();
	}

}
