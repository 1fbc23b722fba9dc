/*
 * Shows a paged list of newspapers for one category, chosen by a parcelled second category or by a
 * fullcode/fullname pair in the launch intent. onCreate reads these extras, sets the title and
 * starts the first load. Each page is fetched by a CategoryPapersTask: its background step parses
 * the JSON reply, and its result step fills the adapter. The loading and noMoreData flags are
 * shared between the activity and the task and gate every further load, which the scroll listener
 * triggers when a full page has been scrolled to its end. Tapping a row opens that paper's
 * introduction.
 */
package com.lorvario.paper;

import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.lorvario.R;
import com.lorvario.http.model2.ResultList;
import com.lorvario.http.tjrcpt.TalkRequestFacade;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.paper.entity.NewsPaper;
import com.lorvario.paper.entity.NewsPaperSecondCategory;
import com.lorvario.paper.entity.parser.NewsPaperParser;
import com.lorvario.paper.news.NewsPaperSearchAdapter;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.util.AppUtils;
import com.lorvario.util.IntentUtil;
import com.lorvario.util.ViewUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsStandCategoryActivity extends
		TJRBaseActionBarSwipeBackActivity implements AbsListView.OnScrollListener,AdapterView.OnItemClickListener
{

	private ListView listView;
	private NewsPaperSearchAdapter adapter;

	private CategoryPapersTask paperTask;
	/**
	 * Set in onPreExecute and cleared in showResult, so loadPage ignores calls while a page is in
	 * flight.
	 */
	private boolean loading;
	/**
	 * Set once a page comes back empty; nothing here clears it, so every later loadPage call does
	 * nothing.
	 */
	private boolean noMoreData;

	/**
	 * Inflated from the stub in contentView on first use and reused after that, since a ViewStub
	 * can be inflated only once; getContentView must have run first.
	 */
	private View waitView;
	private View contentView;
	
	private NewsPaperSecondCategory category;
	
	private String fullCode;
	private String fullName;
	private Bundle extras;
	
	private void showWaitView()
	{
		if (waitView == null)
		{
			waitView = ((ViewStub)contentView.findViewById(R.id.stub_wait)).inflate();
		}
		
		if (waitView != null)
		{
			waitView.setVisibility(View.VISIBLE);
		}
	}
	public void hideWaitView()
	{
		if (waitView != null)
		{
			waitView.setVisibility(View.GONE);
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		if (getIntent() != null && getIntent().getExtras() != null)
		{
			extras = getIntent().getExtras();
			if (extras.containsKey("newsPaperSecondCategory"))
			{
				category = (NewsPaperSecondCategory)getIntent().getParcelableExtra("newsPaperSecondCategory");
				AppUtils.logMessage(Log.VERBOSE, "secondCategory=="+category.toString());
			}
			if(extras.containsKey("fullcode")){
				fullCode = extras.getString("fullcode");
			}
			if(extras.containsKey("fullname")){
				fullName = extras.getString("fullname");
			}
		}
		// Without any of the three extras there is nothing to query, so the activity closes before
		// any layout is set.
		if (category == null && fullCode==null&&fullName==null)
		{
			finish();
		} else
		{
			// The category name wins over fullName for the title; with only fullCode present the
			// title is left unchanged.
			if (category != null)
			{
				actionBar.setTitle(category.secondCategoryName);
			}else if(fullName!=null){
				actionBar.setTitle(fullName);	
			}
			setContentView(getContentView());
			// The first request uses the adapter's page count as its page index; the task treats
			// index 1 as the first page, which replaces the list and uses the progress dialog.
			loadNextPage();
		}
	}

	/**
	 * Builds the layout once and registers this activity as the list's item-click and scroll
	 * listener; later calls return the same view.
	 */
	public View getContentView()
	{
		if (contentView == null)
		{
			contentView = ViewUtil.inflate(this, R.layout.pp_newsstand_sreach);
			listView = (ListView) contentView.findViewById(R.id.lvList);
			adapter = new NewsPaperSearchAdapter(this,getApp().getFileCache());
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(this);
			listView.setOnScrollListener(this);
		}
		return contentView;
	}

	/**
	 * Does nothing while a task runs or after an empty page. Without a category the query sends
	 * category id "1" and a null second id, and the task also sends fullCode.
	 */
	public void loadPage(int page)
	{
		if (!loading && !noMoreData)
		{
			AppUtils.cancelTask(paperTask);
			paperTask = new CategoryPapersTask(page);
			paperTask.executeTask(new String[]{category == null ? "1" : category.categoryId,category == null ? null : category.secondCategoryId});
		}
	}

	private class CategoryPapersTask extends BaseAsyncTask
	{
		/**
		 * Holds an exception from queryPapers so that showResult, on the UI thread, can report it.
		 */
		private Exception error = null;
		private int pageIndex;

		public CategoryPapersTask(int pageIndex)
		{
			this.pageIndex = pageIndex;
		}

		@Override
		protected Object doInBackground(Object[] params)
		{
			return this.queryPapers((String[]) params);
		}

		@Override
		protected void onPostExecute(Object result)
		{
			this.showResult((ResultList<NewsPaper>) result);
		}

		/**
		 * Runs off the UI thread. An "sList" array is used if present, otherwise a "cList" array,
		 * and each element goes through NewsPaperParser. When the reply is null or has neither
		 * key, the result is null with no error, so showResult only resets the loading state.
		 */
		protected ResultList<NewsPaper> queryPapers(String... params)
		{
			ResultList<NewsPaper> result = null;
			try
			{
				String jsonText = null;
				jsonText = TalkRequestFacade.getInstance().loadTalkMixed(params[0],params[1],getApp().getCurrentUser().getUserId(),pageIndex,fullCode);
				AppUtils.logMessage(Log.VERBOSE, "lll ===" + jsonText);
				if (jsonText != null)
				{
					JSONObject obj = new JSONObject(jsonText);
					if(obj.has("sList")){
						result = new ResultList<NewsPaper>();
						NewsPaperParser parser = new NewsPaperParser();
						JSONArray array = obj.getJSONArray("sList");
						int len = array.length();
						for (int i = 0; i < len; i++)
						{
							result.add(parser.parse(array.getJSONObject(i)));
						}
					}else if(obj.has("cList")){
						result = new ResultList<NewsPaper>();
						NewsPaperParser parser = new NewsPaperParser();
						JSONArray array = obj.getJSONArray("cList");
						int len = array.length();
						for (int i = 0; i < len; i++)
						{
							result.add(parser.parse(array.getJSONObject(i)));
						}

					}
				}
				return result;
			} catch (Exception e)
			{
				error = e;
				result = null;
			}
			return result;
		}

		protected void showResult(ResultList<NewsPaper> result)
		{
			super.onPostExecute(result);
			if (result != null)
			{
				// An empty page ends paging and shows a tip, and it still goes through setItems or
				// addAll below.
				if (result.size() == 0)
				{
					noMoreData = true;
					Toast tipToast = Toast.makeText(NewsStandCategoryActivity.this, "\u8be5\u5206\u7c7b\u76ee\u524d\u8fd8\u6ca1\u6709\u62a5\u7eb8", Toast.LENGTH_SHORT);
					tipToast.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL, 0, 250);
					tipToast.show();
				}
				// Page 1 replaces the adapter's items; later pages are appended, and the list is
				// refreshed explicitly.
				if(pageIndex==1){
					adapter.setItems(result);	
				}else{					
					adapter.addAll(result);
					adapter.notifyDataSetChanged();
				}
			} else if (error != null)
			{
				HttpErrorHandler.handleError(NewsStandCategoryActivity.this, error);
			}
			loading = false;
			hideWaitView();
			// Only page 1 opened the progress dialog in onPreExecute, so only page 1 closes it
			// here; hiding the wait view does nothing when it was never inflated.
			if(pageIndex==1){
				dismissProgressDialog();
			}
		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			loading = true;
			// Page 1 blocks with a progress dialog, and later pages show the wait view instead.
			if(pageIndex==1){
				showProgressDialog();
			}else{				
				showWaitView();
			}
		}

		
	}

	private void loadNextPage()
	{
		loadPage(adapter.getPageCount());
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
		switch (scrollState)
		{
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			// Example: with 30 rows lastItem is 29, so reaching row 29 loads more; with 45 rows,
			// 45 % 30 is 15 and nothing loads, because a short page marks the end of the list.
			int lastItem = view.getCount() - 1;
			// a full page of 30 items reached its end: load the next page
			if ((lastItem) > 1 && view.getCount() % 30 == 0 && view.getLastVisiblePosition() == lastItem)
			{
				loadNextPage();
			}
			break;
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The adapter's row at the tapped position is passed to PaperIntroductionActivity under
		// the key myNewsPaper.
		NewsPaper itemPaper = adapter.getItemAt(position);
		AppUtils.logMessage(Log.VERBOSE, "itemPaper=="+itemPaper.toString());
		if(itemPaper!=null){
			Bundle extras = new Bundle();
			extras.putParcelable("myNewsPaper", itemPaper);
			IntentUtil.startActivity(this, PaperIntroductionActivity.class, extras);
		}
	}
}
