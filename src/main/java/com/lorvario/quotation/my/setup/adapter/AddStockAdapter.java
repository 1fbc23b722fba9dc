/*
 * Shows a list of stocks that can be added to the user's own list, for one group. Each row shows
 * either an add button or an "already added" marker, depending on whether its full code is in
 * `stockList`. Tapping add stores the row as `selectedStock` and opens a confirm dialog.
 * Confirming runs `AddStockTask`, which sends the full code and group id to the user center API.
 * On success the task merges the stock into `stockList`, writes that list to the cache and the
 * database, and refreshes the rows.
 */
package com.lorvario.quotation.my.setup.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lorvario.MainApplication;
import com.lorvario.R;
import com.lorvario.cache.CacheManager;
import com.lorvario.database.DatabaseManager;
import com.lorvario.http.model2.ResultList;
import com.lorvario.http.model.adapter.BaseListAdapter;
import com.lorvario.http.tjrcpt.UserCenterApi;
import com.lorvario.http.widget.dialog.base.BaseDialog;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.keyboard.model.StockInfo;
import com.lorvario.quotation.entity.MyStock;
import com.lorvario.ui.TJRBaseActionBarActivity;
import com.lorvario.util.AppUtils;
import com.lorvario.util.JsonParamUtil;
import com.lorvario.util.ViewUtil;

import org.json.JSONObject;

public class AddStockAdapter extends BaseListAdapter<StockInfo> {

	public interface OnResultListener {
		public void onResult(boolean success);
	}

	/**
	 * Each view holder owns one instance. `bind` resets its position, so a recycled row opens the
	 * dialog for the item it currently shows.
	 */
	private class AddClickListener implements View.OnClickListener {

		private int position;

		public void setPosition(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			showAddDialog(AddStockAdapter.this.getItemAt(position));
		}

	}

	private class StockViewHolder {
		private TextView codeView, nameView, pinyinView, addedView;
		private ImageButton addButton;
		private AddClickListener clickListener;

		public StockViewHolder(View view) {
			codeView = (TextView) view.findViewById(R.id.tvFullcode);
			nameView = (TextView) view.findViewById(R.id.tvStockName);
			pinyinView = (TextView) view.findViewById(R.id.tvPinYin);
			addButton = (ImageButton) view.findViewById(R.id.btnAdd);
			addedView = (TextView) view.findViewById(R.id.tvHasAdd);

			clickListener = new AddClickListener();
			addButton.setOnClickListener(clickListener);
		}

		public void bind(StockInfo stockInfo, int position) {
			if (stockInfo != null) {
				codeView.setText(stockInfo.getCode());
				nameView.setText(stockInfo.getStockName());
				pinyinView.setText(stockInfo.getPinYin());
				clickListener.setPosition(position);
				// The row displays `getCode`, but the added check uses `getFullCode`, the same
				// form stored in `MyStock.fullCode`.
				if (containsCode(stockInfo.getFullCode())) {
					addButton.setVisibility(View.GONE);
					addedView.setVisibility(View.VISIBLE);
				} else {
					addButton.setVisibility(View.VISIBLE);
					addedView.setVisibility(View.GONE);
				}
			}
		}
	}

	class AddStockTask extends BaseAsyncTask {

		private String errorMessage;

		/**
		 * `params[0]` is the full code and `params[1]` is the group id as a string, as
		 * `AddStockDialog` passes them. `success` stays false unless the response carries a
		 * "success" field that passes the `JsonParamUtil` check.
		 */
		protected Boolean request(String... params) {
			try {
				String json = UserCenterApi.getInstance().addMyStock(params[0], params[1]);
				boolean success = false;
				if (json != null) {
					JSONObject jsonObj = new JSONObject(json);

					if (JsonParamUtil.hasNonEmptyString(jsonObj, "success")) {
						success = jsonObj.getBoolean("success");
					}
					if (JsonParamUtil.hasNonEmptyString(jsonObj, "errmsg")) {
						errorMessage = jsonObj.getString("errmsg");
					}
					// The selected stock is appended only if no entry has the same full code. The
					// whole list then replaces the cached "my_stock_list" entry and the group's
					// stored stocks, so `containsCode` marks the row as added on the next bind.
					if (success && selectedStock != null) {
						if (stockList == null) {
							stockList = new ResultList<MyStock>();
						}
						boolean contains = false;
						for (MyStock stock : stockList) {
							if (stock.fullCode.equals(selectedStock.fullCode)) {
								contains = true;
								break;
							}
						}
						if (!contains) {
							stockList.add(selectedStock);
						}
						CacheManager.getInstance().put("my_stock_list", stockList);
						DatabaseManager.getInstance(activity).replaceMyStocks(groupId, stockList);
					}
				}
				return success;
			} catch (Exception e) {
				AppUtils.logMessage(2, e.toString());
			}
			return false;
		}

