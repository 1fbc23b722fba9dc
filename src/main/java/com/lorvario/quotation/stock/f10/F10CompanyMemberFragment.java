/*
 * Shows either a stock's executives or its directors in one list, switched by two tabs. Both
 * groups are cached separately in executiveList and directorList, and showDirectors picks which
 * one the adapter shows. MemberLoadTask fetches the getStockMember data for the mode it was
 * created with, parses the list off the UI thread, then on the UI thread stores it into that
 * mode's list before pointing the adapter at the current mode's list. Tab clicks reuse a non-empty
 * cached list and load only when it is empty.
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
import com.lorvario.quotation.stock.f10.adapter.F10DistributionAdapter;
import com.lorvario.quotation.stock.f10.company.Executive;
import com.lorvario.quotation.stock.f10.company.parser.ExecutiveParser;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.util.AppUtils;
import com.lorvario.util.ViewUtil;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * Title:F10CompanyMemberFragment.java
 * </p>
 * <p>
 * Description:公司高管监事.
 * </p>
 */
public class F10CompanyMemberFragment extends F10BaseFragment {

	/** The load task. */
	private MemberLoadTask loadTask;

	/** The parser. */
	private ExecutiveParser parser;

	/** The result list. */
	private ResultList<Executive> executiveList;

	/** The directors list. */
	private ResultList<Executive> directorList;

	/** 根结点. */
	private View rootView;

	/** The show directors. */
	private boolean showDirectors;

	/** 高管. */
	private RelativeLayout executiveTab;

	/** 董事. */
	private RelativeLayout directorTab;

	/**
	 * 新的监事列表实例.
	 * 
	 * @return F10CompanyMemberFragment
	 */
	public static F10CompanyMemberFragment newInstance() {
		return new F10CompanyMemberFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		parser = new ExecutiveParser();
		// Both lists start empty and non-null, so the tab listener's size checks always have a
		// list to read.
		executiveList = new ResultList<Executive>();
		directorList = new ResultList<Executive>();
	}

