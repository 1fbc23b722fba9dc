/*
 * Shows second-level categories in a grid that fills page by page as the user scrolls. onCreate
 * builds the grid and calls loadMore, which starts a CategoryPageTask only while no load is
 * running and no empty page has come back. The task parses the response's sList array on a
 * background thread. On the main thread it then passes the items to onPageLoaded, updates the
 * loading and endReached flags that loadMore reads, and hides the wait view or dialog. Tapping an
 * item opens the category page for it.
 */
package com.lorvario.paper.category;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;

import com.lorvario.R;
import com.lorvario.http.model2.ResultList;
import com.lorvario.http.tjrcpt.TalkRequestFacade;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.paper.NewsStandCategoryActivity;
import com.lorvario.paper.category.adapter.CategoryOtherAdapter;
import com.lorvario.paper.entity.NewsPaperSecondCategory;
import com.lorvario.paper.entity.parser.NewsPaperSecondCategoryParser;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.util.AppUtils;
import com.lorvario.util.IntentUtil;
import com.lorvario.util.JsonParamUtil;
import com.lorvario.util.ViewUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 其它页面
 * 
 */
public class OtherActivity extends TJRBaseActionBarSwipeBackActivity implements
		AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
	private CategoryOtherAdapter adapter;
	private View rootView;
	private View waitView;
	private CategoryPageTask loadTask;
	/**
	 * loading is true from a task's onPreExecute until its onPostExecute; endReached turns true
	 * once a page comes back empty and then blocks further loads.
	 */
	private boolean loading, endReached;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(initView());
		// 加载纸篓分类数据
		loadMore();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public View initView() {
		rootView = ViewUtil.inflate(this, R.layout.pp_paper_category_other);
		GridView lvShow = (GridView) rootView.findViewById(R.id.gvList);
		lvShow.setOnScrollListener(this);
		adapter = new CategoryOtherAdapter(this);
		lvShow.setAdapter(adapter);
		lvShow.setOnItemClickListener(this);
		return rootView;
	}

	/**
	 * load data 加载纸篓分类的数据
	 */
	public void loadMore() {
		// The page number comes from the adapter; page 1 replaces the grid contents, and any other
		// page is appended.
		int pageIndex = adapter.getPageCount();
		if (!loading && !endReached)
			startLoad(pageIndex);
	}

	/**
	 * start to load data
	 * 
	 * @param pageIndex
	 */
	public void startLoad(int pageIndex) {
		AppUtils.cancelTask(loadTask);
		loadTask = (CategoryPageTask) new CategoryPageTask(pageIndex)
				.start();
	}

	private void showWait() {
		// The wait footer is a ViewStub inflated on first use; later calls reuse the inflated
		// view.
		if (waitView == null) {
			waitView = ((ViewStub) rootView.findViewById(R.id.stub_wait))
					.inflate();
		}
		if (waitView != null)
			waitView.setVisibility(View.VISIBLE);
	}

	public void onPageLoaded(ResultList<NewsPaperSecondCategory> result,
			int pageIndex) {

		// A first page clears existing items before setItems, so a reload does not duplicate
		// entries.
		if (pageIndex == 1 && adapter.getCount() > 0) {
			adapter.clear();
			adapter.notifyDataSetInvalidated();
		}
		if (pageIndex == 1)
			adapter.setItems(result);
		else {
			adapter.addAll(result);
			adapter.notifyDataSetChanged();
		}
	}

	public void hideWait() {
		if (waitView != null)
			waitView.setVisibility(View.GONE);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		int lastItemIndex = view.getCount() - 1;
		// Loads only when the grid holds a multiple of 30 items and its last item is visible: with
		// 30 items and last visible position 29, loadMore runs, while 45 items means the last page
		// was short and nothing is requested. The totalItemCount check keeps an empty grid, where
		// 0 % 30 is 0, from loading.
		if (totalItemCount > 1) {
			if (view.getCount() % 30 == 0) {
				if (view.getLastVisiblePosition() == lastItemIndex)
					loadMore();
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		NewsPaperSecondCategory secondCategory = adapter.getItemAt(position);
		if (secondCategory != null) {
			//点击纸篓分类进入纸篓分类页面
			Bundle bundle=new Bundle();
			bundle.putParcelable("newsPaperSecondCategory", secondCategory);
			IntentUtil.startActivity(OtherActivity.this, NewsStandCategoryActivity.class,bundle);
		}
	}

	private class CategoryPageTask extends BaseAsyncTask<Void, Void, ResultList<NewsPaperSecondCategory>> {

		private int pageIndex;
		private Exception error;
		public CategoryPageTask(int pageIndex) {
			super();
			this.pageIndex = pageIndex;
		}

		protected ResultList<NewsPaperSecondCategory> doInBackground(
				Void... params) {
			try {
				String sreachContnent = TalkRequestFacade.getInstance()
						.loadTalkByCode(pageIndex);
				AppUtils.logMessage(Log.VERBOSE, "json:==" + sreachContnent);
				if (sreachContnent != null) {
					JSONObject obj = new JSONObject(sreachContnent);
					// Only a response with a non-empty sList gives a list; a null response, a
					// missing sList or any exception returns null, and only an exception sets
					// error.
					if (JsonParamUtil.hasNonEmptyString(obj, "sList")) {
						ResultList<NewsPaperSecondCategory> result = new ResultList<NewsPaperSecondCategory>();
						NewsPaperSecondCategoryParser parser = new NewsPaperSecondCategoryParser();
						JSONArray oArray = obj
								.getJSONArray("sList");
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
				// An empty page marks the end, so later scrolls stop calling startLoad.
				if (result.size() == 0) {
					endReached = true;
				}
				onPageLoaded(result, pageIndex);
			} else {
				HttpErrorHandler.handle(OtherActivity.this, error);
			}

			// Reset after both success and failure, so a later scroll can try again.
			loading = false;
			hideWait();
			if (pageIndex == 1)
				dismissProgressDialog();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			loading = true;
			// Page 1 shows a blocking progress dialog and later pages show the inline wait view;
			// onPostExecute undoes whichever was shown.
			if (pageIndex == 1) {
				showProgressDialog();
			} else {
				showWait();
			}
		}

	}

}
