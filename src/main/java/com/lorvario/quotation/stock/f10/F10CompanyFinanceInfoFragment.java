/*
 * Loads a stock's financial indicators in the background and shows them in a fixed set of text
 * views. onCreateView binds every view and starts the first load, and setStock reloads once the
 * fragment is added and both codes are non-empty. FinanceInfoLoadTask shows the progress bar,
 * fetches the getCompanyFinanceInfo data for stockCode and parses its CompanyFinanceInfo object
 * into info, then fillViews writes info into the views or blanks them all when info is null. The
 * info field is the state shared between the background parse and the UI step.
 */
package com.lorvario.quotation.stock.f10;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.http.LorvarioApi;
import com.lorvario.http.exception.HttpException;
import com.lorvario.quotation.stock.f10.company.FinanceInfo;
import com.lorvario.quotation.stock.f10.company.parser.FinancialIndicatorsParser;
import com.lorvario.quotation.chart.QuoteUtils;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.util.AppUtils;
import com.lorvario.util.ViewUtil;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * Title:F10CompanyFinanceInfoFragment.java
 * </p>
 * <p>
 * Description: F10财务指标面板.
 * </p>
 */
public class F10CompanyFinanceInfoFragment extends F10BaseFragment {

	/**
	 * The loadTask.
	 */
	private FinanceInfoLoadTask loadTask;

	/**
	 * 财务实体
	 */
	private FinanceInfo info;

	/**
	 * FinancialIndicatorsParser.
	 */
	private FinancialIndicatorsParser parser;

	/**
	 * rootView.
	 */
	private View rootView;

	/**
	 * 每股收益.
	 */
	private TextView incomePerStockView;

	/**
	 * 每股资产.
	 */
	private TextView assetsPerStockView;

	/**
	 * 每股现金流.
	 */
	private TextView flowPerStockView;

	/**
	 * 每股公积金.
	 */
	private TextView reservePerStockView;

	/**
	 * 主营业务收入.
	 */
	private TextView mainRevenueView;

	/**
	 * 净利润.
	 */
	private TextView netProfitView;

	/**
	 * 总资产.
	 */
	private TextView totalAssetsView;

	/**
	 * 每股未分配利润.
	 */
	private TextView unprofitPerStockView;

	/**
	 * 净利润率.
	 */
	private TextView netProfitRateView;

	/**
	 * 销售毛利率.
	 */
	private TextView salesMarginRateView;

	/**
	 * 净资产收益率.
	 */
	private TextView netAssetsRateView;

	/**
	 * 财报日期.
	 */
	private TextView endTimeView;

	/**
	 * 市盈率.
	 */
	private TextView peRatioView;

	/**
	 * 市净率.
	 */
	private TextView pbRatioView;

	/**
	 * newInstance.
	 * 
	 * @return 返回
	 */
	public static F10CompanyFinanceInfoFragment newInstance() {
		return new F10CompanyFinanceInfoFragment();
	}

