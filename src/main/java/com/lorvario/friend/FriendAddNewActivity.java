/*
 * Shows the current user's records from the user-center API as a list with pull-to-refresh,
 * automatic load-more, a long-press delete and an add button on each row. A refresh asks for the
 * newest page with a start id of 0. Load-more asks for the history older than the recordId of the
 * last row shown. A delete calls the server and then removes the row from the adapter. All three
 * tasks run in the background, keep any exception in their own error field and update the UI in
 * onPostExecute. Both fetch tasks share parseUsers, which also updates pageSize. The add action
 * opens FriendAddActionActivity for a result and remembers the tapped user, so the row can be
 * updated when the result comes back.
 */
package com.lorvario.friend;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.ui.PullToRefreshListViewAutoLoadMore;
import com.lorvario.R;
import com.lorvario.friend.adapter.FriendNewAdapter;
import com.lorvario.friend.entity.FriendUserEntity;
import com.lorvario.friend.entity.RecordParser;
import com.lorvario.http.model2.ResultList;
import com.lorvario.http.tjrcpt.UserCenterApi;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.util.AppUtils;
import com.lorvario.util.IntentUtil;
import com.lorvario.util.JsonParamUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加好友
 */
public class FriendAddNewActivity extends TJRBaseActionBarSwipeBackActivity implements
        FriendNewAdapter.OnAddClickListener {

    private TextView emptyHint;
    /**
     * Starts at 20 and is overwritten whenever a parsed response carries "pageSize". After a
     * refresh, a first page shorter than this value marks load-more as finished.
     */
    private int pageSize = 20;
    FriendNewAdapter adapter;
    /**
     * A single RecordParser instance is reused to turn every element of "recordList" into an
     * entity.
     */
    private RecordParser pageInfo;
    private final Handler handler = new Handler();
    PullToRefreshListViewAutoLoadMore pullToRefresh;
    private RefreshTask refreshTask;
    private LoadMoreTask loadMoreTask;
    private DeleteRecordTask deleteTask;
    private ListView listView;
    /**
     * Holds the user whose add button was tapped last. onActivityResult only changes this entity
     * when the returned userId matches it.
     */
    private FriendUserEntity selectedUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.friend_new);
        pageInfo = new RecordParser();

        pullToRefresh = (PullToRefreshListViewAutoLoadMore) findViewById(R.id.pullToRefreshListView);
        pullToRefresh.setLoadMoreState(true, false);
        emptyHint = (TextView) findViewById(R.id.rlSubscribe);
        pullToRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView = pullToRefresh.getRefreshableView();
        listView.setDivider(getResources().getDrawable(R.drawable.ic_list_divider));
        listView.setDividerHeight(AppUtils.dpToPx(getResources(), 1.0f));
        listView.setSelector(android.R.color.transparent);
        listView.setFooterDividersEnabled(false);

        pullToRefresh.setOnRefreshListener(new FriendAddNewRefreshListener(this));
        pullToRefresh.setOnItemClickListener(new FriendAddNewItemClickListener(this));
        pullToRefresh.setFootLoadTask(new FriendAddNewLoadMoreListener(this));

        adapter = new FriendNewAdapter(this, this);
        pullToRefresh.setAdapter(adapter);

        listView.setOnCreateContextMenuListener(new FriendAddNewContextMenuListener(this));
        // The first load is posted to run 500 ms after creation instead of running straight from
        // onCreate.
        handler.postDelayed(new FriendAddNewRefreshRunnable(this), 500);
    }

    // 删除
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean handled = false;
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        // The position in the context menu is one higher than the adapter index, so list position
        // 3 maps to adapter item 2.
        int position = info.position - 1;
        switch (item.getItemId()) {
            // Menu item id 0 is the delete action. It reports the event as handled even when no
            // entity exists at that index.
            case 0:
                FriendUserEntity user = adapter.getItemAt(position);
                if (user != null) {
                    deleteRecord(user);
                }
                handled = true;
                break;
            default:
                handled = super.onContextItemSelected(item);
        }
        return handled;
    }

    public void refresh() {
        // Cancels any refresh still running, so only the newest request fills the list.
        AppUtils.cancelTask(refreshTask);
        // A start id of 0 asks getFrRecordLast for the most recent page.
        refreshTask = (RefreshTask) new RefreshTask().start(
                new Long[]{0l});
    }

    private class RefreshTask extends BaseAsyncTask {
        /**
         * Set on the background thread and read in onPostExecute. A non-null value means the
         * request or the parse failed.
         */
        Exception error;

        @Override
        protected void onPostExecute(Object result) {
            showFirstPage((ResultList<FriendUserEntity>) result);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return fetchFirstPage((Long[]) params);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Returns null after any exception. Otherwise it returns parseUsers' list, which is never
         * null, so showFirstPage only reads users when error is null.
         */
        protected ResultList<FriendUserEntity> fetchFirstPage(Long... params) {
            ResultList<FriendUserEntity> entities = null;
            try {
                String result = UserCenterApi.getInstance().getFrRecordLast(
                        getApp().getCurrentUser().getUserId().longValue(), params[0]);
                entities = parseUsers(result);
            } catch (Exception e) {
                e.printStackTrace();
                error = e;
            }
            return entities;
        }

        protected void showFirstPage(ResultList<FriendUserEntity> users) {

            if (error != null) {
                HttpErrorHandler.handle(FriendAddNewActivity.this, error);
            } else {
                if (users.size() > 0) {

                    // Only a non-empty page replaces the adapter contents. An empty page only
                    // shows the hint text.
                    adapter.setItems(users);
                    emptyHint.setVisibility(View.GONE);
                } else {
                    // 当没有数据的时候显示提示文字
                    emptyHint.setVisibility(View.VISIBLE);
                }
                // For example, with pageSize 20, a page of 12 rows sets load-more as finished. A
                // page of 20 rows calls resetLoadMore so the list can page again.
                if (users.size() < pageSize) {
                    pullToRefresh.setLoadMoreState(true, true);
                } else {
                    pullToRefresh.resetLoadMore();
                }
            }
            // Runs on both the error path and the success path, so the pull-to-refresh header is
            // always closed. It passes whether the refresh succeeded.
            pullToRefresh.onRefreshComplete(error == null);
        }

    }

    /**
     * Uses the recordId of the last adapter row as the cursor for older records. With an empty
     * adapter there is nothing to page from.
     */
    public void loadMore() {
        // 还未加载过数据 则认为数据已经加载完毕
        if (adapter.getCount() > 0) {
            FriendUserEntity lastUser = adapter.getItemAt(adapter.getCount() - 1);
            long tid = lastUser.recordId;
            AppUtils.cancelTask(loadMoreTask);
            loadMoreTask = (LoadMoreTask) new LoadMoreTask().start(
                    new Long[]{tid});
        } else {
            pullToRefresh.setLoadMoreState(true, false);
        }
    }

    private class LoadMoreTask extends BaseAsyncTask {
        Exception error;

        @Override
        protected void onPostExecute(Object result) {
            showMore((ResultList<FriendUserEntity>) result);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return fetchMore((Long[]) params);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Calls getFrRecordHis with the cursor id. On failure it returns null and records the
         * error, so showMore skips the list update.
         */
        @SuppressWarnings("unchecked")
        protected ResultList<FriendUserEntity> fetchMore(Long... lastIds) {
            ResultList<FriendUserEntity> followNews = null;
            try {
                String response = UserCenterApi.getInstance().getFrRecordHis(
                        getApp().getCurrentUser().getUserId().longValue(), lastIds[0]);
                followNews = parseUsers(response);
            } catch (Exception e) {// 载入更多失败
                e.printStackTrace();
                error = e;
            }
            return followNews;
        }

        protected void showMore(ResultList<FriendUserEntity> result) {

            if (error != null) {
                HttpErrorHandler.handle(FriendAddNewActivity.this, error);
            } else {
                // New rows are appended after the existing ones. The next loadMore then takes its
                // cursor from the last of these new rows.
                if (result.size() > 0) {
                    adapter.addAll(result);
                    adapter.notifyDataSetChanged();
                }
                // The first argument is always true in this branch. The second is true when the
                // page came back empty, which ends load-more.
                pullToRefresh.setLoadMoreState(error == null, result == null || result.size() == 0);
            }

        }
    }

    /**
     * A null user is ignored. Otherwise any delete still running is cancelled before a new
     * DeleteRecordTask is started for this user.
     */
    public void deleteRecord(FriendUserEntity user) {
        if (user != null) {
            AppUtils.cancelTask(deleteTask);
            deleteTask = (DeleteRecordTask) new DeleteRecordTask(user).start(new Void[]{});
        }
    }

    private class DeleteRecordTask extends BaseAsyncTask {

        Exception error;
        /**
         * The entity is captured when the task is built. showDeleteResult then removes exactly
         * this object from the adapter.
         */
        private FriendUserEntity mUser;

        public DeleteRecordTask(FriendUserEntity user) {
            mUser = user;
        }

        @Override
        protected void onPostExecute(Object result) {
            showDeleteResult((Boolean) result);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return requestDelete((Void[]) params);
        }

        @Override
        protected void onPreExecute() {
            // The progress dialog opened here is closed at the end of showDeleteResult on every
            // path.
            showProgressDialog();
            super.onPreExecute();
        }

        /**
         * Returns true only when the response has a "success" field that reads as true. A missing
         * field counts as a failure and shows the failure toast, not the error handler.
         */
        @SuppressWarnings("unchecked")
        protected Boolean requestDelete(Void... users) {
            boolean success = false;
            try {
                // The delete request is keyed by the record's userId, not by its recordId.
                String response = UserCenterApi.getInstance().delFrRecord(
                        getApp().getCurrentUser().getUserId().longValue(), mUser.userId);

                JSONObject root = new JSONObject(response);
                if (JsonParamUtil.hasNonEmptyString(root, "success")) {
                    success = root.getBoolean("success");
                }
            } catch (Exception e) {
                e.printStackTrace();
                error = e;
            }
            return success;
        }

        protected void showDeleteResult(Boolean result) {
            if (error != null) {
                HttpErrorHandler.handle(FriendAddNewActivity.this, error);
            } else {
                if (result) {
                    if (mUser != null) {
                        adapter.remove(mUser);
                        adapter.notifyDataSetChanged();
                    }
                    AppUtils.showToastWithGravity(FriendAddNewActivity.this, "删除该记录成功",
                            Gravity.CENTER);
                } else {
                    AppUtils.showToastWithGravity(FriendAddNewActivity.this, "删除该记录失败",
                            Gravity.CENTER);
                }
            }
            dismissProgressDialog();

        }

    }

    /**
     * A null response gives an empty list. Any JSON error is passed on to the calling task, which
     * stores it as its error.
     */
    private ResultList<FriendUserEntity> parseUsers(String response)
            throws JSONException {
        ResultList<FriendUserEntity> users = new ResultList<FriendUserEntity>();
        if (response != null) {
            JSONObject root = new JSONObject(response);
            if (JsonParamUtil.hasNonEmptyString(root, "pageSize")) {
                pageSize = root.getInt("pageSize");
            }
            if (JsonParamUtil.hasNonEmptyString(root, "recordList")) {
                JSONArray datas = root.getJSONArray("recordList");
                int size = datas.length();
                for (int i = 0; i < size; i++) {
                    // Each array element is parsed with the shared pageInfo, and the result is
                    // added in server order.
                    users.add(pageInfo.parse(datas.getJSONObject(i)));
                }
            }
        }
        return users;
    }

    /**
     * Passes the row's userId and an isActivityForResult flag to the add screen. It stores the
     * tapped entity for onActivityResult.
     */
    @Override
    public void onAddClick(FriendUserEntity user) {
        if (user != null) {
            selectedUser = user;
            Bundle bundle = new Bundle();
            bundle.putLong("userId", user.userId);
            bundle.putBoolean("isActivityForResult", true);
            IntentUtil.startActivityForResult(this, FriendAddActionActivity.class, bundle);
        }
    }

    /**
     * Handles only request code 291 with result code 100 and a "userId" extra. The row's status is
     * set to 1 locally and the list is redrawn, with no refetch.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 291 && resultCode == 100) {
            if (data != null && data.getExtras() != null && data.getExtras().containsKey("userId")) {
                long userId = data.getExtras().getLong("userId");
                if (selectedUser != null && selectedUser.userId == userId) {
                    selectedUser.status = 1;
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }
}
