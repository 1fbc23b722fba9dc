/*
 * Shows a paged list of follow records for the current user. onResume starts a FollowRecordTask,
 * which fetches one page from WeipanHttp and parses the JSON "data" array into records. On the
 * main thread the task either replaces the adapter's items (offset 0) or appends to them (any
 * other offset). The loadTask field keeps the latest task, so each load hands the previous one to
 * AppUtils.cancelTask first. onCreate wires refresh and load-more listeners to the pull-to-refresh
 * list, and each result then updates the list's refresh and load-more state from the size of the
 * page.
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
import com.lorvario.weipan.adapter.FollowRecordAdapter;
import com.lorvario.weipan.entity.WeipanReturnCodeEnum;
import com.lorvario.weipan.entity.WeipanRecord;
import com.lorvario.weipan.entity.Credential;
import com.lorvario.weipan.util.WeipanPrefs;

import org.json.JSONObject;

public class WeipanFollowRecordActivity extends TJRBaseActionBarSwipeBackActivity
{
    private PullToRefreshListViewAutoLoadMore listView;
    private TextView noDataView;
    private FollowRecordTask loadTask;
    private FollowRecordAdapter adapter;
    Credential weipanUser;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The credential is read once here, and onResume reads its key and secret on every resume,
        // so it must be set before the first resume.
        weipanUser = WeipanPrefs.loadToken(this, getApp().wpProjectName);
        setContentView(R.layout.weipan_activity_follow_record);
        listView = (PullToRefreshListViewAutoLoadMore) findViewById(R.id.pullToRefreshListView);
        noDataView = (TextView) findViewById(R.id.tvNoData);
        adapter = new FollowRecordAdapter(this);
        listView.setFootDividerEnable(false);
        listView.setOnRefreshListener(new FollowRecordRefreshListener(this));
        listView.setFootLoadTask(new FollowRecordLoadMoreListener(this));
        listView.setAdapter(adapter);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Reloads the first page on every resume. The credential's key and secret go in as the
        // filterType and filterValue arguments, and pageStart and pageSize start at 0 and 10.
        loadRecords(String.valueOf(getCurrentUserId()), weipanUser.key, weipanUser.secret, pageStart, pageSize);
    }

    final void loadRecords(String accountId, String filterType, String filterValue, int offset, int limit)
    {
        // The previous task goes to AppUtils.cancelTask before the field is replaced, so only the
        // newest load is referenced.
        AppUtils.cancelTask(loadTask);
        loadTask = (FollowRecordTask) new FollowRecordTask(accountId, filterType, filterValue, offset, limit).start(new Void[0]);
    }

    int pageStart = 0;
    int pageSize = 10;

    /**
     * Fetches one page in the background. message, resultCode, records and exception are filled in
     * doInBackground and read in onPostExecute.
     */
    class FollowRecordTask extends BaseAsyncTask<Void, Void, Boolean>
    {
        String filterValue;
        String accountId;
        String filterType;
        String message;
        int resultCode;
        private ResultList<WeipanRecord> records;
        int offset;
        int limit;
        Exception exception;
        public FollowRecordTask(String accountId, String filterType, String filterValue, int offset, int limit)
        {
            this.accountId = accountId;
            this.filterValue = filterValue;
            this.offset = offset;
            this.filterType = filterType;
            this.limit = limit;
        }

        @Override
        protected void onPreExecute()
        {
            showProgressDialog();
        }

        @Override
        protected Boolean doInBackground(Void... params)
        {
            boolean succeed = false;
            try
            {
                String response = WeipanHttp.getInstance().getFollowRecordUrl(getApp().wpProjectName, getApp().getClientId(), accountId, filterType, filterValue, offset, limit);
                JSONObject result = new JSONObject(response);
                if (JsonFieldChecker.hasValue(result, "msg"))
                {
                    message = result.getString("msg");
                }
                if (JsonFieldChecker.hasInt(result, "code"))
                {
                    resultCode = result.getInt("code");
                }
                if (JsonFieldChecker.hasValue(result, "data"))
                {
                    records = new com.lorvario.weipan.entity.json.UserParser().parseArray(result.getJSONArray("data"));
                }
                // succeed is set last in the try block, so any exception leaves it false. A
                // response without an int "code" leaves resultCode at 0, and the outcome is then
                // whatever isSuccess returns for 0.
                succeed = WeipanReturnCodeEnum.isSuccess(resultCode);
            } catch (Exception e)
            {
                exception = e;
                e.printStackTrace();
            }
            return succeed;
        }

        @Override
        protected void onPostExecute(Boolean result)
        {
            WeipanFollowRecordActivity.this.dismissProgressDialog();
            if (result)
            {
                // A successful but empty or absent data array changes the screen only on the first
                // page, where the no-data view replaces the list. On later pages nothing is
                // appended.
                if (records != null && records.size() > 0)
                {
                    if (offset == 0)
                    {
                        adapter.setItems(records);
                        noDataView.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                    } else
                    {
                        adapter.addAll(records);
                        adapter.notifyDataSetChanged();
                    }
                } else
                {
                    if (offset == 0)
                    {
                        noDataView.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                    }
                }
            } else
            {
                // On failure the server message and the exception handler can both run, because
                // "msg" may have been parsed before the exception was thrown.
                if (!TextUtils.isEmpty(message))
                {
                    AppUtils.showToastWithGravity(WeipanFollowRecordActivity.this, message, Gravity.CENTER);
                }
                if (exception != null)
                {
                    HttpErrorHandler.handle(WeipanFollowRecordActivity.this, exception);
                }
            }
            // The first page ends the pull animation and resets load-more. The second
            // setLoadMoreState argument is true when the adapter holds fewer than limit items:
            // with limit 10, 4 items give true and 10 give false.
            if (offset == 0)
            {
                listView.onRefreshComplete();
                listView.resetLoadMore();
                listView.setLoadMoreState(result && exception == null, adapter.getCount() >= limit ? false : true);
            } else
            {
                // Later pages look only at the new page: a null page or 7 of 10 rows gives true,
                // and a full page of 10 gives false. exception is set only when result is false,
                // so the first argument equals result.
                listView.setLoadMoreState(result && exception == null, records == null || records.size() < limit ? true : false);
            }
        }
    }
}
