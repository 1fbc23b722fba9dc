/*
 * Builds an index intraday panel: a minute chart plus text fields for price, change, change
 * percent, turnover and the rise, flat and fall counts. loadStock maps the index code to a market
 * code, then starts an IndexLoadTask. The task shows placeholders and fetches the data off the
 * main thread. parseResponse stores the quote and counts in fields, and the same string goes to
 * the chart. onPostExecute then reports an error or starts the chart's further loads, and in both
 * cases redraws the text through updateQuote from those shared fields.
 */
package com.lorvario.stockchart;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvario.chart.LoadingDialogHelper;
import com.lorvario.chart.QuoteUtils;
import com.lorvario.chart2.MinuteChartView;
import com.lorvario.http.tjrcpt.TjrStockHttp;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.market.model.StockQuote;
import com.lorvario.market.model.json.QuoteParser;
import com.lorvario.R;

import org.json.JSONObject;

public class StockIndexView {
	private Context context;
	private LinearLayout chartContainer;

	private TextView stockNameText;
	private TextView priceText, amountText, rateText, turnoverText;
	private TextView upText, pingText, downText;

	private LoadingDialogHelper loadingIndicator;
	/**
	 * Rise, flat and fall counts as returned in the response; a response that lacks one leaves its
	 * earlier value in place.
	 */
	private String downValue, riseValue, pingValue;
	private IndexLoadTask loadTask;
	private MinuteChartView chart;
	private String stockCode, stockName, indexMarketCode;
	/**
	 * Last parsed quote; parseResponse replaces it only when the response has an entry under
	 * stockCode, so an older quote survives otherwise.
	 */
	private StockQuote quote;
	private View rootView;

	public StockIndexView(Context context) {
		this.context = context;
		loadingIndicator = new LoadingDialogHelper(context);
		initViews();
	}

	private void initViews() {
		if (rootView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
			rootView = inflater.inflate(R.layout.tjrstock_index_sharetime, null);
			chartContainer = (LinearLayout) rootView
					.findViewById(R.id.ll_sharetimepain);
			// The chart is created once here and added to the container, so every later load
			// reuses the same instance.
			chart = new MinuteChartView(context, 4, 4, false, false, true);
			chartContainer.addView(chart);

			priceText = (TextView) rootView.findViewById(R.id.index_txt_price);
			amountText = (TextView) rootView.findViewById(R.id.index_txt_amt);
			rateText = (TextView) rootView.findViewById(R.id.index_txt_rate);
			turnoverText = (TextView) rootView.findViewById(R.id.index_txt_cjje);
			upText = (TextView) rootView.findViewById(R.id.index_txt_up);
			pingText = (TextView) rootView.findViewById(R.id.index_txt_ping);
			downText = (TextView) rootView.findViewById(R.id.index_txt_down);
			stockNameText = (TextView) rootView.findViewById(R.id.tvStockName);
			stockNameText.setText(null);
		}
	}

	/**
	 * Does nothing for a null quote, so placeholders or earlier values stay; a null count leaves
	 * its own field unchanged. stockCode and stockName are taken from the quote only while still
	 * null.
	 */
	public void updateQuote(StockQuote quote, String downValue,
			String pingValue, String riseValue) {
		if (quote != null) {
			if (stockCode == null)
				stockCode = quote.getText1();
			if (stockName == null)
				stockName = quote.getText3();

			stockNameText.setText(quote.getText3() + quote.getText2());
			// Change stays 0 unless number3 and number1 are both positive; e.g. 3050.5 and 3000.0
			// give 50.5.
			double rising = 0.0f;
			if (quote.getNumber3() > 0.0f && quote.getNumber1() > 0.0f)
				rising = quote.getNumber3() - quote.getNumber1();
			double risingPrecent = QuoteUtils.calcChangePercent(quote);

			// One colour, picked from the percent rather than the change, is shared by price,
			// percent and change.
			int color = QuoteUtils.colorForChange(risingPrecent);

			priceText.setTextColor(color);
			rateText.setTextColor(color);
			amountText.setTextColor(color);

			priceText.setText(QuoteUtils.formatDecimal(2, quote.getNumber3()));
			rateText.setText(QuoteUtils.formatDecimal(2, risingPrecent) + "%");
			// Below, turnover (number5) chooses a unit by size: 250000000 gives 2.5 with 亿, 50000
			// gives 5 with 万, and 5000 shows as 50 after dividing by 100 and truncating to int.
			amountText.setText(QuoteUtils.formatDecimal(2, rising));

			if (quote.getNumber5() > 100000000)
				turnoverText.setText(QuoteUtils.formatDecimal(2,
						quote.getNumber5() / 100000000)
						+ "亿");
			else if (quote.getNumber5() > 10000)
				turnoverText.setText(QuoteUtils.formatDecimal(2,
						quote.getNumber5() / 10000)
						+ "万");
			else
				turnoverText.setText((int) (quote.getNumber5() / 100) + "");

			if (riseValue != null)
				upText.setText(riseValue);
			if (downValue != null)
				downText.setText(downValue);
			if (pingValue != null)
				pingText.setText(pingValue);
		}
	}

