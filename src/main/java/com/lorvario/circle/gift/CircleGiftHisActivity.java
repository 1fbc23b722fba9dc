/*
 * Lists a circle's prize claim history in a pull-to-refresh list that loads further pages on
 * demand. loadHistory cancels the previous task and starts a GiftHisLoadTask with a cursor, a
 * cursor type and a page. fetchHistory parses the reply into the task's own history, errorMsg and
 * error fields, and may update the shared pageSize. showResult either replaces the adapter's list
 * for page "0" or appends to it, then sets the load-more footer by comparing the row count with
 * pageSize. onCreate wires the refresh and foot-load listeners and posts a delayed refresh task
 * after 500 ms.
 */
package com.lorvario.circle.gift;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.ui.PullToRefreshListViewAutoLoadMore;
import com.lorvario.R;
import com.lorvario.circle.adapter.CircleGiftHistoryAdapter;
import com.lorvario.circle.entity.CircleGiftInfo;
import com.lorvario.circle.entity.parse.CircleGiftInfoParser;
import com.lorvario.http.model2.ResultList;
import com.lorvario.http.tjrcpt.TjrCircleApi;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.http.util.RoadProgressBar;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.util.AppUtils;
import com.lorvario.util.JsonParamUtil;
import com.lorvario.util.ViewUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class CircleGiftHisActivity extends TJRBaseActionBarSwipeBackActivity {
    CircleGiftHistoryAdapter adapter;
    private String circleNum;
    PullToRefreshListViewAutoLoadMore listView;
    private LinearLayout noResultLayout;
    private RoadProgressBar progressBar;
    private View rootView;
    private ListView refreshableListView;
	private GiftHisLoadTask loadTask;
    /**
     * Rows per page; starts at 20 and is overwritten whenever a reply carries pageSize, whether or
     * not it succeeded.
     */
    private int pageSize = 20;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (getIntent().getExtras() != null) {
            circleNum = getIntent().getExtras().getString("circleNum");
            // With no extras this check is skipped, and circleNum stays null for the requests.
            if (TextUtils.isEmpty(circleNum)) {
                AppUtils.showShortToast("参数错误", this);
                finish();
                return;
            }
        }
        rootView = ViewUtil.inflate(this, R.layout.circle_gift_his);
        setContentView(rootView);
        noResultLayout = (LinearLayout) rootView.findViewById(R.id.llSearchNoResult);
        listView = (PullToRefreshListViewAutoLoadMore) rootView.findViewById(R.id.pullToRefreshListView);
        listView.setVerticalScrollBarEnabled(false);
        listView.setFootTextColor(0xff000000);
        listView.setListFootDivederDrawableRes(R.color.cd9d9d9);
        progressBar = (RoadProgressBar) rootView.findViewById(R.id.pb);
        progressBar.setVisibility(View.GONE);
        refreshableListView = listView.getRefreshableView();
        adapter = new CircleGiftHistoryAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(new GiftHisRefreshListener(this));
        listView.setFootLoadTask(new GiftHisLoadMoreListener(this));
        (new Handler()).postDelayed(new GiftHisRefreshTask(this), 500L);
    }

	public void loadHistory(String cursor, String cursorType, String page) {
		AppUtils.cancelTask(loadTask);
        loadTask = (GiftHisLoadTask)new GiftHisLoadTask(cursor, cursorType, page).executeTask(new Void[0]);
	}

    private class GiftHisLoadTask extends BaseAsyncTask {
        private ResultList<CircleGiftInfo> history;

        private String cursor;

        private String page;
        private String type;
        private String errorMsg;
        private Exception error;

        @Override
		protected Object doInBackground(Object[] params) {
			return fetchHistory((Void[])params);
		}

		@Override
		protected void onPostExecute(Object result) {
			showResult((Boolean)result);
		}

		/**
		 * The second argument is stored as type and sent to the server as the cursor type.
		 */
		public GiftHisLoadTask(String cursor, String type, String page){
	        this.type = type;
            this.page = page;
            this.cursor = cursor;
		}

        @Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

        protected Boolean fetchHistory(Void... voids) {
			try {
				String result = TjrCircleApi.getInstance().findExChangeGiftList(
						String.valueOf(getApp().getCurrentUser().getUserId()), circleNum,
						cursor, type, page);
                if (!TextUtils.isEmpty(result)) {
                    JSONObject obj = new JSONObject(result);
                    // A reply without a non-empty success value returns false with neither
                    // errorMsg nor error set.
                    if (obj != null && JsonParamUtil.hasNonEmptyString(obj, "success")) {
						boolean success = obj.getBoolean("success");
						if (JsonParamUtil.hasNonEmptyString(obj, "pageSize")){
							pageSize = obj.getInt("pageSize");
						}
                        if (success) {
                            // On success without exList, history stays null; with an empty exList
                            // it becomes an empty list.
                            if (JsonParamUtil.hasNonEmptyString(obj, "exList")) {
                                history = new ResultList<>();
                                JSONArray array = obj.getJSONArray("exList");
                                int len = array.length();
                                if(len > 0) {
                                    CircleGiftInfoParser parser = new CircleGiftInfoParser();
									for (int i = 0; i < len; i++) {
										CircleGiftInfo prize = parser.parse(array.getJSONObject(i));
										history.add(prize);
									}
                                }
                            }
                        } else {
						    if (JsonParamUtil.hasNonEmptyString(obj, "msg")) {
							    errorMsg = obj.getString("msg");
						    }
                        }
						// Returned before the catch path, so a false here means the server
						// reported failure, possibly with errorMsg set.
						return success;
					}
				}
			} catch (Exception e) {
				// Request or parse failures are kept in error for showResult to report, and the
				// method returns false.
				error = e;
			}
			return false;
		}

		protected void showResult(Boolean result) {
            super.onPostExecute(result);
			if (result) {
				// success
				if ("0".equals(page)) { //first page
					// The first page replaces the list, so a refresh drops rows loaded earlier.
					adapter.setList(history);
					if (history == null || history.size() == 0) {
						listView.setVisibility(View.GONE);
						noResultLayout.setVisibility(View.VISIBLE);
					} else {
						listView.setVisibility(View.VISIBLE);
						noResultLayout.setVisibility(View.GONE);
					}
				} else {
					// Later pages append; history is null here when the reply had no exList.
					adapter.addList(history);
					adapter.notifyDataSetChanged();
				}
			} else {
				if (!TextUtils.isEmpty(errorMsg)){
					AppUtils.showShortToast(errorMsg, CircleGiftHisActivity.this);
				}
				if (error != null){
					HttpErrorHandler.handleError(CircleGiftHisActivity.this, error);
				}
			}
            dismissProgressDialog();
			if ("0".equals(page)) {
                listView.onRefreshComplete();
				// Example: with pageSize 20, a first page of 12 rows calls setLoadMoreState(true,
				// true), and 20 rows leave the footer state unchanged. A failed first page never
				// calls it.
				if (result && (history == null || history.size() < pageSize)) {
					listView.setLoadMoreState(true, true);
				}
			} else {
				// For later pages the first flag is the outcome, and the second is true when fewer
				// than pageSize rows or none came back; for example, 7 rows of 20 gives (true,
				// true).
				listView.setLoadMoreState(result, (history == null || history.size() < pageSize));
			}
		}
	}
}
