/*
 * Lists the user's coupons in a pull-to-refresh list that also loads more at the bottom. onCreate
 * checks the stored credential, builds the list with its listeners and posts a delayed first
 * refresh. loadCoupons cancels any running CouponLoadTask and starts a new one. That task fetches
 * page number page of pageSize items in the background, then on the UI thread fills or appends to
 * the adapter and updates the refresh and footer state. The page field is read by both the request
 * and the result handler, and only the result handler advances it, after a success return code.
 */
package com.lorvario.weipan;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.ui.PullToRefreshListViewAutoLoadMore;
import com.lorvario.R;
import com.lorvario.http.model2.ResultList;
import com.lorvario.http.tjrcpt.WeipanHttp;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.http.util.HttpLogger;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.util.AppUtils;
import com.lorvario.util.JsonParamUtil;
import com.lorvario.util.ViewUtil;
import com.lorvario.weipan.adapter.CouponAdapter;
import com.lorvario.weipan.entity.Credential;
import com.lorvario.weipan.entity.WeipanCoupon;
import com.lorvario.weipan.entity.WeipanReturnCodeEnum;
import com.lorvario.weipan.entity.json.CouponParser;
import com.lorvario.weipan.util.ReturnCodeHandler;
import com.lorvario.weipan.util.WeipanPrefs;

import org.json.JSONArray;
import org.json.JSONObject;

public class WeipanUserCouponListActivity extends TJRBaseActionBarSwipeBackActivity{
	
	PullToRefreshListViewAutoLoadMore refreshView;
	private ListView listView;
	private CouponAdapter couponAdapter;
	private CouponLoadTask loadTask;
	private CouponParser couponParser;

	/**
	 * Zero-based page index. A result for page 0 replaces the list; any larger page is appended.
	 */
	int page = 0;
	private int pageSize = 20;
	private Credential weipanUser;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		weipanUser = WeipanPrefs.loadToken(this, getApp().wpProjectName);
		if(weipanUser.isIncomplete()){
			AppUtils.showShortToast("参数错误", this);
			finish();
			return;
		}
		
		couponParser = new CouponParser();

		refreshView = (PullToRefreshListViewAutoLoadMore) ViewUtil.inflate(
				WeipanUserCouponListActivity.this, R.layout.square_lv);

		refreshView.setLoadMoreState(true, false);

		refreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

		listView = refreshView.getRefreshableView();
		listView.setSelector(android.R.color.transparent);
		listView.setHeaderDividersEnabled(false);

		couponAdapter = new CouponAdapter(this);
		refreshView.setAdapter(couponAdapter);
		refreshView
				.setOnItemClickListener(new WeipanUserCouponItemClickListener(this));

		refreshView.setOnRefreshListener(new WeipanUserCouponRefreshListener(this));

		refreshView.setFootLoadTask(new WeipanUserCouponLoadMoreListener(this));
		
		setContentView(refreshView);

