/*
 * Lists square records for a topic in a pull-to-refresh list with load-more at the foot; when no
 * topic is given, it uses the inherited stock name and code. The type given at creation picks the
 * layout and how the first load starts. Type 3 uses a layout without a progress bar and posts a
 * runnable after 500 ms; other types call loadPage at once with the progress bar. loadPage cancels
 * the previous LoadTask and starts a new one. In that task, parseResult builds the records and
 * updates pageSize, and showResult replaces the list when the page key equals refreshId or appends
 * otherwise. Tapping a record's comment opens SquareInfoActivity, whose result can delete that row
 * or start a refresh.
 */
package com.lorvario.square.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.ui.PullToRefreshListViewAutoLoadMore;
import com.lorvario.R;
import com.lorvario.database.DatabaseManager;
import com.lorvario.http.LorvarioApi;
import com.lorvario.http.model2.ResultList;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.http.util.RoadProgressBar;
import com.lorvario.quotation.stock.f10.F10BaseFragment;
import com.lorvario.square.SquareInfoActivity;
import com.lorvario.square.adapter.SquareFeedAdapter;
import com.lorvario.square.entity.SquareRecord;
import com.lorvario.square.entity.parser.SquareRecordParser;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.ui.TJRBaseActionBarActivity;
import com.lorvario.util.AppUtils;
import com.lorvario.util.IntentUtil;
import com.lorvario.util.JsonParamUtil;
import com.lorvario.util.ViewUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchTopicFragment extends F10BaseFragment implements
		SquareFeedAdapter.CommentClickListener {

	private String topic = "";
	private View rootView;
	PullToRefreshListViewAutoLoadMore listView;

	/**
	 * Page key for the first page. showResult treats a task whose pageKey equals this value as a
	 * refresh and any other key as a load-more.
	 */
	String refreshId = "99999999999999";
    SquareFeedAdapter adapter;
	private RoadProgressBar progressBar;
	private LoadTask loadTask;
	/** 当前正在操作的列表项 **/
	private int clickedPosition = -1;
	private int type;
	/**
	 * Starts at 10 and is replaced by the pageSize of each response that passes the squareList
	 * check; a page with fewer records than this counts as the last.
	 */
	private int pageSize = 10;

	public static SearchTopicFragment newInstance(int type) {
		SearchTopicFragment searchTopicFragment = new SearchTopicFragment();
		searchTopicFragment.type = type;
		return searchTopicFragment;
	}

	public static SearchTopicFragment newInstanceWithTopic(String topic, int type) {
		SearchTopicFragment searchTopicFragment = new SearchTopicFragment();
		searchTopicFragment.type = type;
		searchTopicFragment.topic = topic;
		return searchTopicFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (type == 3) {
			rootView = ViewUtil.inflate(getActivity(), R.layout.square_lv);
			listView = (PullToRefreshListViewAutoLoadMore) rootView
					.findViewById(R.id.pullToRefreshListView);
			listView.setDividerDrawable(new ColorDrawable(getResources()
					.getColor(R.color.cd9d9d9)));
		} else {
			rootView = ViewUtil.inflate(getActivity(),
					R.layout.stock_f10_pulltorefresh_lv);
			listView = (PullToRefreshListViewAutoLoadMore) rootView
					.findViewById(R.id.pullToRefreshListView);
			progressBar = (RoadProgressBar) rootView.findViewById(R.id.pb);
			listView.setFootTextColor(Color.WHITE);
			listView.setDividerDrawable(new ColorDrawable(getResources()
					.getColor(R.color.cd9d9d9)));
			listView.setListFootDivederDrawableRes(R.color.cd9d9d9);
			listView.setFootTextColor(Color.BLACK);
		}
		adapter = new SquareFeedAdapter((TJRBaseActionBarActivity) getActivity(), this, type);
		listView.setAdapter(adapter);
		listView.setFootLoadTask(new SearchTopicLoadMoreListener(this));
		listView.setOnRefreshListener(new SearchTopicRefreshListener(this));
		listView.setOnItemClickListener(new SearchTopicItemClickListener(this));
		if (type == 3) {
			(new Handler()).postDelayed(new SearchTopicReloadRunnable(this), 500);
		} else {
			loadPage(refreshId, "0", true);
		}
		return rootView;
	}

	/**
	 * The first argument becomes the task's pageKey and the second its sortType; e.g.
	 * loadPage(refreshId, "0", true) fetches the first page with the progress bar shown.
	 */
	public void loadPage(String feedType, String offset,
			boolean isShowProgress) {
		AppUtils.cancelTask(loadTask);
		loadTask = (LoadTask) new LoadTask(feedType, offset, isShowProgress)
				.startTask(new Void[0]);
	}

	/**
	 * Holds one request: its keys, the progress flag and any exception caught in the background,
	 * which showResult reads on the UI thread.
	 */
	class LoadTask extends BaseAsyncTask {

		private String sortType;
		private String pageKey;
		private boolean showProgress;
		private Exception error;

		@Override
		protected ResultList<SquareRecord> doInBackground(Object... params) {
			return requestPage((Void[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			showResult((ResultList<SquareRecord>) result);
		}

		public LoadTask(String pageKey, String sortType,
				boolean showProgress) {
			this.pageKey = pageKey;
			this.sortType = sortType;
			this.showProgress = showProgress;

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The bar shown here is hidden at the end of showResult, so pulling stays disabled for
			// the whole load.
			if (showProgress) {
				setProgressVisible(View.VISIBLE);
			}
		}

        protected ResultList<SquareRecord> requestPage(Void... params) {
            ResultList<SquareRecord> result = null;
            try {
                // Always asks for 20 records. Without a topic, the query is a stock tag, e.g.
                // stockName "Foo" with stockCode "abc" gives "$Foo(ABC)$". Exceptions go into
                // error instead of being thrown.
                String response = LorvarioApi.getInstance().getTopicSquare(
                        pageKey, sortType, 20, user.getUserId().longValue(),
                        TextUtils.isEmpty(topic) ? "$" + stockName + "(" + stockCode.toUpperCase() + ")$" : topic);
                result = parseResult(response);
            } catch (Exception e) {
                error = e;
            }
            return result;
        }

        protected void showResult(ResultList<SquareRecord> result) {
            super.onPostExecute(result);
            // An error is reported only when no records came back.
            if (result != null && result.size() > 0) {
                if (refreshId.equals(pageKey)) {
                    adapter.setItems(result);
                } else {
                    adapter.addAll(result);
                    adapter.notifyDataSetChanged();
                }
            } else if (error != null){
                HttpErrorHandler.handle(getActivity(), error);
            }
            // A first-page result ends the pull refresh. On success, fewer than pageSize records
            // (say 6 with pageSize 10) or none calls setLoadMoreState(true, true), and a full page
            // resets load-more. Later pages pass the success flag and the same short-page test.
            if (refreshId.equals(pageKey)) {
                listView.onRefreshComplete(error == null);
                if (error == null) {
                    if (result == null || result.size() < pageSize) {
                        listView.setLoadMoreState(true, true);
                    } else {
                        listView.resetLoadMore();
                    }
                }
            } else {
                listView.setLoadMoreState(error == null, result == null
                        || result.size() < pageSize);
            }
            if (showProgress) {
                setProgressVisible(View.GONE);
            }
        }
	}

	/**
	 * Returns null for a null or empty string or when squareList fails its check. An empty array
	 * gives an empty list, which showResult treats as no data. Records are added without a null
	 * check.
	 */
	public ResultList<SquareRecord> parseResult(String result) {
        ResultList<SquareRecord> resultList = null;
        if (result != null && !"".equals(result)) {
            try {
                JSONObject resultObject = new JSONObject(result);
                if (JsonParamUtil.hasNonEmptyString(resultObject, "squareList")) {
                    if(JsonParamUtil.hasIntString(resultObject, "pageSize")){
                        pageSize = resultObject.getInt("pageSize");
                    }
                    JSONArray jsonArray = resultObject
                            .getJSONArray("squareList");
                    int size = jsonArray.length();
                    SquareRecordParser squareRecordParser = new SquareRecordParser();
                    resultList = new ResultList<SquareRecord>();
                    for (int i = 0; i < size; i++) {
                        SquareRecord squareRecord = squareRecordParser
                                .fromJson(jsonArray.getJSONObject(i));
                        resultList.add(squareRecord);
                    }
                }
            } catch (Exception e) {
                // keep the records parsed so far
            }
        }
        return resultList;
    }

	/**
	 * 显示或隐藏进度条
	 */
	public void setProgressVisible(int visible) {
		// Pull-to-refresh is disabled while the bar shows and set back to pull-from-start when it
		// is hidden.
		progressBar.setVisibility(visible);
		if (visible == View.VISIBLE) {
			listView.setMode(PullToRefreshBase.Mode.DISABLED);
		} else {
			listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == SquareFragment.REQUEST_SQUARE_INFO) {
			// Result code 291 removes the record from the local database and from the adapter, and
			// resets the load-more footer when that empties the list. Result code 1929 starts a
			// pull refresh instead.
			if (resultCode == 291) {
				// clickedPosition is the position set by onCommentClick before the activity was
				// launched.
				SquareRecord squareRecord = adapter.getItemAt(clickedPosition);
				DatabaseManager.getInstance(getActivity()).deleteSquareRecord(squareRecord);
				adapter.removeAt(clickedPosition);
				if (adapter.getCount() == 0) {
					listView.resetLoadMore();
				}
			} else if (resultCode == 1929) {
				listView.setRefreshing();
			}
		}
	}

	@Override
    public void onCommentClick(long squareId, int position, boolean comment) {
        clickedPosition = position;
        // The intent carries the record's squareId, jumpType 0 and the comment flag, and its
        // answer comes back through onActivityResult under REQUEST_SQUARE_INFO.
        Intent intent = new Intent().putExtra("squareId", squareId)
                .putExtra("jumpType", 0).putExtra("fromComment", comment);
        intent.setClass(getActivity(), SquareInfoActivity.class);
        IntentUtil.startActivityForResult(SearchTopicFragment.this, intent,
                SquareFragment.REQUEST_SQUARE_INFO);
    }

}
