/*
 * Shows a stock's top shareholders under two tabs. One tab is backed by holders (requested as
 * "getStockholder") and the other by capitalHolders (requested as "getCurrcapitalStockholder"),
 * and showCapital tells which tab is active. Every load goes through loadData, which cancels the
 * running StockHolderLoadTask and starts one that fetches the raw response for the active tab's
 * type. On the main thread the task parses the response into the matching list and gives the
 * adapter the list of whichever tab is active by then, or reports the stored error. Tab clicks
 * reuse a non-empty list and fetch only when it is empty, so clearing a list forces a refetch.
 */
package com.lorvario.quotation.stock.f10;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.lorvario.R;
import com.lorvario.http.LorvarioApi;
import com.lorvario.http.exception.HttpException;
import com.lorvario.http.model2.ResultList;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.quotation.stock.f10.adapter.F10StockholderAdapter;
import com.lorvario.quotation.stock.f10.company.TopShareholder;
import com.lorvario.quotation.stock.f10.company.parser.TopShareholderParser;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.util.AppUtils;
import com.lorvario.util.ViewUtil;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 股东研究 Fragment,包含股东研究信息的容器
 *
 */


public class F10CompanyStockHolderFragment extends F10BaseFragment {


	private StockHolderLoadTask loadTask;

	private RelativeLayout shareholderTab;
	private RelativeLayout capitalTab;
	private ResultList<TopShareholder> holders;
	private ResultList<TopShareholder> capitalHolders;
	private F10StockholderAdapter adapter;
	private View rootView;
	private TopShareholderParser parser;
	/**
	 * True while the capital tab is active; it also chooses which request loadData sends.
	 */
	private boolean showCapital;
	private TopShareholder currentHolder;


	public static F10CompanyStockHolderFragment newInstance() {
        return new F10CompanyStockHolderFragment();
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.holders = new ResultList<TopShareholder>();
		this.capitalHolders = new ResultList<TopShareholder>();
		this.parser = new TopShareholderParser();
	}
	
	/**
	 * 设置股票编码及代码
	 *
	 * @param code
	 */
	@Override
	public void setStock(String code,String market) {
		super.setStock(code,market);
		// Only the inactive tab's list is cleared here. The active tab's list is refilled by
		// loadData below, while the cleared one makes the next switch to that tab fetch fresh data
		// instead of showing the old stock's holders.
		if (this.showCapital && this.holders != null) {
			this.holders.clear();
		}
		if (!this.showCapital && this.capitalHolders != null) {
			this.capitalHolders.clear();
		}
		if (isAdded() && !TextUtils.isEmpty(code)&&!TextUtils.isEmpty(market)) {
			loadData();
		}
	}
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.rootView = ViewUtil.inflate(getActivity(), R.layout.f10_stockholder);

		TabClickListener tabClickLisener = new TabClickListener();
		this.shareholderTab = ((RelativeLayout) this.rootView.findViewById(R.id.rlSDGD));
		// The shareholder tab starts selected, matching refresh() setting showCapital to false.
		this.shareholderTab.setSelected(true);
		this.capitalTab = ((RelativeLayout) this.rootView.findViewById(R.id.rlSDLTGD));
		ListView listView = (ListView) this.rootView.findViewById(R.id.lvStockHolder);
		this.adapter = new F10StockholderAdapter(activity);
		listView.setAdapter(this.adapter);


