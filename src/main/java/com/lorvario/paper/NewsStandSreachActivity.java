/*
 * Shows a paged list of newspapers matching a search keyword passed in the "Sreach" extra.
 * onCreate reads the keyword and starts the first load. Each page runs in a SearchPapersTask,
 * which fetches JSON off the UI thread, parses its "sList" array and appends the papers to the
 * adapter. The loading and noMoreData flags, shared between the activity and the task, decide
 * whether loadPage starts another request, and the scroll listener asks for the next page when a
 * full page has been scrolled to its end. Tapping a row opens that paper's introduction.
 */
package com.lorvario.paper;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lorvario.R;
import com.lorvario.http.model2.ResultList;
import com.lorvario.http.tjrcpt.TalkRequestFacade;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.paper.entity.NewsPaper;
import com.lorvario.paper.entity.parser.NewsPaperParser;
import com.lorvario.paper.news.NewsPaperSearchAdapter;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.util.AppUtils;
import com.lorvario.util.IntentUtil;
import com.lorvario.util.JsonParamUtil;
import com.lorvario.util.ViewUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsStandSreachActivity extends
		TJRBaseActionBarSwipeBackActivity implements AbsListView.OnScrollListener,AdapterView.OnItemClickListener
{

	private ListView listView;
	private NewsPaperSearchAdapter adapter;

	private SearchPapersTask paperTask;
	/**
	 * True from onPreExecute until showResult, which blocks overlapping page loads.
	 */
	private boolean loading;
	/**
	 * Set after an empty page and never cleared here, which ends all further loads for this
	 * keyword.
	 */
	private boolean noMoreData;

	/**
	 * Inflated from the stub once and cached, because a ViewStub can be inflated only a single
	 * time.
	 */
	private View waitView;
	private View contentView;
	
	private String keyword;
	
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
			if (getIntent().getExtras().containsKey("Sreach"))
			{
				keyword = getIntent().getStringExtra("Sreach");
			}
		}
		if (keyword == null)
		{
			finish();
		}
			setContentView(getContentView());
			loadNextPage();
	}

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
	 * The keyword argument, not the field, is what the task sends. Any previous task is passed to
	 * AppUtils.cancelTask before a new one replaces it.
	 */
	public void loadPage(int page,String keyword)
	{
		if (!loading && !noMoreData)
		{
			AppUtils.cancelTask(paperTask);
			paperTask = new SearchPapersTask(page);
			paperTask.executeTask(new String[]{keyword});
		}
	}

	private class SearchPapersTask extends BaseAsyncTask
	{
		private Exception error = null;
		private int pageIndex;

		public SearchPapersTask(int pageIndex)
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
		 * Builds a list only when JsonParamUtil.hasNonEmptyString accepts the "sList" key.
		 * Otherwise the result is null with no error, so showResult just resets the loading state.
		 */
		protected ResultList<NewsPaper> queryPapers(String... params)
		{
			ResultList<NewsPaper> result = null;
			try
			{
				String jsonText = null;
				jsonText = TalkRequestFacade.getInstance().loadTalkList(getApp().getCurrentUser().getUserId(),params[0],pageIndex);
				AppUtils.logMessage(Log.VERBOSE, "lll ===" + jsonText);
				if (jsonText != null)
				{
					JSONObject obj = new JSONObject(jsonText);
					if (JsonParamUtil.hasNonEmptyString(obj, "sList"))
					{
						result = new ResultList<NewsPaper>();
						NewsPaperParser parser = new NewsPaperParser();
						JSONArray array = obj.getJSONArray("sList");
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
				// An empty page stops further paging; the no-results toast appears only when page
				// 1 is empty.
				if (result.size() == 0)
				{
					noMoreData = true;
					if(pageIndex==1){
						AppUtils.showShortToast("\u641c\u7d22\u65e0\u7ed3\u679c", NewsStandSreachActivity.this);
					 }
				}
				// Every page, the first included, is appended rather than replacing the list; an
				// empty result adds nothing.
				adapter.addAll(result);
				adapter.notifyDataSetChanged();
			} else if (error != null)
			{
				HttpErrorHandler.handleError(NewsStandSreachActivity.this, error);
			}
			loading = false;
			hideWaitView();
			// Page 1 is the only page that opened a progress dialog.
			if(pageIndex==1){
				dismissProgressDialog();
			}
		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			loading = true;
		    // The first page blocks with a progress dialog, and later pages show the wait view
		    // instead.
		    if(pageIndex==1){
			 showProgressDialog();
		    }else{
		    	  showWaitView();
		    }
		}

		
	}

	private void loadNextPage()
	{
		loadPage(adapter.getPageCount(),keyword);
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
			// Example: 60 rows give lastItem 59, and 60 % 30 == 0, so reaching row 59 loads more;
			// 58 rows would not, because a short page means the results are done.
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
		// The tapped paper goes to PaperIntroductionActivity as the myNewsPaper parcelable; a null
		// row opens nothing.
		NewsPaper itemPaper = adapter.getItemAt(position);
		if(itemPaper!=null){
			Bundle extras = new Bundle();
			extras.putParcelable("myNewsPaper", itemPaper);
			IntentUtil.startActivity(this, PaperIntroductionActivity.class, extras);
		}
	}
}