	@Override
	public void setStock(String code, String fullCode) {
		super.setStock(code, fullCode);
		if (isAdded()) {
			if (!TextUtils.isEmpty(code) && !TextUtils.isEmpty(fullCode)) {
				// The list for the mode not on screen is emptied so the next tab switch finds it
				// empty and loads it for the new stock; the visible mode reloads right away.
				if (showDirectors) {
					executiveList.clear();
				} else {
					directorList.clear();
				}
				loadMembers();
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = ViewUtil.inflate(getActivity(), R.layout.f10_companymember);
		MemberTabClickListener tabListener = new MemberTabClickListener();
		executiveTab = (RelativeLayout) rootView.findViewById(R.id.rlExecutive);
		// The executive tab starts selected, matching reload, which sets showDirectors to false.
		executiveTab.setSelected(true);
		directorTab = (RelativeLayout) rootView.findViewById(R.id.rlDirector);
		ListView lvMemberDetail = (ListView) rootView.findViewById(R.id.lvMember);
		adapter = new F10DistributionAdapter(getActivity());
		lvMemberDetail.setAdapter(adapter);
		executiveTab.setOnClickListener(tabListener);
		directorTab.setOnClickListener(tabListener);
		// adapter is assigned above this call because reload loads only when adapter is non-null.
		reload();
		return rootView;
	}

	/**
	 * 重新加载.
	 */
	public void reload() {
		// Each reload returns to executive mode before loading.
		showDirectors = false;
		if (adapter != null) {
			adapter.clear();
			loadMembers();
		}
	}

	/** The adapter. */
	private F10DistributionAdapter adapter;

	/**
	 * 加载数据.
	 */
	private void loadMembers() {
		AppUtils.cancelTask(loadTask);
		// showDirectors is captured when the task is created, so a tab switch during the request
		// does not change which list the response fills.
		loadTask = (MemberLoadTask) new MemberLoadTask(showDirectors).executeTask(new String[] { stockCode });
	}

	/**
	 * Show loading.
	 * 
	 * @param vis
	 *            the vis
	 */
	public void showLoading(int vis) {
		// Looks up the progress bar in rootView on each call, so it needs onCreateView to have
		// run.
		rootView.findViewById(R.id.pb).setVisibility(vis);
	}

	/**
	 * 填充各报表数据.
	 * 
	 * @param result
	 *            the result
	 * @return a new list, which replaces the requested mode's list on the UI thread
	 * @throws JSONException
	 *             the JSON exception
	 */
	private ResultList<Executive> parseMembers(String result) throws JSONException {
		Executive tempMember = null;
		int length;
		// A null response or one without a non-null list key returns an empty list; otherwise
		// there is one entry per array element, in order.
		ResultList<Executive> members = new ResultList<Executive>();
		AppUtils.logMessage(1, "result=" + result);
		if (result != null) {
			JSONObject jsonObject = new JSONObject(result);
			if (jsonObject.has("list") && !jsonObject.isNull("list")) {
				JSONArray jsonArray = jsonObject.getJSONArray("list");
				// 添加高管或董事
				length = jsonArray.length();
				for (int i = 0; i < length; i++) {
					jsonObject = jsonArray.getJSONObject(i);
					tempMember = parser.parse(jsonObject);
					members.add(tempMember);
				}
			}
		}
		return members;
	}

	/**
	 * The 公司高管任务.
	 * <p>
	 * Title:F10CompanyMemberFragment.java
	 * </p>
	 */
	private class MemberLoadTask extends BaseAsyncTask {

		/** The error. */
		Exception error;

		/** The is directors. */
		boolean isDirectors;

		/** The parsed members. */
		ResultList<Executive> members;

		/**
		 * Instantiates a new member load task.
		 * 
		 * @param isDirectors
		 *            the is directors
		 */
		public MemberLoadTask(boolean isDirectors) {
			// isDirectors goes with the request and decides which cached list receives the result.
			this.isDirectors = isDirectors;
		}

		@Override
		protected void onPreExecute() {
			showLoading(View.VISIBLE);
		}

		@Override
		protected Object doInBackground(Object[] params) {
			return requestMembers((String[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			showResult((String) result);
		}

		/**
		 * Request members.
		 * 
		 * @param params
		 *            the params
		 * @return the string
		 */
		protected String requestMembers(String... params) {
			try {
				// isDirectors is sent as the third argument to choose directors or executives, and
				// params[0] is the stock code.
				String content = LorvarioApi.getInstance().fetchCompanyByType("getStockMember", params[0], isDirectors);
				members = parseMembers(content);
				// The string only marks success; the parsed rows travel in members.
				return "1";
			} catch (JSONException e) {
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
		protected void showResult(String result) {
			if (result == null) {
				// On failure neither cached list changes, and the stored error goes to
				// HttpErrorHandler.handle with the host activity.
				HttpErrorHandler.handle(activity, error);
			} else {
				// Only the list for the requested mode is replaced; the other keeps its cached rows.
				if (!isDirectors) {
					executiveList = members;
				} else {
					directorList = members;
				}
				// The adapter follows the current mode, which can differ from the task's: if an
				// executive load finishes after the user switched to directors, executiveList is
				// updated but the director rows stay on screen.
				if (!showDirectors) {
					if (adapter != null) {
						adapter.setData(executiveList);
					}
				} else {
					if (adapter != null) {
						adapter.setData(directorList);
					}
				}
				adapter.notifyDataSetChanged();
			}
			// The progress bar hides on success and failure alike.
			showLoading(View.GONE);
		}
	}

	/**
	 * Title:F10CompanyMemberFragment.java
	 * </p>
	 * <p>
	 * Description: 高管与董事切换.
	 * </p>
	 */
	private class MemberTabClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// A click on the tab already selected changes nothing, so repeated taps neither clear
			// the list nor reload.
			switch (v.getId()) {
			case R.id.rlExecutive:
				if (showDirectors) {
					showDirectors = false;
					executiveTab.setSelected(true);
					directorTab.setSelected(false);
					// The adapter is emptied first so the previous mode's rows never show while a
					// load runs.
					adapter.clear();
					// 判断集合中是否存在数据，不存在，则进行加载
					if (executiveList != null && executiveList.size() > 0) {
						if (adapter != null) {
							adapter.setData(executiveList);
							adapter.notifyDataSetChanged();
						}
					} else {
						// An empty cache, such as one emptied by setStock, triggers a request in
						// executive mode because showDirectors was just set false.
						loadMembers();
					}
					break;
				}
				break;
			case R.id.rlDirector:
				// 只有当前显示高管的时候才进行切换
				if (!showDirectors) {
					// Setting showDirectors before loadMembers makes the new task request
					// directors.
					showDirectors = true;
					executiveTab.setSelected(false);
					directorTab.setSelected(true);
					adapter.clear();
					if (directorList != null && directorList.size() > 0) {
						if (adapter != null) {
							adapter.setData(directorList);
							adapter.notifyDataSetChanged();
						}
					} else {
						// The first director tap loads, since directorList starts empty; if that
						// load returned rows, later switches back to directors reuse the cache
						// without another request.
						loadMembers();
					}
				}
				break;
			default:
				break;
			}
		}
	}
}
