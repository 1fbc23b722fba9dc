/*
 * Shows a paged list of reward records for the current user, fetched through WeipanHttp with the
 * credential stored in WeipanPrefs. onResume starts RewardRecordTask through loadRecords. The task
 * parses the data array with CouponGiftParser and, on the UI thread, either replaces the adapter's
 * items or appends to them. The pull-to-refresh and load-more listeners receive this activity. The
 * offset each task was created with decides both how rows are merged and how the list's load-more
 * state is set.
 */
package com.lorvario.weipan;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.ui.PullToRefreshListViewAutoLoadMore;
import com.lorvario.R;
import com.lorvario.http.model2.ResultList;
import com.lorvario.http.tjrcpt.WeipanHttp;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.http.util.JsonFieldChecker;
import com.lorvario.util.AppUtils;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.weipan.entity.Credential;
import com.lorvario.weipan.util.WeipanPrefs;
import com.lorvario.weipan.adapter.RewardRecordAdapter;
import com.lorvario.weipan.entity.WeipanPosition;
import com.lorvario.weipan.entity.WeipanReturnCodeEnum;
import com.lorvario.weipan.entity.json.CouponGiftParser;

import org.json.JSONArray;
import org.json.JSONObject;

public class WeipanRewardRecordActivity extends TJRBaseActionBarSwipeBackActivity {
    private PullToRefreshListViewAutoLoadMore listView;
    private RewardRecordAdapter rewardAdapter;
    private RewardRecordTask recordTask;
    private TextView emptyView;
    /**
     * Offset passed from onResume. Each task copies its own offset, so changing this field does
     * not affect a request already running.
     */
    int offset = 0;
    int pageSize = 20;
    Credential weipanUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loaded before any request, because onResume reads weipanUser.key and weipanUser.secret.
        weipanUser = WeipanPrefs.loadToken(this, getApp().wpProjectName);
        setContentView(R.layout.weipan_activity_reward_record);
        listView = (PullToRefreshListViewAutoLoadMore) findViewById(R.id.pullToRefreshListView);
        emptyView = (TextView) findViewById(R.id.tvNoData);
        rewardAdapter = new RewardRecordAdapter(this);
        listView.setFootDividerEnable(false);
        listView.setOnRefreshListener(new RewardRecordRefreshListener(this));
        listView.setFootLoadTask(new RewardRecordLoadMoreListener(this));

        listView.setAdapter(rewardAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The credential's key and secret are passed in the category and tag positions of
        // loadRecords.
        loadRecords(String.valueOf(getCurrentUserId()), weipanUser.key, weipanUser.secret, offset, pageSize);
    }

    final void loadRecords(String userId, String category, String tag, int offset, int pageSize) {
        AppUtils.cancelTask(recordTask);
        recordTask = (RewardRecordTask) new RewardRecordTask(userId, category, tag, offset, pageSize).executeTask(new Void[0]);
    }

    class RewardRecordTask extends BaseAsyncTask {
        String userId, category, tag;
        int offset, pageSize, code;
        Exception exception;
        String message;
        private ResultList<WeipanPosition> records;

        public RewardRecordTask(String userId, String category, String tag, int offset, int pageSize) {
            super();
            this.userId = userId;
            this.tag = tag;
            this.offset = offset;
            this.category = category;
            this.pageSize = pageSize;
        }

        @Override
        protected void onPreExecute() {
            showProgressDialog();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return loadRecords((Void[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            handleResult((Boolean) result);
        }

        protected Boolean loadRecords(Void... params) {
            try {
                String result = WeipanHttp.getInstance().getInviteRecordUrl(getApp().wpProjectName, userId, category, tag, offset, pageSize);
                JSONObject json = new JSONObject(result);
                if (JsonFieldChecker.hasNonEmptyString(json, "msg")) {
                    message = json.getString("msg");
                }
                if (JsonFieldChecker.hasIntString(json, "code")) {
                    code = json.getInt("code");
                }
                // records stays null when data is absent, and handleResult treats that the same as
                // an empty page.
                if (JsonFieldChecker.hasNonEmptyString(json, "data")) {
                    JSONArray jsonArray = json.getJSONArray("data");
                    CouponGiftParser couponGiftParser = new CouponGiftParser();
                    records = couponGiftParser.parseArray(jsonArray);
                }
                return WeipanReturnCodeEnum.isSuccess(code);
            } catch (Exception e) {
                // Any request or parse error is stored here and false is returned, so handleResult
                // hands it to HttpErrorHandler.
                exception = e;
                e.printStackTrace();
            }
            return false;
        }

        protected void handleResult(Boolean result) {
            dismissProgressDialog();
            if (result) {
                if (records != null && records.size() > 0) {
                    // Offset 0 marks a first page: its rows replace the adapter contents and the
                    // empty view is hidden. Later pages only append to the existing rows.
                    if (offset == 0) {
                        emptyView.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        rewardAdapter.setItems(records);
                    } else {
                        rewardAdapter.addAll(records);
                        rewardAdapter.notifyDataSetChanged();
                    }
                } else {
                    // An empty later page leaves the rows already shown, and both views'
                    // visibility, unchanged.
                    if (offset == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                    }
                }
            } else {
                // On failure, both the server message and the exception handler can fire for the
                // same response; neither check excludes the other.
                if (!TextUtils.isEmpty(message)) {
                    AppUtils.showToastWithGravity(WeipanRewardRecordActivity.this, message, Gravity.CENTER);
                }
                if (exception != null) {
                    HttpErrorHandler.handleError(WeipanRewardRecordActivity.this, exception);
                }
            }
            // The first load-more argument is true only when the call succeeded without an
            // exception. The second is true when the page came back short. For offset 0 this is
            // judged by the adapter count: 12 rows with pageSize 20 gives true, and 20 rows gives
            // false. For later pages it is judged by the size of records, and a null list counts
            // as short.
            if (offset == 0) {
                listView.onRefreshComplete();
                listView.resetLoadMore();
                listView.setLoadMoreState(result && exception == null, rewardAdapter.getCount() >= pageSize ? false : true);
            } else {
                listView.setLoadMoreState(result && exception == null, records == null || records.size() < pageSize ? true : false);
            }
        }

    }
}