		this.shareholderTab.setOnClickListener(tabClickLisener);
		this.capitalTab.setOnClickListener(tabClickLisener);
		refresh();
		return this.rootView;
	}

	/**
	 * Resets to the shareholder list and reloads it. The adapter check skips loading until
	 * onCreateView has built the view.
	 */
	public void refresh() {
		this.showCapital = false;
		if (this.adapter != null) {
			adapter.clear();
			loadData();
		}
	}

	/**
	 * 是否显示进度条
	 * 
	 * @param visibility
	 *            View.GONE,View.VISIBLE,View.INVISIBLE
	 */
	public void showProgress(final int visibility) {
		this.rootView.findViewById(R.id.pb).setVisibility(visibility);
	}
	
	
	/**
	 *加载股东研究
	 */
	private void loadData() {
		AppUtils.cancelTask(loadTask);
		// showCapital is captured when the task is created, so the task requests and parses one
		// type even if the tab changes while it runs.
		loadTask = (StockHolderLoadTask) new StockHolderLoadTask(
				this.showCapital).executeTask(new String[] { this.stockCode });
	}

	

	/**
	 * 解析结果
	 * 
	 * @param result
	 * @param isCapital
	 * @throws JSONException
	 */

	private void parseHolders(String result, boolean isCapital) throws JSONException {

		// Only the target list is cleared, so the other tab's cached list survives.
		if (!isCapital) {
			if ((holders != null) && (holders.size() > 0)) {
				holders.clear();
			}
		} else {
			if ((capitalHolders != null) && (capitalHolders.size() > 0)) {
				capitalHolders.clear();
			}
		}
		// 解析并添加结果
		if ((result != null)) {
			JSONObject jsonObject = new JSONObject(result);
			// A missing or null "clist" leaves the target list empty. Otherwise each array element
			// becomes one TopShareholder, added in array order.
			if ((jsonObject.has("clist")) && (!jsonObject.isNull("clist"))) {

				JSONArray clistArr = jsonObject.getJSONArray("clist");

				if (!isCapital) {
					for (int i = 0, len = clistArr.length(); i < len; i++) {
						JSONObject tmpJSONObject = clistArr.getJSONObject(i);
						currentHolder = this.parser.parse(tmpJSONObject);
						holders.add(currentHolder);
					}
				} else {
					for (int i = 0, len = clistArr.length(); i < len; i++) {
						JSONObject tmpJSONObject = clistArr.getJSONObject(i);
						currentHolder = this.parser.parse(tmpJSONObject);
						capitalHolders.add(currentHolder);
					}
				}
			}
		}
	}

	/**
	 *Tab点击Listener
	 *
	 */
	private class TabClickListener implements View.OnClickListener {

		@Override
		public void onClick(View target) {
			switch (target.getId()) {
			case R.id.rlSDGD:
				// Example: on the capital tab with holders holding 10 entries, a click here shows
				// those 10 without a request. If holders is empty, loadData fetches
				// "getStockholder". Clicking the tab that is already active does nothing.
				if (F10CompanyStockHolderFragment.this.showCapital) {
					F10CompanyStockHolderFragment.this.showCapital = false;
					F10CompanyStockHolderFragment.this.shareholderTab
							.setSelected(true);
					F10CompanyStockHolderFragment.this.capitalTab
							.setSelected(false);
					F10CompanyStockHolderFragment.this.adapter.clear();
					if ((F10CompanyStockHolderFragment.this.holders != null)
							&& (F10CompanyStockHolderFragment.this.holders
									.size() > 0)) {
						F10CompanyStockHolderFragment.this.adapter
								.setData(F10CompanyStockHolderFragment.this.holders);
						F10CompanyStockHolderFragment.this.adapter
								.notifyDataSetChanged();
						// Leaving the switch here skips the loadData call below, because the
						// cached list is already shown.
						break;
					}

					F10CompanyStockHolderFragment.this.loadData();
				}
				break;
			case R.id.rlSDLTGD:
				// Mirrors the shareholder case, using capitalHolders and switching the next
				// request to "getCurrcapitalStockholder".
				if (!F10CompanyStockHolderFragment.this.showCapital) {
					F10CompanyStockHolderFragment.this.showCapital = true;
					F10CompanyStockHolderFragment.this.shareholderTab
							.setSelected(false);
					F10CompanyStockHolderFragment.this.capitalTab
							.setSelected(true);
					F10CompanyStockHolderFragment.this.adapter.clear();
					if ((F10CompanyStockHolderFragment.this.capitalHolders != null)
							&& (F10CompanyStockHolderFragment.this.capitalHolders
									.size() > 0)) {
						F10CompanyStockHolderFragment.this.adapter
								.setData(F10CompanyStockHolderFragment.this.capitalHolders);
						F10CompanyStockHolderFragment.this.adapter
								.notifyDataSetChanged();
						break;
					}

					F10CompanyStockHolderFragment.this.loadData();
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 	股东研究异步加载类
	 *
	 */

	private class StockHolderLoadTask extends BaseAsyncTask {
		Exception error;
		String response;
		boolean circulating;

		public StockHolderLoadTask(boolean isCirculating) {
			circulating = isCirculating;
		}

		@Override
		protected Object doInBackground(Object[] objArray) {
			return fetchHolders((String[]) objArray);
		}

		@Override
		protected void onPostExecute(Object resultObj) {
			onFinish(((String) resultObj));
		}

		@Override
		protected void onPreExecute() {
			F10CompanyStockHolderFragment.this.showProgress(0);
		}

		/**
		 * 后台执行由API获取的股东研究
		 *
		 * @param params
		 */
		protected String fetchHolders(String... params) {
			String str = null;
			try {
				this.response = LorvarioApi.getInstance().fetchCompanyByType(
						!circulating ? "getStockholder": "getCurrcapitalStockholder", params[0],
						(Boolean) null);
				// "1" only marks that the HTTP call returned. Parsing is deferred to onFinish on
				// the main thread.
				str = "1";
			} catch (HttpException e) {
				this.error = e;
			}
			return str;
		}

		/**
		 * 获取股东研究后的操作
		 *
		 * @param res
		 */
		protected void onFinish(String res) {
			if (res != null) {
				try {
					// Parses into the list for the task's own type, then shows the list of the tab
					// active now. The two can differ if the user switched tabs during the fetch.
					parseHolders(this.response, circulating);
					if (!F10CompanyStockHolderFragment.this.showCapital) {
						if ((F10CompanyStockHolderFragment.this.adapter != null)) {
							F10CompanyStockHolderFragment.this.adapter.setData(F10CompanyStockHolderFragment.this.holders);
						}

					} else {
						if ((F10CompanyStockHolderFragment.this.adapter != null)) {
							F10CompanyStockHolderFragment.this.adapter.setData(F10CompanyStockHolderFragment.this.capitalHolders);
						}
					}
				} catch (JSONException e) {
					this.error = e;
					// A parse failure is routed to the same path as an HTTP failure, so both are
					// reported through HttpErrorHandler.
					res = null;
				}
			}
			if (res == null){
				HttpErrorHandler.handleError(F10CompanyStockHolderFragment.this.activity, this.error);}
			else{
				F10CompanyStockHolderFragment.this.adapter.notifyDataSetChanged();
				}
			// 8 is View.GONE; the bar is hidden on success and on failure.
			F10CompanyStockHolderFragment.this.showProgress(8);
		}
	}
	
	

}
