/*
 * Shows a paged list of news items in a pull-to-refresh list that also loads more at its foot.
 * Both gestures are wired to listener objects built around this activity, and loadNews runs one
 * LoadNewsTask at a time after cancelling the previous one. The task fetches a page from
 * WeipanHttp and parses "data.list" with the shared AnnouncementParser. It may also overwrite
 * pageSize from the response. In onPostExecute, page 0 replaces the adapter contents and later
 * pages append to them, and the load-more state is set from how full the page came back.
 */
package com.lorvario.weipan;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.ui.PullToRefreshListViewAutoLoadMore;
import com.lorvario.R;
import com.lorvario.http.tjrcpt.WeipanHttp;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.http.model2.ResultList;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.util.AppUtils;
import com.lorvario.util.JsonParamUtil;
import com.lorvario.weipan.adapter.NewsAdapter;
import com.lorvario.weipan.entity.WeipanItem;
import com.lorvario.weipan.entity.WeipanReturnCodeEnum;
import com.lorvario.weipan.entity.json.AnnouncementParser;

import org.json.JSONObject;

public class WeipanNewsListActivity extends TJRBaseActionBarSwipeBackActivity {

    PullToRefreshListViewAutoLoadMore newsListView;
    NewsAdapter adapter;
    private LoadNewsTask loadTask;
    /**
     * Starts at 30 and is overwritten by any response carrying "data.pageSize". It is the
     * threshold for deciding whether a page came back short.
     */
    private int pageSize = 30;
    private AnnouncementParser parser;
    private ListView listView;

    /**
     * Makes the delayed refresh run only on the first onResume, not on every return to the screen.
     */
    private boolean firstLoad = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new NewsAdapter(this);
        setContentView(R.layout.weipan_activity_news_list);
        parser = new AnnouncementParser();
        newsListView = (PullToRefreshListViewAutoLoadMore) findViewById(R.id.lvNewsList);
        newsListView.setFootTextColor(Color.BLACK);
        newsListView.setFootDividerEnable(false);
        newsListView.setAdapter(adapter);
        listView = newsListView.getRefreshableView();
        // The list stays invisible until the first LoadNewsTask finishes. onPostExecute makes it
        // visible whatever the result.
        listView.setVisibility(View.INVISIBLE);
        newsListView.setOnRefreshListener(new NewsListRefreshListener(this));
        newsListView.setFootLoadTask(new NewsListLoadMoreListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (firstLoad) {
            // Posted with a 500 ms delay on the list view so the refresh starts after the activity
            // has resumed.
            newsListView.postDelayed(new NewsListRefreshTask(this), 500);
            firstLoad = false;
        }
    }

    /**
     * The previous task is cancelled before the new one is stored, so loadTask always refers to
     * the latest request.
     */
    final void loadNews(String key, int pageIndex, String time, long lastTime) {
        AppUtils.cancelTask(loadTask);
        loadTask = (LoadNewsTask) new LoadNewsTask(key, pageIndex, time, lastTime).executeTask();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A 1365/1365 result triggers the list's own refresh state instead of calling loadNews
        // directly.
        if (requestCode == 1365
                && resultCode == 1365) {
            newsListView.setRefreshing();
        }
    }

    class LoadNewsTask extends BaseAsyncTask<Void, Void, Boolean> {

        private String channelId;
        private String keyword;
        private int pageIndex;
        private long since;
        private int resultCode;
        private String message;
        private ResultList<WeipanItem> newsList;
        private Exception exception;

        /**
         * The arguments are stored under different names: the second string goes into keyword and
         * lastTime into since, and they are passed to getNewsListUrl in that order.
         */
        public LoadNewsTask(String key, int pageIndex, String time, long lastTime) {
            this.channelId = key;
            this.pageIndex = pageIndex;
            this.keyword = time;
            this.since = lastTime;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                String resault = WeipanHttp.getInstance().getNewsListUrl(
                        getApp().wpProjectName,
                        channelId, pageIndex, keyword, since);
                if (!TextUtils.isEmpty(resault)) {
                    JSONObject j = new JSONObject(resault);
                    if (JsonParamUtil.hasNonEmptyString(j, "msg")) {
                        message = j.getString("msg");
                    }
                    // List and page size are parsed before the code is checked, so a failed
                    // response can still fill newsList and change pageSize.
                    if (JsonParamUtil.hasNonEmptyString(j, "data")) {
                        JSONObject d = j.getJSONObject("data");
                        if (JsonParamUtil.hasNonEmptyString(d, "list")) {
                            newsList = parser.parseArray(d.getJSONArray("list"));
                        }
                        if (JsonParamUtil.hasNonEmptyString(d, "pageSize")) {
                            pageSize = d.getInt("pageSize");
                        }
                    }
                    // The code alone decides success. A body without an integer "code" returns
                    // false even if a list was parsed.
                    if (JsonParamUtil.hasIntString(j, "code")) {
                        resultCode = j.getInt("code");
                        return WeipanReturnCodeEnum.isSuccess(resultCode);
                    }
                }
            } catch (Exception e) {
                exception = e;
                e.printStackTrace();
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (result) {
                // A successful but empty page leaves the adapter untouched. Page 0 replaces the
                // items and resets load-more, and any other page appends them.
                if ((newsList != null && newsList.size() > 0)) {
                    if (pageIndex == 0) {
                        adapter.setItems(newsList);
                        newsListView.resetLoadMore();
                    } else {
                        adapter.addAll(newsList);
                        adapter.notifyDataSetChanged();
                    }
                }
            } else {
                if (exception != null) {
                    HttpErrorHandler.handleException(WeipanNewsListActivity.this, exception);
                }
                if (!TextUtils.isEmpty(message))
                    AppUtils.showShortToast(message, WeipanNewsListActivity.this);
            }

            // Page 0 closes the refresh header. If it succeeded with fewer items than pageSize,
            // for example 12 items with pageSize 30, it calls setLoadMoreState(true, true).
            if (pageIndex == 0) {
                newsListView.onRefreshComplete();
                if (result && adapter.getCount() < pageSize) {
                    newsListView.setLoadMoreState(true, true);
                }
            } else {
                // For later pages, the first flag requires success with no exception. The second
                // flag is true when the page is null or short: 30 items with pageSize 30 give
                // false, and 7 items give true.
                newsListView.setLoadMoreState(result && exception == null,
                        newsList != null && newsList.size() >= pageSize ? false : true);
            }

            listView.setVisibility(View.VISIBLE);
        }

    }

}
