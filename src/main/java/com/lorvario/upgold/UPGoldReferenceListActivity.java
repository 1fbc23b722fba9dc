/*
 * Shows a paged list of reference entries in a pull-to-refresh list with footer loading, following
 * the same flow as the recommendation list but calling getReferenceList. onCreate attaches the
 * adapter and listener objects built from this activity, and onResume schedules one delayed first
 * refresh. Each loadList call cancels the previous LoadReferenceListTask and starts a new one. Its
 * background step parses the JSON reply into items, an optional message and pageSize. Its UI step
 * updates the adapter and the footer state.
 */
package com.lorvario.upgold;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.ui.PullToRefreshListViewAutoLoadMore;
import com.lorvario.R;
import com.lorvario.http.model2.ResultList;
import com.lorvario.http.tjrcpt.TjrCptService;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.http.util.JsonFieldChecker;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.upgold.adapter.UPGoldListAdapter;
import com.lorvario.upgold.entity.ReferenceInfo;
import com.lorvario.upgold.entity.parser.ReferenceInfoParser;
import com.lorvario.util.JsonParamUtil;
import com.lorvario.util.AppUtils;

import org.json.JSONObject;

/**
 * 推顾金参考
 * @Package com.lorvario.upgold
 * @FileName UPGoldReferenceListActivity.java
 */
public class UPGoldReferenceListActivity extends TJRBaseActionBarSwipeBackActivity {

    private ReferenceInfoParser parser;
    /**
     * Defaults to 30 and is replaced whenever a reply carries pageSize; it decides whether the
     * footer offers another page.
     */
    private int pageSize = 30;
    private ListView listView;
    /**
     * Cleared in the first onResume so the initial refresh is scheduled exactly once per activity
     * instance.
     */
    private boolean firstLoad = true;

    PullToRefreshListViewAutoLoadMore pullRefreshList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter=new UPGoldListAdapter(this);
        setContentView(R.layout.weipan_activity_news_list);
        parser = new ReferenceInfoParser();
        pullRefreshList = (PullToRefreshListViewAutoLoadMore) findViewById(R.id.lvNewsList);
        pullRefreshList.setFootTextColor(Color.BLACK);
        pullRefreshList.setFootDividerEnable(false);
        pullRefreshList.setAdapter(adapter);
        listView = pullRefreshList.getRefreshableView();
        // Kept invisible until a load completes, when onPostExecute reveals it whether the load
        // succeeded or not.
        listView.setVisibility(View.INVISIBLE);
        pullRefreshList.setOnRefreshListener(new ReferenceListRefreshListener(this));
        pullRefreshList.setFootLoadTask(new ReferenceListFootLoadTask(this));
        pullRefreshList.setOnItemClickListener(new ReferenceListItemClickListener(this));
    }

    UPGoldListAdapter adapter;

    @Override
    protected void onResume() {
        super.onResume();
        if (firstLoad) {
            // The 500 ms delay runs the initial refresh after the activity has resumed.
            pullRefreshList.postDelayed(new ReferenceListDelayedRefresh(this), 500);
            firstLoad = false;
        }
    }

    LoadReferenceListTask currentTask;
    final void loadList(final String mobile,final int pageNo,final String kind,final long id){
        // Cancelling first means at most one task is tracked; currentTask is replaced by the new
        // one.
        AppUtils.cancelTask(currentTask);
        currentTask=(LoadReferenceListTask) new LoadReferenceListTask(mobile, pageNo,kind,id).executeParallel();
    }

    class LoadReferenceListTask extends BaseAsyncTask<Void, Void, Boolean> {
        private ResultList<ReferenceInfo> items;
        private Exception error;
        private String message;
        private String targetId,category;
        private int pageNo;
        private long itemId;

        /**
         * targetId receives the caller's mobile argument; kind and id become category and itemId
         * for the request.
         */
        public LoadReferenceListTask(String targetId,int pageNo,String kind,long id){
            this.targetId=targetId;
            this.pageNo=pageNo;
            this.category=kind;
            this.itemId=id;
        }

        @Override
        protected Boolean doInBackground(Void... v) {
            try {
                String result=TjrCptService.getInstance().getReferenceList(targetId, category, itemId, pageNo);
                // A null or empty reply leads straight to return false with no error recorded, so
                // onPostExecute shows neither an error nor a toast.
                if(!TextUtils.isEmpty(result)){
                    JSONObject obj=new JSONObject(result);
                    if(JsonParamUtil.hasNonEmptyString(obj, "msg")){
                        message=obj.getString("msg");
                    }
                    if(JsonParamUtil.hasNonEmptyString(obj, "data")){
                        JSONObject data=obj.getJSONObject("data");
                        // If this check fails, items stays null, which later counts as a short
                        // page when setting the footer state.
                        if(JsonParamUtil.hasNonEmptyString(data, "list")){
                            items=parser.parseList(data.getJSONArray("list"));
                        }
                        if(JsonParamUtil.hasNonEmptyString(data, "pageSize")){
                            pageSize=data.getInt("pageSize");
                        }
                    }
                    // The result is the server's success flag; when it is absent the method
                    // returns false even if data was parsed.
                    if(JsonFieldChecker.hasField(obj, "success")){
                        return obj.getBoolean("success");
                    }
                }
            } catch (Exception e) {
                // Catches everything thrown during the request or parsing and records it for
                // HttpErrorHandler on the UI thread.
                error = e;
                e.printStackTrace();
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (result) {// 成功
                if (items != null && items.size() > 0) {
                    // A refresh with rows replaces the adapter contents and resets load-more;
                    // later pages are appended and the adapter is notified.
                    if (pageNo == 0) {
                        adapter.setData(items);
                        pullRefreshList.resetLoadMore();
                    } else {
                        adapter.appendData(items);
                        adapter.notifyDataSetChanged();
                    }
                }

            } else {
                if (error != null) {
                    HttpErrorHandler.handle(UPGoldReferenceListActivity.this, error);
                }
                // The server message appears as a toast only on failure; on success it is ignored.
                if(!TextUtils.isEmpty(message)){
                    AppUtils.showShortToast(message, UPGoldReferenceListActivity.this);
                }
            }
            if (pageNo==0){
                pullRefreshList.onRefreshComplete();
                // Fewer rows than pageSize after a successful refresh means everything fits on one
                // page, so load-more is switched off.
                if(result && adapter.getCount()<pageSize){
                    pullRefreshList.setLoadMoreState(true, true);
                }
            }else {
                // The first flag is true only for success without an exception; the second is true
                // when fewer than pageSize rows arrived, for example 7 of 30.
                pullRefreshList.setLoadMoreState(result&&error==null, items == null || items.size()< pageSize);
            }
            listView.setVisibility(View.VISIBLE);
        }
    }
}
