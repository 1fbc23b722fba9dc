/*
 * Lists second-level categories in a pull-to-refresh list, where a tap either returns the item to
 * the caller or opens its category page. onCreate reads the title, a position value and two mode
 * flags from the intent extras, builds the list and calls loadData. loadData picks one of two
 * background tasks. PlanePageTask sends the position and the current user's id to loadTalkIndexed
 * and reads sList. PlaneListTask calls loadTalkByFlag and reads list. Both tasks share the canLoad
 * and reachedEnd flags with the start methods and onScrollToBottom, and both hand their results to
 * onPageResult.
 */
package com.lorvario.paper.category;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;

import com.lorvario.R;
import com.lorvario.http.model2.ResultList;
import com.lorvario.http.tjrcpt.TalkRequestFacade;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.paper.NewsStandCategoryActivity;
import com.lorvario.paper.category.adapter.CategoryAdapter;
import com.lorvario.paper.entity.NewsPaperSecondCategory;
import com.lorvario.paper.entity.parser.NewsPaperSecondCategoryParser;
import com.lorvario.ui.PullToRefreshListViewUI;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.util.AppUtils;
import com.lorvario.util.IntentUtil;
import com.lorvario.util.JsonParamUtil;
import com.lorvario.util.ViewUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 推荐页面
 * 
 */
