/*
 * Shows one user's order list under a header with that user's avatar, name and a total profit
 * figure. The header values come first from intent extras and are then replaced by the first page
 * of server data. Every onResume posts a refresh after 200 ms, and the refresh and load-more
 * listeners are built around this activity. loadRecords cancels any running LoadOrderRecordTask
 * and starts a new one. The task parses the header fields only for page 0, parses orders with
 * OrderParser, and then replaces or appends the adapter items and sets the list's load-more state.
 */
package com.lorvario.weipan;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.ui.PullToRefreshListViewAutoLoadMore;
import com.lorvario.R;
import com.lorvario.http.tjrcpt.WeipanHttp;
import com.lorvario.http.util.HeadImageLoader;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.http.util.JsonFieldChecker;
import com.lorvario.http.model2.ResultList;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.util.AppUtils;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.util.JsonParamUtil;
import com.lorvario.weipan.entity.Credential;
import com.lorvario.weipan.util.WeipanPrefs;
import com.lorvario.weipan.adapter.OrderRecordAdapter;
import com.lorvario.weipan.entity.WeipanQuoteDetail;
import com.lorvario.weipan.entity.WeipanReturnCodeEnum;
import com.lorvario.weipan.entity.json.OrderParser;

import org.json.JSONObject;

/**
 * 单个用户的订单列表
 */
public class WeipanOrderRecordActivity extends TJRBaseActionBarSwipeBackActivity {
    PullToRefreshListViewAutoLoadMore listView;
    OrderRecordAdapter adapter;

