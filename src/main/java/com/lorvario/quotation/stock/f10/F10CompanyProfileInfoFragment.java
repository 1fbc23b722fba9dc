/*
 * Shows the company profile for the current stock in a list. onCreateView sets up the list and
 * adapter and starts a load. setStock starts another load once the fragment is attached and both
 * code and market are non-empty. Each load cancels the previous ProfileLoadTask and fetches the
 * profile JSON in the background, parsing at most one CompanyProfile into profiles. Back on the
 * main thread, the task hands that list to the adapter and hides the progress bar.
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
import com.lorvario.http.model2.ResultList;
import com.lorvario.quotation.stock.f10.adapter.F10CompanyProfileAdapter;
import com.lorvario.quotation.stock.f10.company.CompanyProfile;
import com.lorvario.quotation.stock.f10.company.parser.CompanyProfileParser;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.util.AppUtils;
import com.lorvario.util.JsonParamUtil;
import com.lorvario.util.ViewUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公司概况Fragment,包含公司概况信息的容器
 *
 */


public class F10CompanyProfileInfoFragment extends F10BaseFragment {
	private ResultList<CompanyProfile> profiles;
	private F10CompanyProfileAdapter adapter;
	private View rootView;

	private CompanyProfileParser parser;

	private ProfileLoadTask loadTask;
	

	public static F10CompanyProfileInfoFragment newInstance() {
		return new F10CompanyProfileInfoFragment();
	}

	/**
	 * 设置股票编码及代码
	 *
	 * @param code
	 */
	@Override
	public void setStock(String code,String market) {
		super.setStock(code,market);
		// Before the fragment is attached, no load starts here; onCreateView performs the first
		// load instead.
		if (isAdded() && !TextUtils.isEmpty(code)&&!TextUtils.isEmpty(market)) {
			loadData();
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both objects must exist before onCreateView, because its loadData call leads to
		// parseProfile, which uses them.
		this.profiles = new ResultList<CompanyProfile>();
		 this.parser = new CompanyProfileParser();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.rootView = ViewUtil.inflate(getActivity(), R.layout.f10_news);
		ListView lvCompProfile = (ListView) rootView.findViewById(R.id.lvNews);
		this.adapter = new F10CompanyProfileAdapter(getActivity());
		lvCompProfile.setAdapter(this.adapter);
		loadData();
		return this.rootView;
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
	 * 解析结果
	 * 
	 * @param result
	 * @throws JSONException
	 */

	private void parseProfile(String result) throws JSONException {
		CompanyProfile profile;
		// The list is cleared before parsing, so a response without "CompanyProfileInfo" leaves it
		// empty instead of keeping the previous stock's profile.
		if (profiles != null) {
			profiles.clear();
			// 解析并添加结果
			if (result != null) {

				JSONObject jsonObject = new JSONObject(result);

				if (JsonParamUtil.hasNonEmptyString(jsonObject, "CompanyProfileInfo")) {
					profile = parser
							.parse(jsonObject.getJSONObject("CompanyProfileInfo"));
					profiles.add(profile);
				}
				
			}
		}
	}
	/**
	 *加载数据
	 */
	private void loadData() {
		// Cancel the running task before starting one for the current stockCode.
		AppUtils.cancelTask(loadTask);
		loadTask = ((ProfileLoadTask) new ProfileLoadTask().executeTask(new String[] {this.stockCode }));
	}

	/**
	 * 获取公司概况
	 *
	 */

	private class ProfileLoadTask extends BaseAsyncTask {
		Exception error;


		@Override
		protected Object doInBackground(Object[] objArray) {
			return fetchProfile((String[]) objArray);
		}

		@Override
		protected void onPostExecute(Object resultObj) {
			onFinish(((String) resultObj));
		}

		@Override
		protected void onPreExecute() {
			// 0 is View.VISIBLE.
			F10CompanyProfileInfoFragment.this.showProgress(0);
		}

		/**
		 * 后台执行由API获取的公司概况
		 *
		 * @param params
		 */
		protected String fetchProfile(String... params) {
			String str = null;
			try {
				String result= LorvarioApi.getInstance().fetchCompanyByType("getCompanyProfileInfo", params[0], (Boolean) null);
				// The list is replaced with a fresh one before parsing, so the adapter later
				// receives only this response's result.
				profiles = new ResultList<CompanyProfile>();
				parseProfile(result);
				// A non-null "1" marks success. On any exception it stays null, the exception is
				// only stored, and the adapter is left unchanged.
				str = "1";
			} catch (Exception e) {
				this.error = e;
			}
			return str;
		}

		/**
		 * 获取公司概况后的操作
		 *
		 * @param res
		 */
		protected void onFinish(String res) {
			if (res != null) {
				F10CompanyProfileInfoFragment.this.adapter.setData(profiles);
				F10CompanyProfileInfoFragment.this.adapter.notifyDataSetChanged();
			}
			// 8 is View.GONE; the bar is hidden whether or not the load succeeded.
			F10CompanyProfileInfoFragment.this.showProgress(8);
		}
	}
}