public class PlaneActivity extends TJRBaseActionBarSwipeBackActivity implements AdapterView.OnItemClickListener,
		PullToRefreshListViewUI.ScrollCallback {
	private CategoryAdapter adapter;
	private PlanePageTask pageTask;
	private View waitView;
	private boolean canLoad = true;// 是否允许发起新的加载
	private PullToRefreshListViewUI listView;
	private View contentView;
	private String keyword;
	private boolean reachedEnd, returnResult;
	/**
	 * Filled from the postion extra and sent as the task parameter to loadTalkIndexed; it stays 0
	 * when the extra is absent.
	 */
	private int position;
	private PlaneListTask listTask;
	private boolean ticaiMode;// 为true时按列表接口加载

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When the intent or its extras are missing, a toast is shown and finish is called, but
		// onCreate still goes on to build the view and start loading with the fields at their
		// defaults.
		if (getIntent() != null) {
			if (getIntent().getExtras() != null) {
				// 获取搜索框输入的标题内容
				if (getIntent().getExtras().containsKey("Sreach")) {
					keyword = getIntent().getExtras().getString("Sreach");
					if (keyword != null) {
						actionBar.setTitle(keyword);
					}
				}
				if (getIntent().getExtras().containsKey("postion")) {
					position = getIntent().getExtras().getInt("postion");
				}
				if (getIntent().getExtras().containsKey("flag")) {
					returnResult = getIntent().getExtras().getBoolean("flag",
							false);// true 时点击进入分类页，false 时返回选中结果
				}
				if (getIntent().getExtras().containsKey("ticaibankuai")) {
					ticaiMode = getIntent().getExtras()
							.getBoolean("ticaibankuai");
				}
			} else {
				AppUtils.showShortToast("连接超时,请重新登陆", PlaneActivity.this);
				finish();
			}
		} else {
			AppUtils.showShortToast("连接超时,请重新登陆", PlaneActivity.this);
			finish();
		}
		AppUtils.logMessage(Log.VERBOSE, "isTicai=="+(ticaiMode?"true":"false"));
		setContentView(createView());
		loadData();
	}

	/**
	 * createView
	 *
	 * @return contentView
	 */
	private View createView() {
		contentView = ViewUtil.inflate(this, R.layout.pp_paper_category);
		listView = (PullToRefreshListViewUI) contentView
				.findViewById(R.id.lvCategory);
		// The adapter gets returnResult when it is built, so the extras must be read before
		// createView runs.
		adapter = new CategoryAdapter(this,returnResult);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

		// 设置滚动回调
		listView.setCallScroll(this);
		return contentView;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ticaiMode = false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		NewsPaperSecondCategory newsPaperSecondCategory = (NewsPaperSecondCategory) listView
				.getAdapter().getItem(position);
		AppUtils.logMessage(Log.VERBOSE, "newsPaperSecondCategory=="+newsPaperSecondCategory.toString());
		// 返回选中结果
		if (!returnResult) {
			// The starting intent is reused to carry the result: the tapped item goes under
			// newsPaperSecondCategory, with result code 0x789 for the caller to match.
			Intent intent = getIntent();
			intent.putExtra("newsPaperSecondCategory", newsPaperSecondCategory);
			setResult(0x789, intent);
			IntentUtil.finishActivity(PlaneActivity.this);
		} else {
			Bundle bundle=new Bundle();
			bundle.putParcelable("newsPaperSecondCategory", newsPaperSecondCategory);
			IntentUtil.startActivity(PlaneActivity.this, NewsStandCategoryActivity.class,bundle);
		}
	}

	/**
	 * loadData
	 */
	public void loadData() {
		// Which page number comes next is decided by the adapter's getPageCount; page 1 shows the
		// progress dialog and later pages show the wait view.
		int pageIndex = adapter.getPageCount();
		// ticaiMode 时按列表接口加载，否则按传入的 position 分页加载
		if (!ticaiMode) {
			startPageLoad(pageIndex, position);
		} else {
			startListLoad(pageIndex);
		}
	}

	public void hideWait() {
		if (waitView != null)
			waitView.setVisibility(View.GONE);
	}

	public void onPageResult(ResultList<NewsPaperSecondCategory> result,
			int pageIndex) {
		// A page 1 result is applied only when the adapter is empty, and then setItems replaces
		// the contents; a page 1 result that arrives while items are shown is dropped. Later pages
		// are appended with addAll and a change notification.
		if (pageIndex != 1 || adapter.getCount() <= 0) {
			if (pageIndex == 1)
				adapter.setItems(result);
			else {
				adapter.addAll(result);
				adapter.notifyDataSetChanged();
			}
		}
	}

	private class PlanePageTask extends
			BaseAsyncTask<Long, Void, ResultList<NewsPaperSecondCategory>> {
		private int pageIndex;
		private Exception error;

		public PlanePageTask(int pageIndex) {
			super();
			this.pageIndex = pageIndex;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// canLoad stays false until onPostExecute, so startPageLoad, startListLoad and
			// onScrollToBottom start no second load in the meantime.
			canLoad = false;
			if (pageIndex == 1) {
				showProgressDialog();
			} else {
				showWait();
			}
		}

		protected ResultList<NewsPaperSecondCategory> doInBackground(
				Long... params) {
			try {
				String sreachContnent = null;
				// params[0] is the position given to start in startPageLoad; getCurrentUser runs
				// on the background thread, and any exception from it is caught below like a
				// network failure.
				sreachContnent = TalkRequestFacade.getInstance().loadTalkIndexed(
						params[0], getApp().getCurrentUser().getUserId(),
						pageIndex);
				AppUtils.logMessage(Log.VERBOSE, "json:===" + sreachContnent);
				if (sreachContnent != null) {
					JSONObject obj = new JSONObject(sreachContnent);
					// A null response, a missing or empty sList, or any exception makes the task
					// return null; only an exception leaves error set for HttpErrorHandler.
					if (JsonParamUtil.hasNonEmptyString(obj, "sList")) {
						ResultList<NewsPaperSecondCategory> result = new ResultList<NewsPaperSecondCategory>();
						NewsPaperSecondCategoryParser parser = new NewsPaperSecondCategoryParser();
						JSONArray oArray = obj.getJSONArray("sList");
						int size = oArray.length();
						for (int i = 0; i < size; i++) {
							JSONObject articalObj = oArray.getJSONObject(i);
							NewsPaperSecondCategory item = parser
									.parse(articalObj);
							result.add(item);
						}
						return result;

					}
				}
			} catch (Exception e) {
				error = e;
			}
			return null;
		}

		@Override
		protected void onPostExecute(ResultList<NewsPaperSecondCategory> result) {
			super.onPostExecute(result);
			if (result != null) {
				AppUtils.logMessage(Log.VERBOSE, "///////"+result.size());
				//判断一页是否加载结束，等于0表示加载结束，每页30条加载信息
				if (result.size() == 0) {
					reachedEnd = true;
				}
				onPageResult(result, pageIndex);
			} else {
				HttpErrorHandler.handle(PlaneActivity.this, error);
			}
			// Reset after both success and failure, so a later scroll can try again.
			canLoad = true;
			hideWait();
			if (pageIndex == 1)
				dismissProgressDialog();
		}

	}

	/** 按列表接口加载 */
	private void startListLoad(int pageIndex) {
		// The list load uses the same canLoad and reachedEnd gates as the page load.
		if (canLoad && !reachedEnd) {
			AppUtils.cancelTask(listTask);
			listTask = (PlaneListTask) new PlaneListTask(pageIndex).start();
		}
	}

	public void startPageLoad(int pageIndex, long position) {
		if (canLoad && !reachedEnd) {
			AppUtils.cancelTask(pageTask);
			pageTask = (PlanePageTask) new PlanePageTask(pageIndex)
					.start(position);
		}
	}

	private class PlaneListTask extends
			BaseAsyncTask<String, Void, ResultList<NewsPaperSecondCategory>> {

		private Exception error;
		/**
		 * Holds the page number from startListLoad. It is sent to loadTalkByFlag and, in
		 * onPostExecute, used as the page index, so 1 shows the dialog and replaces items.
		 */
		private int type;

		public PlaneListTask(int type) {
			super();
			this.type = type;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			canLoad = false;
			if (type == 1) {
				showProgressDialog();
			} else {
				showWait();
			}
		}

		protected ResultList<NewsPaperSecondCategory> doInBackground(
				String... params) {
			try {
				String sreachContnent = TalkRequestFacade.getInstance().loadTalkByFlag(
						type);
				AppUtils.logMessage(Log.VERBOSE, sreachContnent);
				if (sreachContnent != null) {
					JSONObject obj = new JSONObject(sreachContnent);
					// Here the items sit under list rather than sList; each element is cast to
					// JSONObject and parsed in order.
					if (JsonParamUtil.hasNonEmptyString(obj, "list")) {
						JSONArray oArray = obj.getJSONArray("list");
						ResultList<NewsPaperSecondCategory> paperitem = new ResultList<NewsPaperSecondCategory>();
						NewsPaperSecondCategoryParser parser = new NewsPaperSecondCategoryParser();
						for (int j = 0; j < oArray.length(); j++) {
							paperitem.add(parser
									.parse((JSONObject) oArray.get(j)));
						}
						return paperitem;
					}
				}
			} catch (Exception e) {
				error = e;
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(ResultList<NewsPaperSecondCategory> result) {
			super.onPostExecute(result);
			if (result != null) {
				if (result.size() == 0) {
					// An empty result ends paging for both tasks, because reachedEnd is shared.
					reachedEnd = true;
				}
				onPageResult(result, type);
			} else {
				HttpErrorHandler.handle(PlaneActivity.this, error);
			}

			canLoad = true;
			hideWait();
			if (type == 1)
				dismissProgressDialog();
		}

	}

	private void showWait() {
		if (waitView == null) {
			waitView = ((ViewStub) contentView.findViewById(R.id.stub_wait))
					.inflate();
		}
		if (waitView != null)
			waitView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onScrollToBottom(int offset, int itemCount) {
		// Loads when the offset is the last item and itemCount minus one is a multiple of 30:
		// itemCount 31 with offset 30 loads, while itemCount 30 gives 29 % 30 and does not.
		if (offset == itemCount - 1) {
			if (canLoad && !reachedEnd) {
				if ((itemCount - 1) % 30 == 0) {
					loadData();
				}
			}
		}
	}

}
