/*
 * Adds a stock to the current user's watchlist off the UI thread by calling the user-center API
 * and reading success, repeat and errmsg from its reply. On a fresh add it merges the stock into
 * the cached my_stock_list, saves that list to the database and sets
 * MainApplication.myStockChanged. Back on the UI thread it shows a toast, closes the progress
 * dialog opened in onPreExecute and tells an optional listener.
 */
package com.lorvario.quotation.watchlist;

import android.view.Gravity;

import com.lorvario.MainApplication;
import com.lorvario.cache.CacheManager;
import com.lorvario.database.DatabaseManager;
import com.lorvario.http.model2.ResultList;
import com.lorvario.http.tjrcpt.UserCenterApi;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.quotation.entity.MyStock;
import com.lorvario.ui.TJRBaseActionBarActivity;
import com.lorvario.util.AppUtils;
import com.lorvario.util.JsonParamUtil;

import org.json.JSONObject;

public class AddStockTask extends BaseAsyncTask<String, Void, Boolean[]> {

	private AddStockListener listener;
	private TJRBaseActionBarActivity activity;
	private String errMsg;

	public AddStockTask(TJRBaseActionBarActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		activity.showProgressDialog();
	}

	@Override
	protected Boolean[] doInBackground(String... params) {
		return addStock(params);
	}

	/**
	 * params[0] is the full code, params[1] the stock name and params[2] the second value sent to
	 * addMyStock. Returns {success, repeat}, or null when the reply is null or any exception is
	 * thrown, including a missing index.
	 */
	protected Boolean[] addStock(String... params) {
		try {
			String temp = UserCenterApi.getInstance().addMyStock(params[0],
					params[2]);
			if (temp != null) {
				JSONObject obj = new JSONObject(temp);
				// A key that fails hasNonEmptyString counts as false.
				boolean success = JsonParamUtil.hasNonEmptyString(obj,
						"success") ? obj.getBoolean("success") : false;
				boolean repeat = JsonParamUtil.hasNonEmptyString(obj, "repeat") ? obj
						.getBoolean("repeat") : false;

				if (JsonParamUtil.hasNonEmptyString(obj, "errmsg"))
					errMsg = obj.getString("errmsg");

				// The alternate code replaces every "s" in the full code with "s_s", so "sh600000"
				// becomes "s_sh600000".
				MyStock myStock = new MyStock(params[0], params[1],
						params[0].replaceAll("s", "s_s"));

				if (success && !repeat && myStock != null) {// 添加成功，并且未重复
					ResultList<MyStock> myStocks = (ResultList<MyStock>) CacheManager
							.getInstance().get("my_stock_list");

					if (myStocks == null) {
						myStocks = new ResultList<MyStock>();
					}

					boolean isExist = false;

					// Adds the stock only when no cached entry has the same fullCode, so the list
					// keeps one entry per code even when the server did not report a repeat.
					for (MyStock m : myStocks) {
						if (m.fullCode.equals(myStock.fullCode)) {
							isExist = true;
							break;
						}
					}

					if (!isExist) {
						myStocks.add(myStock);
					}

					// The list is put back into the cache even when it was created empty above,
					// and the whole list then replaces the user's stored watchlist in the
					// database.
					CacheManager.getInstance().put("my_stock_list",
							myStocks);

					// update db
					DatabaseManager.getInstance(activity).replaceMyStocks(
							activity.getApp().getCurrentUser().getUserId().longValue(), myStocks);

					MainApplication.myStockChanged = true;
				}
				return new Boolean[] { success, repeat };
			}
		} catch (Exception ex) {
		}
		return null;
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onPostExecute(Boolean[] result) {
		showResult(result);
	}

	@SuppressWarnings("deprecation")
	protected void showResult(Boolean[] result) {
		if (result != null && result[0]) {// 添加成功
			if (!result[1]) {
				AppUtils.showToastWithGravity(activity, "\u6dfb\u52a0\u81ea\u9009\u80a1\u6210\u529f...",
						Gravity.CENTER);
			} else {
				AppUtils.showToastWithGravity(activity, "\u5df2\u7ecf\u662f\u81ea\u9009\u80a1,\u4e0d\u9700\u8981\u518d\u6b21\u6dfb\u52a0...",
						Gravity.CENTER);
			}
		} else {
			// errMsg is only set from a reply, so a null result without a reply message falls back
			// to the fixed failure text.
			if (errMsg != null) {
				AppUtils.showToastWithGravity(activity, errMsg, Gravity.BOTTOM);
			} else {
				AppUtils.showToastWithGravity(activity, "\u6dfb\u52a0\u81ea\u9009\u80a1\u5931\u8d25...",
						Gravity.BOTTOM);
			}
		}

		activity.dismissProgressDialog();

		// The listener is skipped when addStock returned null, so it only hears about replies the
		// server actually gave.
		if (result != null && listener != null) {
			listener.onResult(result[0], result[1]);
		}
	}

	public interface AddStockListener {
		void onResult(boolean result, boolean isExist);
	}

	public void setListener(AddStockListener listener) {
		this.listener = listener;
	}
}
