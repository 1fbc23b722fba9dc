/*
 * Shows the current user's components in a drag-sortable list and keeps their order and membership
 * in step with the server and a local database cache. LoadTask fills the adapter from the cache
 * when it has rows, and otherwise from the server while refreshing the cache; drops handled by
 * ComponentDropListener reorder the adapter and set changed. submitSort sends the new order
 * through SortTask, which also writes ranks to the cache and then finishes the activity, while a
 * removal the adapter confirms runs DeleteTask. Each task field holds the latest run, and a new
 * run first hands the old one to AppUtils.cancelTask.
 */
package com.lorvario.app.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvario.MainApplication;
import com.lorvario.R;
import com.lorvario.app.market.ComponentManageAdapter;
import com.lorvario.database.DatabaseManager;
import com.lorvario.dslv.DragSortController;
import com.lorvario.dslv.DragSortListView;
import com.lorvario.home.entity.MyComponents;
import com.lorvario.home.entity.parser.MyComponentsParser;
import com.lorvario.http.model2.ResultList;
import com.lorvario.http.model.User;
import com.lorvario.http.tjrcpt.UserCenterApi;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.util.AppUtils;
import com.lorvario.util.IntentUtil;
import com.lorvario.util.JsonParamUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 使用dslv实现拖拽排序 类说明
 */
