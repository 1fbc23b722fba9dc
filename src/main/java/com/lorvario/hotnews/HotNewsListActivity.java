/*
 * Shows a pull-to-refresh list of articles that also loads more at the footer. onCreate registers
 * the refresh, item-click and footer listeners, and posts a first load 500 ms later. loadPage
 * starts a HotNewsLoadTask, which fetches JSON from LorvarioApi in the background. parseArticles
 * turns that JSON into HotNewsItems, tagging each one with a per-user database count.
 * onPostExecute then replaces the list on a refresh or appends to it on a load-more. The loading
 * flag, set in onPreExecute and cleared in onPostExecute, is the shared state that stops two tasks
 * from overlapping.
 */
package com.lorvario.hotnews;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.ui.PullToRefreshListViewAutoLoadMore;
import com.lorvario.R;
import com.lorvario.hotnews.adapter.HotNewsAdapter;
import com.lorvario.hotnews.entity.HotNewsItem;
import com.lorvario.hotnews.entity.parser.HotNewsItemParser;
import com.lorvario.http.LorvarioApi;
import com.lorvario.http.model2.ResultList;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.util.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HotNewsListActivity extends TJRBaseActionBarSwipeBackActivity {

    private Handler handler = new Handler();
    PullToRefreshListViewAutoLoadMore refreshList;
    private ListView listView;
    HotNewsAdapter newsAdapter;
    private HotNewsLoadTask loadTask;
    private boolean loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pulic_simple_listview_load_more);
        refreshList = (PullToRefreshListViewAutoLoadMore) findViewById(R.id.pullToRefreshListView);
        refreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        refreshList.setLoadMoreState(true, false);
        listView = refreshList.getRefreshableView();
        listView.setFooterDividersEnabled(false);
        refreshList.setOnRefreshListener(new NewsRefreshListener(this));
        newsAdapter = new HotNewsAdapter(this);
        refreshList.setAdapter(newsAdapter);
        refreshList.setOnItemClickListener(new NewsItemClickListener(this));
        refreshList.setFootLoadTask(new NewsFootLoadTask(this));

        // The runnable receives this activity and runs on the main thread after a 500 ms delay.
        handler.postDelayed(new DelayedLoadRunnable(this), 500);
    }

    /**
     * Returns the updateTime of the last item in the adapter. It returns "0" when the adapter is
     * empty or that item is null; with three items it reads index 2.
     */
    protected String getLastUpdateTime() {
        String updateTime = "0";
        if (newsAdapter != null && newsAdapter.getCount() != 0) {
            HotNewsItem lastItem = newsAdapter.getItemData(newsAdapter.getCount() - 1);
            updateTime = lastItem != null ? lastItem.updateTime : "0";
        }
        return updateTime;
    }

    void loadPage(int loadMode, String lastUpdateTime) {
        // A request made while a task is running is dropped rather than queued, so a load-more
        // during a refresh is ignored.
        if (loading) {
            return;
        }
        // Any earlier task reference is handed to AppUtils.cancelTask before being replaced by the
        // new one.
        AppUtils.cancelTask(loadTask);
        loadTask = (HotNewsLoadTask) new HotNewsLoadTask(loadMode, lastUpdateTime).executeTask(new Void[0]);
    }

    private class HotNewsLoadTask extends BaseAsyncTask<Void, Void, ResultList<HotNewsItem>> {
        // 0 为刷新, 其他为加载更多
        private int loadMode;
        private String lastUpdateTime;
        /**
         * Set in the background when the fetch or parse throws, and read on the main thread in
         * onPostExecute; each load uses a new task, so this starts out null.
         */
        private Exception error;

        /**
         * lastUpdateTime is the update time of the last item shown, or "0" for a refresh; the API
         * pages by it.
         */
        public HotNewsLoadTask(int loadMode, String lastUpdateTime) {
            this.loadMode = loadMode;
            this.lastUpdateTime = lastUpdateTime;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Set on the main thread before the background work starts, so a second loadPage call
            // sees it at once.
            loading = true;
        }

        @Override
        protected ResultList<HotNewsItem> doInBackground(Void... params) {
            try {
                String articlesJson = null;
                // Mode 0 asks for the latest articles and any other mode asks for history; both
                // pass the current user id and lastUpdateTime.
                if (loadMode == 0) {
                    articlesJson = LorvarioApi.getInstance().getArticleLast(getApp().getCurrentUser().getUserId(), lastUpdateTime);
                } else {
                    articlesJson = LorvarioApi.getInstance().getArticleHistory(getApp().getCurrentUser().getUserId(), lastUpdateTime);
                }
                // Parsing happens here so the per-item database lookups in parseArticles also run
                // off the main thread.
                return parseArticles(articlesJson);
            } catch (Exception e) {
                error = e;
            }
            return null;
        }

        protected void onPostExecute(ResultList<HotNewsItem> items) {
            super.onPostExecute(items);
            // Cleared first so a later loadPage can start whatever the outcome of this one.
            loading = false;
            // A null or empty result leaves the adapter untouched, so a refresh that returns
            // nothing keeps the old list.
            if (items != null && items.size() > 0) {
                if (loadMode == 0) {
                    newsAdapter.setItems(items);
                    refreshList.resetLoadMore();
                } else {
                    newsAdapter.addAll(items);
                    newsAdapter.notifyDataSetChanged();
                }
            }
            if (error != null) {
                HttpErrorHandler.handleError(HotNewsListActivity.this, error);
            }
            if (loadMode == 0) {
                // A refresh ends with a success flag. A load-more instead passes success and
                // whether this page came back empty; for example, an empty page with no error
                // passes true, true.
                refreshList.onRefreshComplete(error == null);
            } else {
                refreshList.setLoadMoreState(error == null, (items == null || items.size() == 0));
            }
        }
    }

    /**
     * Returns null for empty input and also when a JSONException occurs, for example if
     * "articleList" is missing. That exception is swallowed here, so the task sees no error and
     * only an empty result. Items that the parser returns as null are skipped. Each kept item's
     * titleState is set from the database count for the current user and its articleId.
     */
    public ResultList<HotNewsItem> parseArticles(String result) {
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject joResult = new JSONObject(result);
                if (joResult != null) {
                    JSONArray ja = joResult.getJSONArray("articleList");
                    HotNewsItemParser parser = new HotNewsItemParser();
                    ResultList<HotNewsItem> items = new ResultList<HotNewsItem>();
                    HotNewsItem item;
                    JSONObject jsonObject;
                    for (int i = 0, count = ja.length(); i < count; i++) {
                        jsonObject = ja.getJSONObject(i);
                        item = parser.parse(jsonObject);
                        if (item != null) {
                            item.titleState = getApp().getDatabaseManager()
                                    .countHotNews(getApp().getCurrentUser().getUserId(), item.articleId);
                            items.add(item);
                        }
                    }
                    return items;
                }
            } catch (JSONException e) {}
        }

        return null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The task is cancelled only when the activity is finishing; a pause to another screen
        // lets it run on.
        if (isFinishing()) {
            AppUtils.cancelTask(loadTask);
        }
    }

}