    /**
     * Activity-level paging values. Inside LoadOrderRecordTask, the task's own pageIndex and
     * pageSize fields shadow these.
     */
    int pageIndex = 0;
    int pageSize = 20;
    private LoadOrderRecordTask loadTask;
    long userId, currentUserId;
    private String headUrl;
    private TextView profitView;
    private ImageView headView;
    private TextView nameView;
    private double totalProfit;
    private String userName;
    private HeadImageLoader headLoader;
    Credential weipanUser;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.weipan_activity_order_record);
        // The user id, avatar URL and display name are read from the "userId", "head" and
        // "UserName" extras. Missing keys leave 0 or null.
        Bundle params = getIntent().getExtras();
        if (params != null) {
            if(params.containsKey("userId")){
                userId = params.getLong("userId");
            }
            if(params.containsKey("head")){
                headUrl = params.getString("head");
            }
            if(params.containsKey("UserName")){
                userName = params.getString("UserName");
            }
        }
        
        currentUserId = getCurrentUserId();
        // The current user id and the stored credential are read once here, before any load
        // starts.
        weipanUser = WeipanPrefs.loadToken(this, getApp().wpProjectName);
        
        adapter = new OrderRecordAdapter(this);
        // The drawable passed here is the default head image given to the loader.
        headLoader = new HeadImageLoader(R.drawable.ic_head_default_photo);
        
        nameView = (TextView) findViewById(R.id.tvName);
        profitView = (TextView) findViewById(R.id.tvWeekProfit);
        headView = (ImageView) findViewById(R.id.ivHead);
        
        
        listView = (PullToRefreshListViewAutoLoadMore) findViewById(R.id.pullToRefreshListView);
        listView.setOnRefreshListener(new OrderRecordRefreshListener(this));
        listView.setFootLoadTask(new OrderRecordLoadMoreListener(this));
        listView.setAdapter(adapter);
        // The avatar and name from the intent are shown at once, before any network result, and
        // page 0 may later replace both.
        headLoader.displayPlain(headUrl, headView);
        if (!TextUtils.isEmpty(userName))
            nameView.setText(userName);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Unlike a one-time first load, this refresh is posted on every resume, so returning to
        // the screen reloads the list.
        listView.postDelayed(new OrderRecordRefreshTask(this), 200);
    }

    final void loadRecords(String token, String keyword, String type, String startDate,
            String endDate, int pageIndex, int pageSize) {
        // Cancels any earlier task so only the newest request populates the list.
        AppUtils.cancelTask(loadTask);
        
        loadTask = (LoadOrderRecordTask) new LoadOrderRecordTask(token, keyword, type, startDate,
                endDate, pageIndex, pageSize).executeTask();
    }

    /**
     * Requests one page of orders with the given filters and paging. It writes the header fields
     * of the outer activity and feeds the adapter in onPostExecute.
     */
    class LoadOrderRecordTask extends BaseAsyncTask<Void, Void, Boolean> {

        private String token;
        private String keyword;
        private String type;
        private String startDate;
        private String endDate;
        private int pageIndex;
        private int pageSize;
        private int resultCode;
        private String message;
        private ResultList<WeipanQuoteDetail> recordList;
        private Exception exception;

        public LoadOrderRecordTask(String token, String keyword, String type, String startDate,
                String endDate, int pageIndex, int pageSize) {
            this.token = token;
            this.keyword = keyword;
            this.type = type;
            this.startDate = startDate;
            this.endDate = endDate;
            this.pageIndex = pageIndex;
            this.pageSize = pageSize;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                String resault = WeipanHttp.getInstance().getWeekRankOrdersUrl(
                        getApp().wpProjectName,
                        token, keyword, type, startDate, endDate, pageIndex, pageSize);
                if (!TextUtils.isEmpty(resault)) {
                    JSONObject j = new JSONObject(resault);
                    if (JsonFieldChecker.hasKey(j, "msg")) {
                        message = j.getString("msg");
                    }
                    if (JsonFieldChecker.hasKey(j, "data")) {
                        JSONObject dataJson = j.getJSONObject("data");
                        // Header data is read only from page 0. The name is also passed to the
                        // adapter through setAccount during the background step.
                        if(pageIndex == 0){
                            if (JsonFieldChecker.hasKey(dataJson, "image")) {
                                headUrl = dataJson.getString("image");
                            }
                            if (JsonFieldChecker.hasKey(dataJson, "name")) {
                                userName = dataJson.getString("name");
                                adapter.setAccount(userName);
                            }
                            
                            // If "total" fails the numeric check, totalProfit keeps its previous
                            // value, which is 0.0 before any page 0 has supplied one.
                            if(JsonParamUtil.hasNumberString(dataJson, "total")){
                                totalProfit = dataJson.getDouble("total");
                            } 
                        }
                        
                        if (JsonFieldChecker.hasKey(dataJson, "list")) {
                            recordList = new OrderParser().parseArray(dataJson.getJSONArray("list"));
                        }
                    }
                    // Success depends on "code" alone. Parsing "data" earlier does not make a
                    // response without "code" succeed.
                    if (JsonFieldChecker.hasKey(j, "code")) {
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
            if (result) {
                // Every successful page re-renders the header, including later pages, where the
                // values set by page 0 are unchanged.
                headLoader.displayPlain(headUrl, headView);
                // The total is shown as Java double text, so 12.5 appears as "12.5" and 3 as
                // "3.0".
                profitView.setText(String.valueOf(totalProfit));
                if (!TextUtils.isEmpty(userName))
                    nameView.setText(userName);
                if (recordList != null && recordList.size() > 0) {
                    if (pageIndex == 0) {
                        adapter.setItems(recordList);
                    } else {
                        adapter.addAll(recordList);
                        adapter.notifyDataSetChanged();
                    }
                }
            }else{
                // On failure the server message, if any, is shown as a centred toast before the
                // exception is handled.
                if (!TextUtils.isEmpty(message)) {
                    AppUtils.showToastWithGravity(WeipanOrderRecordActivity.this, message, Gravity.CENTER);
                }
                if (exception != null) {
                    HttpErrorHandler.handleException(WeipanOrderRecordActivity.this, exception);
                }
            }

            // Page 0 ends the refresh and resets load-more. The second flag compares the adapter
            // count with pageSize: with pageSize 20, 20 items give false and 5 give true. After a
            // failed page 0, the count is whatever the adapter already held.
            if (pageIndex == 0) {
                listView.onRefreshComplete();
                listView.resetLoadMore();
                listView.setLoadMoreState(result && exception == null,
                        adapter.getCount() >= pageSize ? false : true);
            } else {
                // For later pages, the second flag is true when the page is null or shorter than
                // pageSize: 20 items give false and 8 give true. The first flag requires success
                // with no exception.
                listView.setLoadMoreState(result && exception == null,
                        ((recordList == null || recordList.size() < pageSize) ? true : false));
            }
        }

    }

}