public class MyAppSetUpDSLVFragment extends ListFragment implements
		ComponentManageAdapter.OnRemoveListener {

	/**
	 * 是否修改过排序，只有修改过排序才需要提交
	 */
	boolean changed;
	/**
	 * Set in onCreate, which runs before onActivityCreated and onResume use its id to load.
	 */
	private User user;
	/**
	 * Package-private so ComponentDropListener can reorder it; it is created in onCreateView, so
	 * it exists before any load result arrives.
	 */
	ComponentManageAdapter adapter;
	private TJRBaseActionBarSwipeBackActivity activity;
	private DragSortListView listView;
	private DragSortController floatViewManager;

	/**
	 * These fields are read only when the list view is built in onCreateView, so changing them
	 * afterwards does not reconfigure the existing controller.
	 */
	private int dragSortMode = 0;
	private boolean removeEnabled = false;
	private int removeMode = 0;
	private boolean sortEnabled = true;
	private boolean dragEnabled = true;

	private LoadTask loadTask;
	private DeleteTask deleteTask;
	private SortTask sortTask;

	/**
	 * 拖拽排序监听，拖拽松开后进行拖拽排序操作
	 */
	private DragSortListView.DropListener dropListener = new ComponentDropListener(this);

	public MyAppSetUpDSLVFragment() {
	}

	protected int getItemLayoutId() {
		return R.layout.app_draggablelistview_item;
	}

	protected int getLayoutId() {
		return R.layout.dslv_fragment_main;
	}

	@Override
	public void onResume() {
		super.onResume();
		// This also runs on first display right after the load in onActivityCreated, and in that
		// case loadComponents hands the earlier task to cancelTask. Each later resume reloads the
		// list.
		loadComponents(user.getUserId());
	}

	/**
	 * Builds the controller that starts drags from the view with id drag_handle inside each row,
	 * using the mode and enable fields above.
	 */
	public DragSortController createFloatViewManager(DragSortListView dslv) {
		DragSortController c = new DragSortController(dslv);
		c.setDragHandleId(R.id.drag_handle);
		c.setRemoveEnabled(removeEnabled);
		c.setSortEnabled(sortEnabled);
		c.setDragInitMode(dragSortMode);
		c.setRemoveMode(removeMode);
		return c;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		user = ((MainApplication) getActivity().getApplicationContext()).getCurrentUser();
		activity = (TJRBaseActionBarSwipeBackActivity) getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		listView = (DragSortListView) inflater.inflate(getLayoutId(),
				container, false);
		//监听排序操作
		listView.setDropListener(dropListener);
		floatViewManager = createFloatViewManager(listView);
		listView.setFloatViewManager(floatViewManager);
		// The controller is also the touch listener, which is how it receives the touches that
		// begin a drag.
		listView.setOnTouchListener(floatViewManager);
		listView.setDragEnabled(dragEnabled);

		adapter = new ComponentManageAdapter(getActivity(), this,
				getItemLayoutId());
		listView.setAdapter(adapter);
		return listView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		loadComponents(user.getUserId());
	}

	@Override
	public void onRemoveConfirmed(MyComponents mycomponent) {
		// Called by ComponentManageAdapter once the user confirms a removal. The row stays in the
		// adapter until the server confirms the delete.
		deleteComponent(mycomponent);
	}

	/**
	 * 查询我的组件列表
	 * 
	 * @param userId
	 */
	public void loadComponents(long userId) {
		AppUtils.cancelTask(loadTask);
		loadTask = (LoadTask) new LoadTask().executeTask(new Long[] { userId });
	}

	/**
	 * 提交排序
	 */
	public void submitSort() {
		// Builds id;rank pairs joined by commas, with ranks counting down from count-1 so the top
		// row gets the highest value: ids 7, 4 and 9 in that order give 7;2,4;1,9;0. SortTask
		// splits this exact format, so the two sides must change together.
		if (changed && adapter.getItems() != null) {
			activity.getApp().setPendingAction(2);
			StringBuffer sort = new StringBuffer();
			// 排列数值默认倒序
			int i = adapter.getCount() - 1;
			int length = adapter.getCount() - 1;
			for (MyComponents myComponents : adapter.getItems()) {
				if (i == length)
					sort.append(myComponents.mycomponentsId + ";" + (i - 0));
				else
					sort.append("," + myComponents.mycomponentsId + ";"
							+ (i - 0));
				i--;
			}
			// The activity stays open until SortTask finishes and closes it.
			this.sortComponents(sort.toString());
		} else {
			// 如果没有修改过排序，无需提交，直接返回
			IntentUtil.finishActivity(activity);
		}
	}

	/**
	 * 设置组件排序 方法说明
	 * 
	 * @param sort
	 */
	public void sortComponents(String sort) {
		AppUtils.cancelTask(sortTask);
		sortTask = (SortTask) new SortTask().executeTask(new String[] { sort });
	}

	/**
	 * 删除组件
	 * 
	 * @param mycomponent
	 */
	public void deleteComponent(MyComponents mycomponent) {
		AppUtils.cancelTask(deleteTask);
		deleteTask = (DeleteTask) new DeleteTask()
				.executeTask(new MyComponents[] { mycomponent });
	}

	public void uninstallPackage(String pkg) {
		// An ACTION_DELETE intent with a package: URI opens the system uninstall prompt, and the
		// user still has to confirm it there.
		Uri uri = Uri.parse("package:" + pkg);
		Intent intent = new Intent(Intent.ACTION_DELETE, uri);
		IntentUtil.startActivity(activity, intent);
	}

	/**
	 * 查询数据异步请求 类说明
	 */
	private class LoadTask extends BaseAsyncTask {
		/**
		 * Holds the exception from the background run for the UI-thread handler. It stays null
		 * when loading finishes without an exception but finds nothing.
		 */
		private Exception error;

		@Override
		protected Object doInBackground(Object[] params) {
			return loadInBackground((Long[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			onLoadResult((ResultList<MyComponents>) result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (activity != null && !activity.isFinishing())
				activity.showProgressDialog();
		}

		protected ResultList<MyComponents> loadInBackground(Long... params) {
			try {
				// Cache first: any non-empty result from the database is returned without
				// contacting the server.
				ResultList<MyComponents> list = DatabaseManager.getInstance(activity)
						.queryMyComponents(params[0]);
				if (list != null && list.size() > 0) {
					return list;
				}
				String data = UserCenterApi.getInstance().findMyComponents(
						params[0] + "");
				list = parseList(data);
				// An empty or unparsable server reply leaves the cache untouched and falls through
				// to return null.
				if (list != null && list.size() > 0) {
					// 先删除用户原有的缓存数据
					DatabaseManager.getInstance(activity).deleteMyComponents(params[0]);
					for (MyComponents components : list) {
						// 更新缓存
						DatabaseManager.getInstance(activity).insertMyComponent(components,
								params[0]);
					}
					return list;
				}
			} catch (Exception e) {
				error = e;
			}
			// null means neither source gave rows or an exception occurred; onLoadResult then
			// leaves the adapter as it was and passes error to the handler.
			return null;
		}

		protected void onLoadResult(ResultList<MyComponents> result) {
			super.onPostExecute(result);
			if (result != null) {
				adapter.setItems(result);
			} else {
				HttpErrorHandler.handleError(activity, error);
			}
			if (activity != null && !activity.isFinishing())
				activity.dismissProgressDialog();
		}

		// 解析组件列表
		private ResultList<MyComponents> parseList(String data) {
			ResultList<MyComponents> componentss = new ResultList<MyComponents>();
			if (data != null) {
				try {
					JSONObject object = new JSONObject(data);
					if (JsonParamUtil.hasNonEmptyString(object, "cList")) {
						MyComponentsParser parser = new MyComponentsParser();
						JSONArray mArray = object.getJSONArray("cList");
						// An element that fails to parse ends the loop, and the components parsed
						// before it are still returned.
						for (int i = 0; i < mArray.length(); i++) {
							componentss.add(parser.parse(mArray
									.getJSONObject(i)));
						}
					}
				} catch (Exception e) {
				}
			}
			return componentss;
		}
	}

	/**
	 * 删除组件异步请求 类说明
	 */
	private class DeleteTask extends BaseAsyncTask {
		private Exception error;
		/**
		 * Carries the item from the background run to onDeleteResult, which removes it and may
		 * uninstall its app.
		 */
		private MyComponents component;

		@Override
		protected Object doInBackground(Object[] params) {
			return deleteInBackground((MyComponents[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			onDeleteResult((Integer) result);
		}

		@Override
		protected void onPreExecute() {
			activity.showProgressDialog();
			super.onPreExecute();
		}

		protected Integer deleteInBackground(MyComponents... params) {
			component = params[0];
			// Result codes: 1 means deleted; -1 means the server refused or the reply was
			// unusable; 0 stays in place when the request threw, and onDeleteResult sends that
			// case to the error handler.
			Integer rs = 0;
			try {
				String data = UserCenterApi.getInstance().deleteMyComponents(
						String.valueOf(activity.getApp().getCurrentUser().getUserId()),
						String.valueOf(component.mycomponentsId));// 删除组件
				rs = parseDeleteResult(data, component.mycomponentsId);
			} catch (Exception e) {
				error = e;
				e.printStackTrace();
			}
			return rs;
		}

		protected void onDeleteResult(Integer result) {
			if (result != null) {
				if (1 == result) {// 成功
					if (adapter != null) {
						// The row is removed from the adapter only after the server confirms, so a
						// failed delete keeps it visible.
						adapter.remove(component);
						adapter.notifyDataSetChanged();
						// 非网页组件、已安装且不是本应用时，卸载对应的应用
						if (!"web".equals(component.componentType)
								&& AppUtils.getAppInfo(activity,
										component.pkg) != null
								&& !"com.lorvario".equals(component.pkg))
							uninstallPackage(component.pkg);
					}
					activity.getApp().setPendingAction(2);
					AppUtils.showShortToast("删除组件成功", activity);
				} else if (-1 == result) {// 失败
					AppUtils.showShortToast("删除组件失败", activity);
				} else if (result == 0) {
					HttpErrorHandler.handleError(activity, error);
				}
			} else {
				HttpErrorHandler.handleError(activity, error);
			}
			activity.dismissProgressDialog();
		}

		// 解析删除的结果
		private int parseDeleteResult(String data, Long componentId) {
			if (data != null) {
				try {
					JSONObject result = new JSONObject(data);
					// success must be present and true. The cached row is deleted here, on the
					// background thread, before 1 is returned.
					if (result.has("success") && result.getBoolean("success")) {
						// 更新缓存
						DatabaseManager.getInstance(activity).deleteMyComponent(
								activity.getApp().getCurrentUser().getUserId(), componentId);

						return 1;
					}
				} catch (Exception e) {
				}
			}
			// A null reply, a missing or false success, or a JSON error all give -1.
			return -1;
		}
	}

	/**
	 * 排序异步请求 类说明
	 */
	private class SortTask extends BaseAsyncTask {
		private Exception error;

		@Override
		protected Object doInBackground(Object[] params) {
			return sortInBackground((String[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			onSortResult((Object[]) result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		// 更新数据到服务器
		protected Object[] sortInBackground(String... params) {
			boolean isSuccess = false;
			String msg = null;
			try {
				String rs = UserCenterApi.getInstance().sortMyComponents(
						user.getUserId() + "", params[0] + "");
				if (rs != null) {
					JSONObject result = new JSONObject(rs);
					// success is read only when hasNonEmptyString accepts it; otherwise isSuccess
					// stays false and msg stays null.
					if (JsonParamUtil.hasNonEmptyString(result, "success")) {
						isSuccess = result.getBoolean("success");
						if (isSuccess) {
							// 更新数据到数据库
							if (params[0] != null) {
								// Re-parses the order string: 7;2,4;1,9;0 splits into 7;2, then
								// into 7 and 2, so component 7's cached row gets sort value 2.
								// Pairs without exactly two parts, or with no cached row, are
								// skipped. A non-numeric part throws and ends the task through the
								// catch, which sets error.
								String[] sorts = params[0].split(",");
								for (String sort : sorts) {
									String[] arr = sort.split(";");
									if (arr != null && arr.length == 2) {
										MyComponents components = DatabaseManager
												.getInstance(activity)
												.queryMyComponent(user.getUserId(),
														Long.parseLong(arr[0]));
										if (components != null)
											DatabaseManager.getInstance(activity)
													.updateMyComponentSort(components.tableId,
															Integer.parseInt(arr[1]));
									}
								}
							}

							if (JsonParamUtil.hasNonEmptyString(result, "mag"))
								msg = result.getString("mag");
							else
								msg = "组件排序成功";
						} else {
							if (JsonParamUtil.hasNonEmptyString(result, "mag"))
								msg = result.getString("mag");
						}
					}
					// Returned whenever a reply arrived, whether or not it reports success; index
					// 0 is the flag and index 1 is the message to show.
					return new Object[] { isSuccess, msg };
				}
			} catch (Exception e) {
				error = e;
				e.printStackTrace();
			}
			return null;
		}

		protected void onSortResult(Object[] result) {
			if (result != null) {
				if (result[0] != null && (Boolean) result[0]) {

				}
				AppUtils.showShortToast((String) result[1] + "", activity);
			} else {
				HttpErrorHandler.handleError(activity, error);
			}
			activity.dismissProgressDialog();
			// The activity closes after every outcome, failures included, so the user leaves the
			// screen either way.
			IntentUtil.finishActivity(activity);
		}
	}

}