	public View getView() {
		return rootView;
	}

	/**
	 * Called before each load, so old values are not shown while the request runs.
	 */
	public void showPlaceholders() {
		priceText.setText("----");
		amountText.setText("----");
		rateText.setText("----");
		turnoverText.setText("----亿");
		upText.setText("----");
		pingText.setText("----");
		downText.setText("----");
		stockNameText.setText("----");
	}

	/**
	 * 加载指定指数的分时数据
	 * 
	 * @param p_stockCode
	 */
	public void loadStock(String p_stockCode) {
		// The previous load is cancelled through QuoteUtils.cancelTask before the new code is
		// stored and a new task is started.
		QuoteUtils.cancelTask(loadTask);
		stockCode = p_stockCode;

		// 将指数代码转换为请求使用的简写代码，未知代码按上证处理
		if ("sh000001".equals(stockCode))
			indexMarketCode = "sh01";
		else if ("sz399001".equals(stockCode))
			indexMarketCode = "sz01";
		else if ("sz399005".equals(stockCode))
			indexMarketCode = "sz05";
		else if ("sz399006".equals(stockCode))
			indexMarketCode = "sz06";
		else
			indexMarketCode = "sh01";
		// Started once the code and its market are set, since the request reads both.
		loadTask = (IndexLoadTask) new IndexLoadTask().executeTask();
	}

	/**
	 * Result is "1" on success and null on failure, with the cause kept in error for
	 * onPostExecute.
	 */
	private class IndexLoadTask extends BaseAsyncTask<Void, Void, String> {

		Exception error;

		@Override
		protected void onPreExecute() {
			// 初始化状态
			loadingIndicator.showLoading();
			// 清空报价和价格区间信息
			showPlaceholders();
		}

		/**
		 * Any exception, including one thrown by the chart's parse, is stored in error and turns
		 * the run into a failure; parseResponse catches its own JSON errors, so a malformed body
		 * alone does not fail the task.
		 */
		@Override
		protected String doInBackground(Void... arg0) {

			try {
				// 获取报价并解析，同时交给图表解析分时数据
				String data = TjrStockHttp.getInstance().getIndexMinTime(stockCode,
						indexMarketCode);
				parseResponse(data);
				if (chart != null)
					chart.parseQuote(data, stockCode, indexMarketCode);
				chart.postInvalidate();
				return "1";
			} catch (Exception e) {
				error = e;
				return null;
			}
		}

		@Override
		protected void onPostExecute(String data) {
			// On failure the loading indicator is dismissed here; on success it is handed to the
			// chart's two further loads instead.
			if (data == null) {
				// 网络报错
				HttpErrorHandler.handleError(context, error);
				loadingIndicator.dismissLoading();
			} else {
				chart.startMainLoad(loadingIndicator, stockCode);
				chart.startExtraLoad(loadingIndicator, stockCode);
			}
			// Runs on both paths; after a failure the fields still hold values from an earlier
			// load, or null, in which case updateQuote leaves the placeholders.
			updateQuote(quote, downValue, pingValue, riseValue);
		}
	}

	/**
	 * Returns the parsed object, or null for null content or any exception while parsing.
	 */
	private JSONObject parseResponse(String content) {
		JSONObject jo = null;
		if (content == null) {
			return null;
		}

		try {
			jo = new JSONObject(content);

			// 合并现价、涨跌额、涨跌幅数据
			if (jo.has(stockCode) && !jo.isNull(stockCode)) {
				// The quote is keyed by the full index code such as sh000001, not by
				// indexMarketCode.
				QuoteParser quoteParser = new QuoteParser();
				quote = quoteParser.parse(jo.getJSONObject(stockCode));
			}

			/**
			 * 涨的个数 平的个数 跌的个数
			 */
			if (jo.has("down") && !jo.isNull("down"))
				downValue = jo.getString("down");
			if (jo.has("rise") && !jo.isNull("rise"))
				riseValue = jo.getString("rise");
			if (jo.has("ping") && !jo.isNull("ping"))
				pingValue = jo.getString("ping");

		} catch (Exception e) {
			// 解析失败时返回null
			jo = null;
		}

		return jo;
	}
}
