/*
 * Base for the record list pages: it inflates a pull-to-refresh pinned-section list, and
 * subclasses only supply the request call and two hooks. A load is posted once per created view,
 * and only when the fragment is visible. loadRecords cancels the running FetchRecordTask and
 * starts a new one. In the background the task calls requestRecords, parses the JSON into
 * BillRecord items and inserts month headers. On the UI thread it replaces the list for page "0"
 * and appends for later pages, adds an empty-state view once per view, and updates the list's
 * refresh and load-more state.
 */
package com.lorvario.pay.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.ui.PinnedSectionListView;
import com.handmark.pulltorefresh.library.ui.PullToRefreshPinnedSectionListViewAutoLoadMore;
import com.lorvario.MainApplication;
import com.lorvario.R;
import com.lorvario.http.model2.ResultList;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.pay.adapter.BillRecordAdapter;
import com.lorvario.pay.entity.BillRecord;
import com.lorvario.pay.entity.BillRecordParser;
import com.lorvario.util.TimeUtil;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.ui.EmptyViewFactory;
import com.lorvario.util.JsonParamUtil;
import com.lorvario.util.AppUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 提现记录页面基类
 */
public abstract class BaseBillRecordFragment extends Fragment {

    /**
     * recordList is the inner list inside listView; styling goes to the inner list, while the
     * adapter, listeners and refresh state go through the wrapper.
     */
    private PinnedSectionListView recordList;
    PullToRefreshPinnedSectionListViewAutoLoadMore listView;
    BillRecordAdapter adapter;
    /**
     * Read from the application's current user when the view is created, then converted to a
     * string by each subclass's request.
     */
    long userId;
    private FetchRecordTask currentTask;
    //上一个日期是同一个月的话不需要重新插入日期头
    String lastSectionDate;
    /**
     * Reset in onCreateView and set after the empty view is added, so each created view gets at
     * most one empty view in its parent.
     */
    private boolean emptyShown;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pay_cash_bill_record_fragment, container, false);
        listView = (PullToRefreshPinnedSectionListViewAutoLoadMore) view.findViewById(R.id.ptrListView);
        recordList = listView.getRefreshableView();
        adapter = new BillRecordAdapter(getContext());
        userId = ((MainApplication) getActivity().getApplication()).getCurrentUser().getUserId();
        recordList.setSelector(new ColorDrawable(Color.TRANSPARENT));
        recordList.setShadowVisible(false);
        recordList.setDividerHeight(1);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(new RecordRefreshListener(this));
        listView.setFootLoadTask(new RecordLoadMoreTask(this));
        // Re-arms the one-time load for this new view and posts it 500 ms later, but only if the
        // fragment is already visible; otherwise setUserVisibleHint posts it when the page is
        // shown.
        pendingLoad = true;
        emptyShown = false;
        scheduleLoad(500);
        return view;
    }

    private boolean visibleToUser;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This hint can arrive before onCreateView, while listView is still null; scheduleLoad
        // then does nothing and leaves the load to onCreateView.
        visibleToUser = isVisibleToUser;
        scheduleLoad(0);
    }

    /**
     * This is set true for each created view and cleared after one scheduled load, so each view
     * auto-loads only once.
     */
    private boolean pendingLoad = true;

    private void scheduleLoad(long delayMillis) {
        // All three conditions must hold, and pendingLoad is cleared right after posting, so
        // visibility changes after the first load post nothing more until a new view is created.
        if (visibleToUser && listView != null && pendingLoad) {
            listView.postDelayed(new DelayedLoadRunnable(this), delayMillis);
            pendingLoad = false;
        }
    }

    /**
     * 刷新页面
     */
    public void refreshList() {
        // Ends any refresh in progress before starting a new one, and does nothing before the view
        // exists.
        if (listView!=null){
            listView.onRefreshComplete();
            listView.setRefreshing();
        }
    }

    /**
     * 取消上一次请求并重新获取记录
     */
    void loadRecords(String condition, String option, String pageNo) {
        // The params are condition, option and page number, in that order. The page number later
        // decides whether showResult replaces or appends the items.
        AppUtils.cancelTask(currentTask);
        currentTask = (FetchRecordTask) new FetchRecordTask().start(new String[]{condition, option, pageNo});
    }

    /**
     * 异步获取提现记录
     */
    private class FetchRecordTask extends BaseAsyncTask<String, Void, ResultList<BillRecord>> {

        private Exception error;
        private boolean success;
        /**
         * Shown when the server answers with success false and no "msg".
         */
        private String errorMessage = "请求失败";
        /**
         * Stays 0 when the response has no integer pageSize.
         */
        private int pageSize;
        private String pageNo;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            onFetchStart();
        }

        @Override
        protected ResultList<BillRecord> doInBackground(String... params) {
            return queryRecords(params);
        }

        @Override
        protected void onPostExecute(ResultList<BillRecord> list) {
            showResult(list);
        }

        protected ResultList<BillRecord> queryRecords(String... params) {
            try {
                String json;
                //记录当前页数
                pageNo = params[2];
                json = requestRecords(params);
                if (!TextUtils.isEmpty(json)) {
                    JSONObject object = new JSONObject(json);
                    if (object.length() != 0) {
                        // success is assigned inside the condition, so a false value lands in the
                        // field and sends control to the "msg" branch.
                        if (JsonParamUtil.hasNonEmptyString(object, "success") && (success = object.getBoolean("success"))) {
                                if (JsonParamUtil.hasIntString(object, "pageSize")) {
                                    pageSize = object.getInt("pageSize");
                                }

                                if (JsonParamUtil.hasNonEmptyString(object, "payList")) {
                                    JSONArray jsonArray = object.getJSONArray("payList");
                                    if (jsonArray != null && jsonArray.length() != 0) {
                                        //解析
                                        int type;
                                        // The parser is told which list it parses: 1 for
                                        // BillRecordInFragment, 2 for BillRecordOutFragment, 3 for
                                        // BillRecordOtherFragment, and 0 for any other subclass.
                                        if (BaseBillRecordFragment.this instanceof BillRecordInFragment) {
                                            type = 1;
                                        } else if (BaseBillRecordFragment.this instanceof BillRecordOutFragment) {
                                            type = 2;
                                        } else if (BaseBillRecordFragment.this instanceof BillRecordOtherFragment) {
                                            type = 3;
                                        } else {
                                            type = 0;
                                        }
                                        ResultList<BillRecord> list = new BillRecordParser(type).parse(jsonArray);
                                        return insertDateHeaders(list);
                                    }
                                }
                        }else if (JsonParamUtil.hasNonEmptyString(object, "msg")) {
                            errorMessage = object.getString("msg");
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                error = e;
            }
            // Null comes back for an empty response, an empty object, success false, a missing or
            // empty payList, or an exception; showResult treats null as no rows.
            return null;
        }

        protected void showResult(ResultList<BillRecord> result) {
            // The task's onPostExecute override only calls this method, so the base class's
            // onPostExecute runs from here instead.
            super.onPostExecute(result);
            if (error != null) {
                HttpErrorHandler.handle(getContext(), error);
            } else {
                if (success) {
                    //首次
                    if ("0".equals(pageNo)) {
                        adapter.setItems(result);

                        if ((result == null || result.size() == 0) && !emptyShown) {
                            View emptyView;
                            if (BaseBillRecordFragment.this instanceof BillRecordInFragment ){
                                emptyView = EmptyViewFactory.createEmptyView("暂无收入记录", getContext());
                            }else if (BaseBillRecordFragment.this instanceof BillRecordOutFragment){
                                emptyView = EmptyViewFactory.createEmptyView("暂无支出记录", getContext());
                            }else {
                                emptyView = EmptyViewFactory.createEmptyView("暂无其他记录", getContext());
                            }

                            emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                            ((ViewGroup) listView.getParent()).addView(emptyView);
                            listView.setEmptyView(emptyView);
                            emptyShown = true;
                        }
                    } else {
                        adapter.addAll(result);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    AppUtils.showShortToast(errorMessage, getContext());
                }
            }
            listView.onRefreshComplete();
            // The first argument is true only when there was no exception and success was true.
            // The second is true when fewer rows came back than pageSize; the rows counted include
            // inserted month headers. With pageSize 20, 12 rows give true. If pageSize was missing
            // it stays 0, and only a null result gives true.
            listView.setLoadMoreState(error == null && success, result == null || result.size() < pageSize);
            onDataLoaded(result);
        }
    }

    /**
     * Example with lastSectionDate null and records A and B in one month, then C in the next: the
     * output is header(A), A, B, header(C), C. lastSectionDate ends as C's time and carries over
     * to the next page, so a page that starts in C's month gets no new header.
     */
    private ResultList<BillRecord> insertDateHeaders(ResultList<BillRecord> originalList) {
        if (originalList != null && originalList.size() != 0) {
            ResultList<BillRecord> result = new ResultList<>();
            for (BillRecord record : originalList) {
                if (this.lastSectionDate == null || !isSameMonth(lastSectionDate, record.time)) {
                    // The extra entry takes the record's time, so it shows the date of the first
                    // record in its section.
                    result.add(new BillRecord(1, record.time));
                    lastSectionDate = record.time;
                }
                result.add(record);
            }
            return result;
        } else {
            return originalList;
        }
    }

    private boolean isSameMonth(String date1, String date2) {
        // A missing time on either side counts as a different month, so every record that follows
        // an empty time gets a header of its own.
        if (TextUtils.isEmpty(date1) || TextUtils.isEmpty(date2)) {
            return false;
        }
        // Both times are parsed with the same input pattern and compared as their year-and-month
        // text, so the day and time of day do not matter.
        String sdate1 = TimeUtil.formatTime(date1, "yyyyMMddhhmmss", "yyyy年MM月");
        String sdate2 = TimeUtil.formatTime(date2, "yyyyMMddhhmmss", "yyyy年MM月");
        return sdate1.equals(sdate2);
    }

    /**
     * Takes the three params in the order loadRecords gave them and returns the raw JSON text; an
     * empty result is treated like a failed request.
     */
    abstract String requestRecords(String... params);

    abstract void onFetchStart();

    abstract void onDataLoaded(ResultList<BillRecord> result);
}