		// The first load is posted with a 500 ms delay rather than run inside onCreate.
		refreshView.postDelayed(new WeipanUserCouponShowRefreshRunnable(this), 500L);
	}
	
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only the pair requestCode 1365 and resultCode 1365 reloads the credential. If the
		// credential is now complete, another refresh is posted 500 ms later.
		if (requestCode == 1365
				&& resultCode == 1365) {
			weipanUser = WeipanPrefs.loadToken(this, getApp().wpProjectName);

			if (!this.weipanUser.isIncomplete()) {
				if (refreshView != null) {
					refreshView.postDelayed(new WeipanUserCouponLoginRefreshRunnable(this), 500L);
				}
			}
		}

	}
	
	final void loadCoupons() {

		// Cancels the previous task so that only one request is in flight. The new task reads page
		// and weipanUser when it runs, not when it is created.
		HttpLogger.cancelTask(loadTask);

		loadTask = (CouponLoadTask) new CouponLoadTask().start(new String[0]);
	}
	
	class CouponLoadTask extends BaseAsyncTask {
		/**
		 * Per-task result state. error holds any exception thrown by the request or by parsing.
		 * returnCode and message come from the JSON "code" and "msg" fields; returnCode stays 0
		 * when "code" is absent.
		 */
		private Exception error;
		private int returnCode;
		private String message;

		@Override
		protected Object doInBackground(Object[] argArray) {

			return requestCoupons((String[]) argArray);
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(Object result) {
			onCouponsLoaded((ResultList<WeipanCoupon>) result);
		}

		/**
		 * Returns a list only when the body is non-empty JSON, "code" is a success code and "data"
		 * is a non-empty array, with each element parsed into one WeipanCoupon. Every other case
		 * returns null, including an exception, which is stored in error.
		 */
		protected ResultList<WeipanCoupon> requestCoupons(String... arg0) {

			try {

				String result = WeipanHttp.getInstance().getCouponListUrl(
						getApp().wpProjectName,
						getApp().getClientId(),
						String.valueOf(getCurrentUserId()),
						weipanUser.key,
						weipanUser.secret,
						page,
						pageSize,
						"");

				Log.d("result", "result==" + result);

				if (!TextUtils.isEmpty(result)) {
					JSONObject obj = new JSONObject(result);

					if (JsonParamUtil.hasNonEmptyString(obj, "msg")) {

						this.message = obj.getString("msg");
					}

					if (JsonParamUtil.hasIntString(obj, "code")) {

						returnCode = obj.getInt("code");

						if (WeipanReturnCodeEnum.isSuccess(returnCode)) {

							if (JsonParamUtil.hasNonEmptyString(obj, "data")) {
								JSONArray array = obj.getJSONArray("data");
								if (array != null && array.length() > 0) {
									ResultList<WeipanCoupon> coupons = new ResultList<WeipanCoupon>();

									int length = array.length();
									for (int i = 0; i < length; i++) {
										coupons.add(couponParser
												.parse(array.getJSONObject(i)));
									}

									return coupons;
								}
							}
						}
					}
				}
			} catch (Exception e) {

				this.error = e;
			}

			return null;
		}

		/**
		 * An error goes to HttpErrorHandler. Otherwise a non-empty result replaces the items on
		 * page 0 and is appended on later pages, and an empty first page shows a toast.
		 */
		protected void onCouponsLoaded(ResultList<WeipanCoupon> coupons) {
			super.onPostExecute(coupons);

			if (error != null) {
				HttpErrorHandler
						.handle(WeipanUserCouponListActivity.this, error);
			} else if (coupons != null && coupons.size() > 0) {

				if (page == 0) {

					couponAdapter.setItems(coupons);
				} else {

					couponAdapter.addAll(coupons);
					couponAdapter.notifyDataSetChanged();
				}
			} else {

				if (page == 0) {
					AppUtils.showShortToast("您还没有体验券", WeipanUserCouponListActivity.this);
				}
			}

			if (page == 0) {
				refreshView.onRefreshComplete();
				if (error == null) {
					// A full last page means more may follow. With pageSize 20, a count of 40
					// gives 40 % 20 == 0, which resets load-more, while a count of 35 marks the
					// end. An empty adapter also gives 0 and resets load-more.
					boolean hasMoreData = (couponAdapter.getCount() % pageSize) == 0;
					if (hasMoreData) {
						refreshView.resetLoadMore();
					} else {
						refreshView.setLoadMoreState(true,
								true);
					}
				}
			} else {
				// For later pages, the footer stays enabled only when there was no error. It is
				// marked as finished when the result is null or holds fewer than pageSize items,
				// for example 12 out of 20.
				refreshView.setLoadMoreState(error == null,
						coupons == null || coupons.size() < pageSize);
			}

			// page advances only on a success return code, so any other code leaves the same page
			// to be requested again. Non-success codes are passed, with the server message, to
			// ReturnCodeHandler.
			if(WeipanReturnCodeEnum.isSuccess(this.returnCode)){
				
				page++;
			} else {
				
				new ReturnCodeHandler(WeipanUserCouponListActivity.this,
						this.returnCode, this.message, getCurrentUserId()).handle();
			}
		}
	}
}
