/*
 * Shows the user's own stocks in a drag-sortable list where they can be reordered and deleted.
 * Once the activity exists, a background task loads the list from the server, parses it, writes it
 * to the cache and the database, and fills the adapter. A drop reorders the adapter and sets
 * orderChanged; syncStockOrder, called by the host, sends the new code order and on success
 * refreshes the cache and the database. Deletes come through DeleteStockAdapter's callback and run
 * a task that removes the stock on the server and then from the adapter. Every success sets
 * MainApplication.myStockChanged.
 */
package com.lorvario.quotation.my.setup;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvario.MainApplication;
import com.lorvario.R;
import com.lorvario.cache.CacheManager;
import com.lorvario.database.DatabaseManager;
import com.lorvario.dslv.DragSortController;
import com.lorvario.dslv.DragSortListView;
import com.lorvario.http.model2.ResultList;
import com.lorvario.http.exception.HttpException;
import com.lorvario.http.model.User;
import com.lorvario.http.tjrcpt.UserCenterApi;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.quotation.entity.MyStock;
import com.lorvario.quotation.entity.parser.MyStockParser;
import com.lorvario.quotation.my.setup.adapter.DeleteStockAdapter;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.ui.TJRBaseActionBarActivity;
import com.lorvario.util.AppUtils;
import com.lorvario.util.JsonParamUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyStockSetUpDSLVFragment extends ListFragment implements DeleteStockAdapter.OnDeleteListener {
	private TJRBaseActionBarActivity activity;
	/**
	 * Set by DragListener after a real move and cleared only when a sync succeeds, so a failed
	 * sync leaves it set for the next syncStockOrder call.
	 */
	boolean orderChanged;
	private LoadTask loadTask;
	private DeleteTask deleteTask;
	private SyncTask syncTask;
	private User user;

	/**
	 * Package-visible so that DragListener can move items directly.
	 */
	DeleteStockAdapter adapter;

	protected int getLayoutId() {
		return R.layout.dslv_fragment_main;
	}

	protected int getItemLayoutId() {
		return R.layout.stock_draggablelistview_item;
	}

	/**
	 * Builds a drag controller for the list from the fragment's drag settings.
	 */
	public DragSortController createDragController(DragSortListView dslv) {
		// Takes its settings from the fields declared below. Field initializers run before
		// onCreateView calls this method, so those values are already set.
		DragSortController controller = new DragSortController(dslv);
		int dragHandle = R.id.drag_handle;
		controller.setDragHandleId(dragHandle);
		controller.setSortEnabled(sortEnabled);
		controller.setRemoveEnabled(removeEnabled);
		controller.setRemoveMode(removeMode);
		controller.setDragInitMode(dragStartMode);

		return controller;
	}

	private int removeMode = 0;
	private boolean sortEnabled = true;
	private int dragStartMode = 0;

	private boolean removeEnabled = true;
	private boolean dragEnabled = true;

	/**
	 * The initializer passes this, so the listener is tied to this fragment from the moment the
	 * fragment is constructed.
	 */
	private DragSortListView.DropListener dropListener = new DragListener(this);

	private DragSortListView listView;
	private DragSortController dragController;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The user is read once here; every task uses its id in its server request.
		user = ((MainApplication) getActivity().getApplicationContext()).getCurrentUser();
		// Assumes the host is a TJRBaseActionBarActivity, which the tasks use for progress dialogs
		// and toasts.
		activity = (TJRBaseActionBarActivity) getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		listView = (DragSortListView) inflater.inflate(getLayoutId(), container, false);

		listView.setDropListener(dropListener);
		dragController = createDragController(listView);
		listView.setFloatViewManager(dragController);
		listView.setOnTouchListener(dragController);
		listView.setDragEnabled(dragEnabled);

		adapter = new DeleteStockAdapter(getActivity(), this, getItemLayoutId());
		listView.setAdapter(adapter);

		return listView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Loading waits until the activity exists, because the tasks need getActivity() and the
		// activity's progress dialog.
		loadStocks();
	}

	private void loadStocks() {
		// Any earlier load is cancelled so only the newest one fills the adapter.
		AppUtils.cancelTask(loadTask);
		loadTask = (LoadTask) new LoadTask().start(new Void[0]);
	}

	private void deleteStock(MyStock sector) {
		AppUtils.cancelTask(deleteTask);
		deleteTask = (DeleteTask) new DeleteTask(sector).start(new String[0]);
	}

	private class DeleteTask extends BaseAsyncTask {
		private MyStock stock;

		public DeleteTask(MyStock stock) {
			this.stock = stock;
		}

		@Override
		protected void onPreExecute() {
			activity.showProgressDialog();
		}

		@Override
		protected Object doInBackground(Object[] params) {
			return deleteInBackground((String[]) params);
		}

		/**
		 * Returns the server's success flag. It returns null when the response is null, when it
		 * has no non-empty success field, or when any exception occurs.
		 */
		protected Boolean deleteInBackground(String... params) {
			try {
				String content = UserCenterApi.getInstance().delMyStock(stock.fullCode,
						String.valueOf(user.getUserId()));
				if (content != null) {
					JSONObject json = new JSONObject(content);
					if (JsonParamUtil.hasNonEmptyString(json, "success"))
						return json.getBoolean("success");
				}
			} catch (Exception e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object param) {
			onDeleteResult((Boolean) param);
		}

		protected void onDeleteResult(Boolean result) {
			// Both null and false are handled as failure.
			if (result != null && result) {
				com.lorvario.MainApplication.myStockChanged = true;
				adapter.remove(stock);
				adapter.notifyDataSetChanged();
				AppUtils.showShortToast("删除自选股成功...", activity);
			} else
				HttpErrorHandler.handle(getActivity(), new HttpException("删除自选股失败..."));
			// The progress dialog is dismissed on both the success and the failure path.
			activity.dismissProgressDialog();
		}
	}

	@Override
	public void onDelete(MyStock stock) {
		if (stock != null) {
			deleteStock(stock);
		}
	}

	public void syncStockOrder() {
		// Nothing is sent unless a drop actually moved an item.
		if (orderChanged) {
			AppUtils.cancelTask(syncTask);
			// The code order is built here on the caller's thread, so it reflects the list as it
			// is at call time.
			syncTask = (SyncTask) new SyncTask().start(new String[] { adapter.buildCodeParam() });
		}
	}

	private class SyncTask extends BaseAsyncTask {

		@Override
		protected Object doInBackground(Object[] params) {
			return syncInBackground((String[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			onSyncResult((Boolean) result);
		}

		protected Boolean syncInBackground(String... params) {
			try {
				String codes = params[0];
				String content = UserCenterApi.getInstance()
						.updateStockSort(codes, String.valueOf(user.getUserId()));
				if (content != null) {
					JSONObject json = new JSONObject(content);
					if (JsonParamUtil.hasNonEmptyString(json, "success")) {
						boolean success = json.getBoolean("success");
						// On success the current adapter items replace the cached "my_stock_list"
						// and the user's stored stocks, so both keep the new order.
						if (success && adapter.getItems() != null) {
							CacheManager.getInstance().put("my_stock_list", adapter.getItems());
							
							//同步自选股到数据库
							DatabaseManager.getInstance(getActivity()).replaceMyStocks(user.getUserId(), adapter.getItems());
							
							com.lorvario.MainApplication.myStockChanged = true;
						}
						return success;
					}
				}
			} catch (Exception e) {
			}
			// Null covers a missing response, a missing success field and any exception;
			// onSyncResult handles it as failure.
			return null;
		}

		protected void onSyncResult(Boolean result) {
			if (result != null && result) {
				// Clearing the flag means a later syncStockOrder sends nothing until another drop.
				orderChanged = false;
				com.lorvario.MainApplication.myStockChanged = true;
				AppUtils.showToastWithGravity(activity, "同步自选股排序成功...", Gravity.BOTTOM);
			} else {
				HttpErrorHandler.handle(activity, new HttpException("同步自选股排序失败..."));
			}
		}
	}

	private class LoadTask extends BaseAsyncTask {
		@Override
		protected void onPreExecute() {
			activity.showProgressDialog();
		}

		@Override
		protected Object doInBackground(Object[] params) {
			return loadInBackground((Void[]) params);
		}

		@Override
		protected void onPostExecute(Object sectors) {
			onLoadResult((ResultList<MyStock>) sectors);
		}

		protected ResultList<MyStock> loadInBackground(Void... params) {
			ResultList<MyStock> stocks = null;
			try {
				String custId = String.valueOf(user.getUserId());
				String json = UserCenterApi.getInstance().viewMyStock(custId, String.valueOf(user.getUserId()));
				// Exceptions are stored in error instead of thrown, so onLoadResult can report
				// them on the UI thread.
				stocks = parseStocks(json);
			} catch (Exception e) {
				error = e;
			}

			return stocks;
		}

		/**
		 * Written by loadInBackground and read afterwards by onLoadResult.
		 */
		private Exception error;

		protected void onLoadResult(ResultList<MyStock> stocks) {
			// An error takes priority. With no error and a null list (no "mystocks" key or bad
			// JSON), the adapter is left as it was and only the dialog closes.
			if (error != null)
				HttpErrorHandler.handle(getActivity(), error);
			else if (stocks != null) {
				adapter.setItems(stocks);
				// prepare runs after setItems, on the newly set items.
				adapter.prepare();
				adapter.notifyDataSetChanged();
			}
			activity.dismissProgressDialog();
		}

		private ResultList<MyStock> parseStocks(String json) {
			AppUtils.logMessage(Log.VERBOSE, json);
			if (json != null) {
				try {
					JSONObject jObj = new JSONObject(json);
					// A missing or JSON-null "mystocks" key yields null. An empty array yields an
					// empty list, which still overwrites the cache and the database.
					if (jObj.has("mystocks") && !jObj.isNull("mystocks")) {
						JSONArray temp = jObj.getJSONArray("mystocks");
						final int N = temp.length();
						ResultList<MyStock> sectors = new ResultList<MyStock>();
						if (N > 0) {
							MyStockParser parser = new MyStockParser();
							for (int i = 0; i < N; i++)
								sectors.add(parser.parse(temp.getJSONObject(i)));
						}

						// The cache and the database are refreshed here on the background thread,
						// before the result reaches the UI.
						CacheManager.getInstance().put("my_stock_list", sectors);

						//同步自选股到数据库
						DatabaseManager.getInstance(MyStockSetUpDSLVFragment.this.getActivity()).replaceMyStocks(user.getUserId(), sectors);
						
						com.lorvario.MainApplication.myStockChanged = true;

						return sectors;
					}
				} catch (JSONException e) {
				}
			}

			return null;
		}
	}
}