		protected void showResult(Boolean result) {
			// A server "errmsg" is shown in preference to the fixed failure text. Both branches
			// dismiss the progress dialog opened in `onPreExecute`.
			if (!result.booleanValue()) {
				if (errorMessage != null) {
					AppUtils.showShortToast(errorMessage, activity);
				} else {
					AppUtils.showShortToast("添加自选股失败...", activity);
				}
				if (resultListener != null) {
					resultListener.onResult(false);
				}
			} else {
				MainApplication.myStockChanged = true;
				AppUtils.showShortToast("添加自选股成功...", activity);
				// Rebinding the rows makes the newly added stock show the added marker instead of
				// the button.
				AddStockAdapter.this.notifyDataSetChanged();
				if (resultListener != null) {
					resultListener.onResult(true);
				}
			}
			activity.dismissProgressDialog();
		}

		@Override
		protected void onPreExecute() {
			activity.showProgressDialog();
		}

		@Override
		protected Object doInBackground(Object[] params) {
			// The cast holds because `AddStockDialog` passes a `String[]` to `executeTask`.
			return request((String[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			showResult((Boolean) result);
		}

	}

	private ResultList<MyStock> stockList;

	private OnResultListener resultListener;

	private TJRBaseActionBarActivity activity;

	BaseDialog addDialog;

	long groupId;

	MyStock selectedStock;

	AddStockTask addTask;

	public AddStockAdapter(TJRBaseActionBarActivity activity, long groupId,
			OnResultListener resultListener) {
		this.activity = activity;
		this.resultListener = resultListener;
		this.groupId = groupId;
		// The shared cached list may be null here. `containsCode` treats null as empty, and
		// `request` creates the list when it needs one.
		stockList = (ResultList<MyStock>) CacheManager.getInstance().get("my_stock_list");
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		StockViewHolder stockViewHolder;
		// A new row is inflated only when there is no recycled view; otherwise the holder stored
		// in the view's tag is reused.
		if (convertView == null) {
			convertView = ViewUtil.inflate(activity, R.layout.stock_addstock_item);
			stockViewHolder = new StockViewHolder(convertView);
			convertView.setTag(stockViewHolder);
		} else {
			stockViewHolder = (StockViewHolder) convertView.getTag();
		}
		stockViewHolder.bind(getItemAt(position), position);
		return convertView;
	}

	public synchronized void showAddDialog(StockInfo stockInfo) {
		// No dialog appears without a stock or with a group id of zero or less. The dialog is
		// created once and reused, with its message rebuilt from the stock's name and full code
		// each time.
		if (stockInfo == null || groupId <= 0) {
			return;
		}
		selectedStock = new MyStock(stockInfo);
		if (addDialog == null) {
			addDialog = new AddStockDialog(this, activity);
		}
		addDialog.setMessage(String.format(activity.getString(R.string.addStockHint),
				stockInfo.getStockName(), stockInfo.getFullCode()));
		addDialog.setTitleText(activity.getString(R.string.addStockAndGetService));
		addDialog.show();
	}

	/**
	 * Called before each new add task starts, so only one add request is kept in `addTask`.
	 */
	public void cancelTask() {
		AppUtils.cancelTask(addTask);
	}

	public boolean containsCode(String fullcode) {
		boolean contains = false;
		// This is a linear scan in which a null or empty list means not contained. `fullcode` must
		// not be null, since `equals` is called on it.
		if (stockList != null && stockList.size() != 0) {
			for (MyStock stock : stockList) {
				if (fullcode.equals(stock.fullCode)) {
					contains = true;
					break;
				}
			}
		}
		return contains;
	}

}
