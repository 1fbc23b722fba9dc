/*
 * Builds a newsstand screen with a search box and a frame that shows one of four paged paper
 * lists, each a PaperView with its own NewsPaperStandAdapter and end-of-data flag. showTab swaps
 * the visible list, records it in currentTab and loads its first page if it is empty, and
 * scrolling to the bottom requests further pages. Each request runs a LoadPaperTask, which fetches
 * and parses a JSON page in the background and then hands it to handleResult to append to the
 * matching adapter. The loading flag and currentTask are shared by all four tabs.
 */
package com.lorvario.paper.newsstand;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.http.model2.ResultList;
import com.lorvario.http.tjrcpt.TalkRequestFacade;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.paper.MainActivity;
import com.lorvario.paper.NewsStandSreachActivity;
import com.lorvario.paper.PaperIntroductionActivity;
import com.lorvario.paper.constant.PaperConstants;
import com.lorvario.paper.entity.NewsPaper;
import com.lorvario.paper.entity.parser.NewsPaperParser;
import com.lorvario.paper.news.NewsPaperStandAdapter;
import com.lorvario.paper.util.PaperView;
import com.lorvario.ui.TJRBaseActionBarActivity;
import com.lorvario.util.AppUtils;
import com.lorvario.util.IntentUtil;
import com.lorvario.util.JsonParamUtil;
import com.lorvario.util.ViewUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsstandTopView implements  OnScrollListener{

	private View rootView;
	private FrameLayout pageContainer;
	private PaperView firstPaperView;
	private PaperView secondPaperView;
	private PaperView thirdPaperView;

	private PaperView orderBySubscriptionView;

	/**
	 * Each flag is set once a page for its tab comes back empty, and loadPage then stops
	 * requesting pages for that tab. Nothing in this class clears these flags.
	 */
	private boolean firstListEnded;
	private boolean secondListEnded;
	private boolean thirdListEnded;


	private boolean orderBySubscriptionEnded;


	NewsPaperStandAdapter firstAdapter;
	NewsPaperStandAdapter secondAdapter;
	NewsPaperStandAdapter thirdAdapter;

	NewsPaperStandAdapter orderBySubscriptionAdapter;
	TJRBaseActionBarActivity activity;

	/**
	 * Stays true from a task's onPreExecute until its result or cancellation is handled.
	 * startPageLoad uses it to drop later-page requests while a load runs.
	 */
	private boolean loading;


	/**
	 * Holds the tab index 0–3 last chosen through showTab. It is written only by getTabIndex and
	 * is read when the end of any of the four lists is reached.
	 */
	private int currentTab;

	private LoadPaperTask currentTask;
    private EditText searchEdit;
	public View getRootView() {
		return rootView;
	}

	public NewsstandTopView(TJRBaseActionBarActivity activity) {
		this.activity = activity;
		initView();
	}

	/**
	 * The rootView check makes the constructor's call and any later call inflate the layout only
	 * once.
	 */
	public void initView() {
		if (rootView == null) {
			rootView = ViewUtil.inflate(activity, R.layout.pp_newsstand_top);
			NewsstandTopClickListener listener = new NewsstandTopClickListener();
			searchEdit = (EditText) rootView.findViewById(R.id.etSearch);
			searchEdit.setTextColor(Color.rgb(111, 111, 111));
            TextView btnSearch = (TextView) rootView.findViewById(R.id.btnSearch);
            btnSearch.setOnClickListener(listener);
			pageContainer = (FrameLayout) rootView.findViewById(R.id.flPaper);
			initPaperViews();
		}
	}
	/**
	 * All four lists use the same layout and share this object as scroll listener. Each gets its
	 * own adapter and a click listener that reads that adapter by position.
	 */
	private void initPaperViews() {
		if (firstPaperView == null) {
			firstPaperView = (PaperView)ViewUtil.inflate(activity, R.layout.pp_paperview);
			firstAdapter = new NewsPaperStandAdapter(activity);
			firstPaperView.setAdapter(firstAdapter);
			firstPaperView.setOnScrollListener(this);
			firstPaperView.setOnItemClickListener(new FirstTabItemClickListener(this));
		}
		if (secondPaperView == null) {
			secondPaperView = (PaperView)ViewUtil.inflate(activity, R.layout.pp_paperview);
			secondAdapter = new NewsPaperStandAdapter(activity);
			secondPaperView.setAdapter(secondAdapter);
			secondPaperView.setOnScrollListener(this);
			secondPaperView.setOnItemClickListener(new SecondTabItemClickListener(this));
		}
		if (thirdPaperView == null) {
			thirdPaperView = (PaperView)ViewUtil.inflate(activity, R.layout.pp_paperview);
			thirdAdapter = new NewsPaperStandAdapter(activity);
			thirdPaperView.setAdapter(thirdAdapter);
			thirdPaperView.setOnScrollListener(this);
			thirdPaperView.setOnItemClickListener(new ThirdTabItemClickListener(this));
		}

		if (orderBySubscriptionView == null) {
			orderBySubscriptionView = (PaperView)ViewUtil.inflate(activity, R.layout.pp_paperview);
			orderBySubscriptionAdapter = new NewsPaperStandAdapter(activity);
			orderBySubscriptionView.setAdapter(orderBySubscriptionAdapter);
			orderBySubscriptionView.setOnScrollListener(this);
			orderBySubscriptionView.setOnItemClickListener(new FourthTabItemClickListener(this));
		}
	}

	public void showTab(String  methodName) {
		pageContainer.removeAllViews();
		// getTabIndex also sets currentTab, which the ensureLoaded call below relies on.
		int tabIndex = getTabIndex(methodName);
		switch (tabIndex) {
			case 0:
				pageContainer.addView(firstPaperView);
				break;
			case 1:
				pageContainer.addView(secondPaperView);
				break;
			case 2:
				pageContainer.addView(thirdPaperView);
				break;
			case 3:
				pageContainer.addView(orderBySubscriptionView);
				break;
		}
		ensureLoaded(currentTab);
	}

	/**
	 * A load starts only when the adapter is empty, so returning to a tab keeps the items it
	 * already holds. The page requested is whatever that adapter's getPageCount returns.
	 */
	private void ensureLoaded(int tabIndex) {
		switch (tabIndex) {
			case 0:
				if (firstAdapter.getCount() == 0) {
					loadPage(tabIndex);
				}
				break;
			case 1:
				if (secondAdapter.getCount() == 0) {
					loadPage(tabIndex);
				}
				break;
			case 2:
				if (thirdAdapter.getCount() == 0) {
					loadPage(tabIndex);
				}
				break;
			case 3:
				if (orderBySubscriptionAdapter.getCount() == 0) {
					loadPage(tabIndex);
				}
				break;
		}
	}
	
	private void loadPage(int tabIndex) {
		switch (tabIndex) {
    		case 0:
    			if (firstListEnded) { return; }
    			startPageLoad(firstAdapter.getPageCount(), tabIndex);
    			break;
    		case 1:
    			if (secondListEnded) {	return; }
    			startPageLoad(secondAdapter.getPageCount(), tabIndex);
    			break;
    		case 2:
    			if (thirdListEnded) {
    				return;
    			}
    			startPageLoad(thirdAdapter.getPageCount(), tabIndex);
    			break;
    		case 3:
    			if (orderBySubscriptionEnded) {
    				return;
    			}
    			startPageLoad(orderBySubscriptionAdapter.getPageCount(), tabIndex);
    			break;
    		default:
    			startPageLoad(1, tabIndex);
    			break;
    		}
	}

	/**
	 * Maps a method name to its position among the first four PaperConstants.methodNames and
	 * stores it in currentTab. Any other name, null included, falls to tab 3.
	 */
	private int getTabIndex(String methodName) {
		int tabIndex = 0;
		if (PaperConstants.methodNames[0].equals(methodName)){
			tabIndex = 0;
			currentTab = 0;
		}else if (PaperConstants.methodNames[1].equals(methodName)){
			tabIndex = 1;
			currentTab = 1;
		}else if (PaperConstants.methodNames[2].equals(methodName)){
			tabIndex = 2;
			currentTab = 2;
		}else if (PaperConstants.methodNames[3].equals(methodName)){
			tabIndex = 3;
			currentTab = 3;
		}else{
			tabIndex = 3;
			currentTab = 3;
		}
		return tabIndex;
	}

	/**
	 * With no load running, a later page shows the inline loading view, while page 1 relies on the
	 * progress dialog from onPreExecute; in both cases the previous task goes to cancelTask and is
	 * replaced. While loading, only a page-1 request replaces the running task, so repeated scroll
	 * requests for later pages are dropped.
	 */
	private void startPageLoad(int page, int tabIndex) {
		if (!loading) {
			if (page > 1) {
				showLoading();
			}
			AppUtils.cancelTask(currentTask);
			currentTask = (LoadPaperTask) new LoadPaperTask(page).executeTask(new Integer[]{tabIndex});
		}
		else {
			if (page == 1) {
				AppUtils.cancelTask(currentTask);
				currentTask = (LoadPaperTask) new LoadPaperTask(page).executeTask(new Integer[]{tabIndex});
			}
		}
	}


	View loadingView;

	private void hideLoading() {
		if (loadingView != null) {
			loadingView.setVisibility(View.GONE);
		}
	}

	/**
	 * The ViewStub is inflated on first use and the result is kept in loadingView, because an
	 * inflated stub leaves the view hierarchy and cannot be found again.
	 */
	private void showLoading() {

	    if (loadingView == null) {
			loadingView = ((ViewStub)rootView.findViewById(R.id.stub_wait)).inflate();
			
		}

		if (loadingView != null) {
			loadingView.setVisibility(View.VISIBLE);
		}
	}


	/**
	 * Fixes the requested page at construction and reads its tab from the first task parameter.
	 * error carries a background exception over to the main thread.
	 */
	private class LoadPaperTask extends BaseAsyncTask {
		private Exception error = null;
		private int page;

		private int tab;

		public LoadPaperTask(int page) {
			this.page = page;
		}

		@Override
		protected Object doInBackground(Object... params) {
			return fetchPapers((Integer[])params);
		}

		@Override
		protected void onPostExecute(Object result) {
			deliverResult((ResultList<NewsPaper>)result);
		}

		protected ResultList<NewsPaper> fetchPapers(Integer... params) {
			ResultList<NewsPaper> result = null;
			try {
				result = new ResultList<NewsPaper>();
				tab = params[0];
				String resultStr = null;
				// Tab 0 calls loadTalkPageAlt with its method name from PaperConstants, while tabs
				// 1–3 call loadTalkPage with "scanPaper" and the tab index.
				if(tab!=0){
					resultStr = TalkRequestFacade.getInstance().loadTalkPage(activity.getApp().getCurrentUser().getUserId(), "scanPaper", tab, page);
				}else{
					resultStr = TalkRequestFacade.getInstance().loadTalkPageAlt(activity.getApp().getCurrentUser().getUserId(),
							PaperConstants.methodNames[tab], tab , page);
				}
				
				Log.d("NewsstandTop", PaperConstants.methodNames[tab] +"page="+page+" "+resultStr);
				// Only the first of sList, frdList and rList that JsonParamUtil.hasNonEmptyString
				// accepts is parsed. A null response, or one with none of these keys, yields an
				// empty list, which handleResult takes as the end of that tab.
				if (resultStr != null) {
					JSONObject jObject = new JSONObject(resultStr);
					if (JsonParamUtil.hasNonEmptyString(jObject, "sList")) {
						NewsPaperParser parser = new NewsPaperParser();
						JSONArray jArr = jObject.getJSONArray("sList");
						for (int i = 0, len = jArr.length(); i < len; i++) {
							result.add(parser.parse(jArr.getJSONObject(i)));
						}
					}
					else if (JsonParamUtil.hasNonEmptyString(jObject, "frdList")) {
						NewsPaperParser parser = new NewsPaperParser();
						JSONArray jArr = jObject.getJSONArray("frdList");
						for (int i = 0, len = jArr.length(); i < len; i++) {
							result.add(parser.parse(jArr.getJSONObject(i)));
						}
					}

					else if (JsonParamUtil.hasNonEmptyString(jObject, "rList")) {
						NewsPaperParser parser = new NewsPaperParser();
						JSONArray jArr = jObject.getJSONArray("rList");
						for (int i = 0, len = jArr.length(); i < len; i++) {
							result.add(parser.parse(jArr.getJSONObject(i)));
						}
					}
				}
			}
			catch (Exception e) {
				// Any failure while requesting or parsing discards the partial list and keeps the
				// exception for deliverResult to report.
				error = e;
				result = null;
			}
			return result;
		}

		/**
		 * Runs on the main thread from onPostExecute. A null result with a stored error is
		 * reported through HttpErrorHandler. In every case the loading flag and the inline loading
		 * view are reset, and for page 1 the progress dialog is dismissed.
		 */
		protected void deliverResult(ResultList<NewsPaper> result) {
			super.onPostExecute(result);
			if (result != null) {
				handleResult(result, tab, page);
			}
			else if (error != null) {
				HttpErrorHandler.handleError(activity, error);
			}
			loading = false;
			hideLoading();

			if (page == 1) {
				activity.dismissProgressDialog();
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			loading = false;
			hideLoading();

			if (page == 1) {
				activity.dismissProgressDialog();
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			loading = true;
			if (page == 1) {
				activity.showProgressDialog();
			}
		}
	}

	/**
	 * An empty page marks the tab as ended. A page-1 result is dropped when the adapter already
	 * holds items, so overlapping first-page loads do not add the same page twice; otherwise the
	 * items are appended and the list is refreshed.
	 */
	private void handleResult(ResultList<NewsPaper> result, int tabIndex, int page) {
			switch (tabIndex) {
				case 0:
					if (result.size() == 0) {
						firstListEnded = true;
					}
					if (page == 1 && firstAdapter.getCount() > 0) {
						return ;
					}
					firstAdapter.addAll(result);
					firstAdapter.notifyDataSetChanged();
					break;
				case 1:
					if (result.size() == 0) {
						secondListEnded = true;
					}
					if (page == 1 && secondAdapter.getCount() > 0) {
						return ;
					}
					secondAdapter.addAll(result);
					secondAdapter.notifyDataSetChanged();
					break;

				case 2:
					if (result.size() == 0) {
						thirdListEnded = true;
					}
					if (page == 1 && thirdAdapter.getCount() > 0) {
						return ;
					}
					thirdAdapter.addAll(result);
					thirdAdapter.notifyDataSetChanged();
					break;
				case 3:
					if (result.size() == 0) {
						orderBySubscriptionEnded = true;
					}
					if (page == 1 && orderBySubscriptionAdapter.getCount() > 0) {
						return ;
					}
					orderBySubscriptionAdapter.addAll(result);
					orderBySubscriptionAdapter.notifyDataSetChanged();

					Log.d("NewsstandTop","orderBySubscriptionAdapter.size=="+orderBySubscriptionAdapter.getCount());
					break;
		}
	}
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}

	/**
	 * On fling or idle with the last row visible, this loads the next page of currentTab, but only
	 * when the list has more than two rows and a count divisible by 12. For example, 24 rows with
	 * position 23 visible trigger a load, while 30 rows do not (30 % 12 = 6).
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
    		case OnScrollListener.SCROLL_STATE_FLING:
    		case OnScrollListener.SCROLL_STATE_IDLE:
    			int lastIndex = view.getCount() - 1;
    			Log.d("NewsstandTop"," onScrollStateChanged"+view.getLastVisiblePosition()+" "+lastIndex);
    			if (lastIndex > 1 && view.getCount() % 12 == 0 && view.getLastVisiblePosition() == lastIndex) {
    				loadPage(currentTab);
    			}
    			break;
		}
	}

	/**
	 * Passes the paper to PaperIntroductionActivity as a Parcelable under the key "myNewsPaper".
	 */
	public void openPaperIntroduction(NewsPaper item) {
		Bundle b = new Bundle();
		b.putParcelable("myNewsPaper", item);
		IntentUtil.startActivity(activity, PaperIntroductionActivity.class, b);
	}



	private class NewsstandTopClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.btnSearch:
					if (searchEdit.getText().toString().trim().length()>0 ){
						searchEdit.setEnabled(false);
						Bundle bundle=new Bundle();
						bundle.putString("Sreach",searchEdit.getText().toString().trim());
						IntentUtil.startActivity(activity, NewsStandSreachActivity.class, bundle);
						searchEdit.setEnabled(true);
					}else{
						AppUtils.showShortToast("请输入搜索的内容",activity);
					}

					break;
				case R.id.btnBack:
					IntentUtil.startActivity(activity, MainActivity.class);
					IntentUtil.finishActivity(activity);
					break;
			}
		}

	}
}
