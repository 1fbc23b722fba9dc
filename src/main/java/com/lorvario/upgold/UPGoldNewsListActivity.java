/*
 * Loads gold market news into a list that refreshes on a pull and loads more at its footer. The
 * first load is posted once, half a second after the first onResume. Every load goes through
 * loadNews, which cancels the running LoadNewsTask before it starts a new one, so only the latest
 * request changes the list. The task fetches and parses the page off the UI thread. Its
 * onPostExecute puts newer items in front of the shown ones or older ones behind them, ends the
 * refresh or footer state, and makes the list visible.
 */
package com.lorvario.upgold;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.handmark.pulltorefresh.library.ui.PullToRefreshListViewAutoLoadMore;
import com.lorvario.R;
import com.lorvario.http.model2.ResultList;
import com.lorvario.http.tjrcpt.UpGoldApi;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.util.AppUtils;
import com.lorvario.util.JsonParamUtil;
import com.lorvario.weipan.adapter.NewsAdapter;
import com.lorvario.weipan.entity.WeipanItem;
import com.lorvario.weipan.entity.json.AnnouncementParser;

import org.json.JSONObject;

/**
 * 黄金资讯列表
 * Opened by the gold home's news "more" link: the gold market news of /marketInfo/list, newest
 * first; a pull asks for what came after the first item (updown 0), the footer for what came before the
 * last one (updown 1).
 */
public class UPGoldNewsListActivity extends TJRBaseActionBarSwipeBackActivity {
    PullToRefreshListViewAutoLoadMore newsListView;
    NewsAdapter newsAdapter;
    private LoadNewsTask loadTask;
    /**
     * Starts at 30 and is replaced by the server's pageSize whenever a response carries one.
     * onPostExecute compares a footer page's size with it to decide whether more pages remain.
     */
    private int pageSize = 30;
    /**
     * True only until the first onResume, so the delayed first load is posted once per activity
     * instance and not each time the screen comes back.
     */
    private boolean firstLoad = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weipan_activity_news_list);
        actionBar.setTitle("黄金资讯");
        newsAdapter = new NewsAdapter(this);
        newsListView = (PullToRefreshListViewAutoLoadMore) findViewById(R.id.lvNewsList);
        newsListView.setFootTextColor(Color.BLACK);
        newsListView.setFootDividerEnable(false);
        newsListView.setAdapter(newsAdapter);
        newsListView.setOnRefreshListener(new NewsListRefreshListener(this));
        newsListView.setFootLoadTask(new NewsListLoadMoreListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (firstLoad) {
            // Posted on the list view, so it runs on the UI thread 500 ms later.
            newsListView.postDelayed(new NewsListUpdateTask(this), 500);
            firstLoad = false;
        }
    }

    /** The news are the user's: the key is the user id. */
    long getChannelId() {
        return getCurrentUserId();
    }

    final void loadNews(String key, int updown, String time, long infoId) {
        // Cancelling first means a pull that starts during a footer load (or the reverse) drops
        // the older request, and its result never reaches the adapter. loadTask is null before the
        // first load.
        AppUtils.cancelTask(loadTask);
        loadTask = (LoadNewsTask) new LoadNewsTask(key, updown, time, infoId).executeTask();
    }

    class LoadNewsTask extends BaseAsyncTask<Void, Void, Boolean> {
        private final String key;
        private final int updown;
        private final String time;
        private final long infoId;
        private String message;
        private ResultList<WeipanItem> newsList;
        private Exception exception;

        LoadNewsTask(String key, int updown, String time, long infoId) {
            this.key = key;
            this.updown = updown;
            this.time = time;
            this.infoId = infoId;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                // The raw JSON string comes back. An empty result skips parsing and falls through
                // to return false.
                String result = UpGoldApi.getInstance().requestMarketInfoList(key, time, infoId, updown);
                if (!TextUtils.isEmpty(result)) {
                    JSONObject json = new JSONObject(result);
                    // msg is kept whatever the outcome, but onPostExecute shows it only when the
                    // request failed.
                    if (JsonParamUtil.hasNonEmptyString(json, "msg")) {
                        message = json.getString("msg");
                    }
                    if (JsonParamUtil.hasNonEmptyString(json, "data")) {
                        JSONObject data = json.getJSONObject("data");
                        if (JsonParamUtil.hasNonEmptyString(data, "list")) {
                            newsList = new AnnouncementParser().parseArray(data.getJSONArray("list"));
                        }
                        if (JsonParamUtil.hasNonEmptyString(data, "pageSize")) {
                            // This writes the activity's field from the background thread.
                            // onPostExecute reads it afterwards to judge whether the footer page
                            // was full.
                            pageSize = data.getInt("pageSize");
                        }
                    }
                    // The outcome is the server's success flag. optBoolean gives false when the
                    // flag is absent, even if a list was parsed.
                    return json.optBoolean("success");
                }
            } catch (Exception e) {
                exception = e;
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // A successful response with an empty or missing list changes nothing and shows no
            // toast.
            if (result && newsList != null && newsList.size() > 0) {
                if (updown == 0) {
                    // Newer items go first. For example, 3 new items with 30 shown give 33 rows
                    // with the 3 on top, which keeps the newest-first order.
                    ResultList<WeipanItem> all = new ResultList<WeipanItem>();
                    all.addAll(newsList);
                    if (newsAdapter.getItems() != null) {
                        all.addAll(newsAdapter.getItems());
                    }
                    newsAdapter.setItems(all);
                } else {
                    newsAdapter.addAll(newsList);
                }
                newsAdapter.notifyDataSetChanged();
            } else if (!result) {
                if (exception != null) {
                    HttpErrorHandler.handleException(UPGoldNewsListActivity.this, exception);
                }
                if (!TextUtils.isEmpty(message)) {
                    AppUtils.showShortToast(message, UPGoldNewsListActivity.this);
                }
            }
            if (updown == 0) {
                newsListView.onRefreshComplete();
            } else {
                // The second argument means "no more". It is true when the page is missing or
                // shorter than pageSize; for example, 12 items against a pageSize of 30 stop
                // further footer loads. A failed load also passes true here, because newsList
                // stays null.
                newsListView.setLoadMoreState(result, newsList == null || newsList.size() < pageSize);
            }
            // The list is made visible whatever the outcome.
            newsListView.getRefreshableView().setVisibility(View.VISIBLE);
        }
    }
}