	@Override
	public void setStock(String code, String fullCode) {
		super.setStock(code, fullCode);
		// Before the fragment is added no load starts here; onCreateView performs it instead.
		if (isAdded()) {
			if (!TextUtils.isEmpty(code) && !TextUtils.isEmpty(fullCode)) {
				loadFinanceInfo();
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The parser must exist before the first task's background step calls parseFinanceInfo.
		parser = new FinancialIndicatorsParser();
	}

	/**
	 * onCreateView.
	 * 
	 * @param inflater
	 *            inflater
	 * @param container
	 *            container
	 * @param savedInstanceState
	 *            savedInstanceState
	 * @return 返回
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = ViewUtil.inflate(activity, R.layout.f10_dividends);
		incomePerStockView = (TextView) rootView.findViewById(R.id.tvIncomePerStock);
		assetsPerStockView = (TextView) rootView.findViewById(R.id.tvAssetsPerStock);
		flowPerStockView = (TextView) rootView.findViewById(R.id.tvFlowPerStock);
		reservePerStockView = (TextView) rootView.findViewById(R.id.tvReservePerStock);
		mainRevenueView = (TextView) rootView.findViewById(R.id.tvMainBusinessRevenue);
		netProfitView = (TextView) rootView.findViewById(R.id.tvNetProfit);
		totalAssetsView = (TextView) rootView.findViewById(R.id.tvTotalAssets);
		unprofitPerStockView = (TextView) rootView.findViewById(R.id.tvUnprofitPerStock);
		netProfitRateView = (TextView) rootView.findViewById(R.id.tvNetProfitRate);
		salesMarginRateView = (TextView) rootView.findViewById(R.id.tvSalesMarginRate);
		netAssetsRateView = (TextView) rootView.findViewById(R.id.tvNetAssetsRate);
		endTimeView = (TextView) rootView.findViewById(R.id.tvEndTime);
		peRatioView = (TextView) rootView.findViewById(R.id.tvPeratio);
		pbRatioView = (TextView) rootView.findViewById(R.id.tvPbratio);
		// Every view field above must be bound before this load, since fillViews and clearViews
		// write to all of them.
		loadFinanceInfo();
		return rootView;
	}

	/**
	 * 加载财务指标.
	 */
	public void loadFinanceInfo() {
		AppUtils.cancelTask(loadTask);
		// The previous task goes to AppUtils.cancelTask before a new one starts; stockCode is
		// passed as params[0].
		loadTask = (FinanceInfoLoadTask) new FinanceInfoLoadTask().executeTask(new String[] { stockCode });
	}

	/**
	 * 正在加载框.
	 * 
	 * @param vis
	 *            vis
	 */
	public void showLoading(int vis) {
		// Finds the progress bar in rootView, so it works only after onCreateView.
		rootView.findViewById(R.id.pb).setVisibility(vis);
	}

	/**
	 * clearViews.
	 */
	private void clearViews() {
		// Setting null text empties each view, so a failed or empty load shows blanks rather than
		// the previous stock's figures.
		incomePerStockView.setText(null);
		assetsPerStockView.setText(null);
		flowPerStockView.setText(null);
		reservePerStockView.setText(null);
		mainRevenueView.setText(null);
		netProfitView.setText(null);
		totalAssetsView.setText(null);
		unprofitPerStockView.setText(null);
		netProfitRateView.setText(null);
		salesMarginRateView.setText(null);
		netAssetsRateView.setText(null);
		endTimeView.setText(null);
		peRatioView.setText(null);
		pbRatioView.setText(null);
	}

	/**
	 * Fill views.
	 */
	private void fillViews() {
		if (info != null) {
			// Per-share values and ratios use two decimal places, while main revenue, net profit
			// and total assets use none.
			incomePerStockView.setText(QuoteUtils.formatDecimal(2, info.incomePerStock));
			assetsPerStockView.setText(QuoteUtils.formatDecimal(2, info.assetsPerStock));
			flowPerStockView.setText(QuoteUtils.formatDecimal(2, info.flowPerStock));
			reservePerStockView.setText(QuoteUtils.formatDecimal(2, info.reservePerStock));
			mainRevenueView.setText(QuoteUtils.formatDecimal(0, info.mainRevenue));
			netProfitView.setText(QuoteUtils.formatDecimal(0, info.netProfit));
			totalAssetsView.setText(QuoteUtils.formatDecimal(0, info.totalAssets));
			unprofitPerStockView.setText(QuoteUtils.formatDecimal(2, info.unprofitPerStock));
			netProfitRateView.setText(QuoteUtils.formatDecimal(2, info.netProfitRate));
			salesMarginRateView.setText(QuoteUtils.formatDecimal(2, info.salesMarginRate));
			netAssetsRateView.setText(QuoteUtils.formatDecimal(2, info.netAssetsRate));
			// endTime is converted to a string first, and AppUtils.formatDateWithSeparator formats
			// it with a dash as separator.
			endTimeView.setText(AppUtils.formatDateWithSeparator(String.valueOf(info.endTime), "-", true));
			peRatioView.setText(QuoteUtils.formatDecimal(2, info.peRatio));
			pbRatioView.setText(QuoteUtils.formatDecimal(2, info.pbRatio));
		} else {
			// info is null after a missing object, a null response or a failed request.
			clearViews();
		}
	}

	/**
	 * parseFinanceInfo.
	 * 
	 * @param result
	 *            .
	 * @throws JSONException
	 *             .
	 */
	private void parseFinanceInfo(String result) throws JSONException {
		AppUtils.logMessage(1, "result=" + result);
		// A null response clears info; a response without CompanyFinanceInfo also clears
		// info.
		if (result != null) {
			// new JSONObject throws JSONException on malformed text before info is assigned, so
			// parsing alone would leave info holding its previous value.
			JSONObject jsonObject = new JSONObject(result);
			if (jsonObject.has("CompanyFinanceInfo") && !jsonObject.isNull("CompanyFinanceInfo")) {
				// The nested object replaces jsonObject and is what the parser reads.
				jsonObject = jsonObject.getJSONObject("CompanyFinanceInfo");
				info = parser.parse(jsonObject);
			} else {
				info = null;
			}
		} else {
			info = null;
		}
	}

	/**
	 * 加载任务.
	 * <p>
	 * Title:F10CompanyFinanceInfoFragment.java
	 * </p>
	 */
	private class FinanceInfoLoadTask extends BaseAsyncTask {

		/** The error. */
		Exception error;

		@Override
		protected void onPreExecute() {
			showLoading(View.VISIBLE);
		}

		@Override
		protected Object doInBackground(Object[] params) {
			return requestFinanceInfo((String[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			// The background step always returns null, so this cast only fits showResult's
			// signature.
			showResult((Void) result);
		}

		/**
		 * Request finance info.
		 * 
		 * @param params
		 *            the params
		 * @return null
		 */
		protected Void requestFinanceInfo(String... params) {
			try {
				// Errors are stored; on error the panel is blanked instead of showing old
				// figures.
				String content = LorvarioApi.getInstance().fetchCompanyByType("getCompanyFinanceInfo", params[0], null);
				parseFinanceInfo(content);
			} catch (JSONException e) {
				// error belongs to this task only; each load builds a new task, so it starts null.
				error = e;
			} catch (HttpException e) {
				error = e;
			}
			return null;
		}

		/**
		 * Show result.
		 * 
		 * @param result
		 *            the result
		 */
		protected void showResult(Void result) {
			// For example, a malformed response arriving after a good one leaves the old info in
			// memory until this line clears it.
			if (error != null) {
				info = null;
			}
			fillViews();
			// The progress bar hides on success and failure alike.
			showLoading(View.GONE);
		}
	}
}
