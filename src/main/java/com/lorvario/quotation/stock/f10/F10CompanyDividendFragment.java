/*
 * Loads a stock's dividend plans in the background and lists them. onCreateView builds the list
 * and adapter and starts the first load, and setStock starts another once the fragment is added.
 * Each load runs DividendLoadTask: onPreExecute empties the adapter and shows the progress bar,
 * the background step fetches the getDividend data for stockCode and parses its list into
 * resultList, and onPostExecute hands that list to the adapter and hides the progress bar.
 */
package com.lorvario.quotation.stock.f10;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lorvario.R;
import com.lorvario.http.LorvarioApi;
import com.lorvario.http.exception.HttpException;
import com.lorvario.http.model2.ResultList;
import com.lorvario.quotation.stock.f10.adapter.F10DividendAdapter;
import com.lorvario.quotation.stock.f10.company.DividendPlan;
import com.lorvario.quotation.stock.f10.company.parser.DividendPlanParser;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.util.AppUtils;
import com.lorvario.util.ViewUtil;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * Title:F10CompanyDividendFragment.java
 * </p>
 * <p>
 * Description: F10公司分红信息面板.
 * </p>
 */
public class F10CompanyDividendFragment extends F10BaseFragment {

	/**
	 * The dividend.
	 */
	private DividendPlan dividend;

	/**
	 * The result list.
	 */
	private ResultList<DividendPlan> resultList;

	/**
	 * The adapter.
	 */
	private F10DividendAdapter adapter;

	/**
	 * The root view.
	 */
	private View rootView;

	/**
	 * The load task.
	 */
	private DividendLoadTask loadTask;

	/**
	 * The parser.
	 */
	private DividendPlanParser parser;

	/**
	 * 创建实例.
	 * 
	 * @return F10CompanyDividendFragment
	 */
	public static F10CompanyDividendFragment newInstance() {
		return new F10CompanyDividendFragment();
	}

	@Override
	public void setStock(String code, String fullCode) {
		super.setStock(code, fullCode);
		// Before the fragment is added no load starts here; onCreateView loads for the stored code
		// later, and an empty code or full code skips the load.
		if (isAdded()) {
			if (!TextUtils.isEmpty(code) && !TextUtils.isEmpty(fullCode)) {
				loadDividends();
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// resultList and parser must exist before any task parses, because parseDividends does
		// nothing while resultList is null.
		resultList = new ResultList<DividendPlan>();
		parser = new DividendPlanParser();
	}

	/**
	 * 得到单支股票分红派息信息.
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
		rootView = ViewUtil.inflate(getActivity(), R.layout.f10_companydividend);
		ListView lvDividend = (ListView) rootView.findViewById(R.id.lvDividend);
		adapter = new F10DividendAdapter(activity);
		lvDividend.setAdapter(adapter);
		// The adapter is created just above because the task's onPreExecute clears it straight
		// away.
		loadDividends();
		return rootView;
	}

	/**
	 * 得到数据.
	 */
	public void loadDividends() {
		AppUtils.cancelTask(loadTask);
		// Any running task is handed to AppUtils.cancelTask first; the single array element
		// arrives as params[0], the code sent with the request.
		loadTask = (DividendLoadTask) new DividendLoadTask().executeTask(new String[] { stockCode });
	}

	/**
	 * 显示正在加载.
	 * 
	 * @param vis
	 *            vis
	 */
	public void showLoading(int vis) {
		// Looks up the progress bar in rootView on each call, so it works only after onCreateView.
		rootView.findViewById(R.id.pb).setVisibility(vis);
	}

	/**
	 * Parses the dividends.
	 * 
	 * @param result
	 *            the result
	 * @throws JSONException
	 *             the JSON exception
	 */
	private void parseDividends(String result) throws JSONException {
		if (resultList != null) {
			// The list is cleared before parsing, so a null response or one without a non-null
			// list key leaves it empty; otherwise each array element adds one parsed entry in
			// order, three objects giving three rows.
			resultList.clear();
			if (result != null) {
				AppUtils.logMessage(1, result);
				JSONObject jsonObject = new JSONObject(result);
				if (jsonObject.has("list") && !jsonObject.isNull("list")) {
					JSONArray jsonArray = jsonObject.getJSONArray("list");
					int length = jsonArray.length();
					for (int i = 0; i < length; i++) {
						jsonObject = jsonArray.getJSONObject(i);
						dividend = parser.parse(jsonObject);
						resultList.add(dividend);
					}
				}
			}
		}
	}

	/**
	 * 获得列表.
	 * <p>
	 * Title:F10CompanyDividendFragment.java
	 * </p>
	 */
	private class DividendLoadTask extends BaseAsyncTask {

		/** The error. */
		Exception error;

		@Override
		protected void onPreExecute() {
			adapter.clear();
			showLoading(View.VISIBLE);
		}

		@Override
		protected Object doInBackground(Object[] params) {
			return requestDividends((String[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			showResult((String) result);
		}

		/**
		 * Request dividends.
		 * 
		 * @param params
		 *            the params
		 * @return the string
		 */
		protected String requestDividends(String... params) {
			String result = null;
			try {
				String content = LorvarioApi.getInstance().fetchCompanyByType("getDividend", params[0], null);
				// The list is replaced before parsing, so the adapter keeps whatever list it last
				// received until showResult passes this one.
				resultList = new ResultList<DividendPlan>();
				parseDividends(content);
				// The data is handed to the adapter and notified in onPostExecute.
				result = "1";
			} catch (JSONException e) {
				// A JSON or HTTP failure leaves result null, which showResult treats as failure.
				error = e;
			} catch (HttpException e) {
				error = e;
			}
			return result;
		}

		/**
		 * Show result.
		 * 
		 * @param result
		 *            the result
		 */
		protected void showResult(String result) {
			// On failure the adapter stays as onPreExecute left it, empty, and only the progress
			// bar is hidden.
			if (result != null) {
				adapter.setData(resultList);
				adapter.notifyDataSetChanged();
			}
			showLoading(View.GONE);
		}
	}
}
