/*
 * Shows three short ranked lists fed by one request. TjrStockHttp.getIndexHotList returns arrays
 * under maxList_hzarate, maxList_hzarate5m and maxList_bkrate, and parseResponse turns them into
 * rateData, speedData and plateData. onCreateView lays out each adapter's item views once into
 * their containers. RankLoadTask, started from onActivityCreated, fetches in the background, then
 * gives each adapter the clone() of its list and starts fixed-rate polling of refreshRunnable.
 * Polling and the load task stop in onDestroyView, and onDestroy also shuts the scheduler down and
 * nulls the lists.
 */
package com.lorvario.quotation.index;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.lorvario.MainApplication;
import com.lorvario.R;
import com.lorvario.http.model2.ResultList;
import com.lorvario.http.tjrcpt.TjrStockHttp;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.http.util.RoadProgressBar;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.quotation.entity.StockItem;
import com.lorvario.quotation.entity.parser.StockSnapshotParser;
import com.lorvario.quotation.index.adapter.HotPlateAdapter;
import com.lorvario.quotation.index.adapter.HotRankAdapter;
import com.lorvario.quotation.stock.f10.StockFullCodeFragment;
import com.lorvario.util.AppUtils;
import com.lorvario.util.JsonParamUtil;
import com.lorvario.util.config.StockPrefs;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IndexHotFragment extends StockFullCodeFragment {
    private StockSnapshotParser hotParser;
    private RankLoadTask loadTask;

    HotRankAdapter rateAdapter;
    HotRankAdapter speedAdapter;
    HotPlateAdapter plateAdapter;
    ResultList<StockItem> rateData;
    ResultList<StockItem> speedData;
    ResultList<StockItem> plateData;
    private ScheduledFuture<?> refreshTask;
    /**
     * One worker thread, so scheduled refreshes run one at a time.
     */
    private final ScheduledExecutorService scheduler = Executors
            .newScheduledThreadPool(1);
    Handler handler = new Handler();
    private Runnable refreshRunnable = new IndexHotRefreshRunnable(this);
    private RoadProgressBar progressBar;

    static IndexHotFragment newInstance() {
        return new IndexHotFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rateAdapter = new HotRankAdapter(getActivity(), 0);
        speedAdapter = new HotRankAdapter(getActivity(), 1);
        plateAdapter = new HotPlateAdapter(getActivity());
        rateData = new ResultList<StockItem>();
        speedData = new ResultList<StockItem>();
        plateData = new ResultList<StockItem>();
        hotParser = new StockSnapshotParser();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View root = inflater.inflate(R.layout.stock_index_ratespeed,
                container, false);
        final LinearLayout llRate = (LinearLayout) root
                .findViewById(R.id.llRateRank);
        final View line = root.findViewById(R.id.v_line);
        LinearLayout.LayoutParams lineParams = (LayoutParams) line.getLayoutParams();
        // The divider view gets the same 1 dp width that separates the items.
        lineParams.width = getSpacingPx();
        line.setLayoutParams(lineParams);
        progressBar = (RoadProgressBar) root.findViewById(R.id.pb);
        // Each item view comes from the adapter with no convertView or parent and is added
        // straight to the container. Because every item has weight 1 and MATCH_PARENT, the items
        // split the container evenly along its orientation.
        for (int i = 0; i < rateAdapter.getCount(); i++) {
            View item = rateAdapter.getView(i, null, null);
            llRate.addView(item);
            LinearLayout.LayoutParams itemParams = (LayoutParams) item
                    .getLayoutParams();
            itemParams.weight = 1.0f;
            itemParams.width = LayoutParams.MATCH_PARENT;
            itemParams.height = LayoutParams.MATCH_PARENT;
            // Every item but the first gets a top margin, so three items have two 1 dp gaps and
            // none at the edges.
            if (i > 0) {
                itemParams.setMargins(0, getSpacingPx(), 0, 0);
            }
        }

        final LinearLayout llSpeed = (LinearLayout) root
                .findViewById(R.id.llSpeedRank);
        for (int i = 0; i < speedAdapter.getCount(); i++) {
            View item = speedAdapter.getView(i, null, null);
            llSpeed.addView(item);
            LinearLayout.LayoutParams itemParams = (LayoutParams) item
                    .getLayoutParams();
            itemParams.weight = 1.0f;
            itemParams.width = LayoutParams.MATCH_PARENT;
            itemParams.height = LayoutParams.MATCH_PARENT;
            if (i > 0) {
                itemParams.setMargins(0, getSpacingPx(), 0, 0);
            }
        }
        final LinearLayout llBk = (LinearLayout) root
                .findViewById(R.id.llPlate);
        for (int i = 0; i < plateAdapter.getCount(); i++) {
            View item = plateAdapter.getView(i, null, null);
            llBk.addView(item);

            LinearLayout.LayoutParams itemParams = (LayoutParams) item
                    .getLayoutParams();
            itemParams.weight = 1.0f;
            itemParams.width = LayoutParams.MATCH_PARENT;
            itemParams.height = LayoutParams.MATCH_PARENT;
            // Here the gap is a bottom margin on every item but the last, which gives the same
            // spacing as the top margins above.
            if (i < plateAdapter.getCount() - 1) {
                // 添加间隔间距
                itemParams.setMargins(0, 0, 0, getSpacingPx());
            }
        }
        TextView tvRate = (TextView) root.findViewById(R.id.tvRateList);
        tvRate.setOnClickListener(new IndexHotHzaRankClickListener(this));
        TextView tvSpeed = (TextView) root.findViewById(R.id.tvSpeedList);
        tvSpeed.setOnClickListener(new IndexHotHza5MinRankClickListener(this));
        LinearLayout tvPlate = (LinearLayout) root.findViewById(R.id.llPlateList);
        tvPlate.setOnClickListener(new BkRankClickListener(this));
        return root;
    }

    /**
     * 1 dp converted to pixels for the current screen density; used for the divider width and the
     * item gaps.
     */
    private int getSpacingPx() {
        return AppUtils.dpToPx(getResources(), 1f);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loading starts here, once the activity exists; the task later passes getActivity() to
        // HttpErrorHandler and StockPrefs.
        loadData();
    }

    @Override
    public void onDestroyView() {
        // Stopping here keeps refreshes and the load task from running against a view that is
        // being torn down.
        cancelTasks();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        cancelTasks();
        scheduler.shutdown();
        // The lists are cleared and nulled only after the scheduler has been shut down and the
        // tasks cancelled.
        rateData.clear();
        rateData = null;
        speedData.clear();
        speedData = null;
        plateData.clear();
        plateData = null;
        hotParser = null;
        super.onDestroy();
    }

    private void cancelTasks() {
        stopPolling();
        AppUtils.cancelTask(loadTask);
    }

    public void loadData() {
        AppUtils.cancelTask(loadTask);
        loadTask = (RankLoadTask) new RankLoadTask()
                .executeTask(new Void[0]);
    }

    public void setProgressVisibility(final int visibility) {
        progressBar.setVisibility(visibility);
    }

    public void startPolling() {
        // Unlike stopPolling, an existing task is cancelled only if it is still live. Delay and
        // period are both StockPrefs.getSelectSpeed seconds, so 3 gives a first refresh 3 s after
        // the load and then one every 3 s. When MainApplication.isRunning is false nothing
        // changes, including a schedule that is already running.
        if (!scheduler.isShutdown() && MainApplication.isRunning) {
            if (refreshTask != null && !refreshTask.isCancelled()) {
                refreshTask.cancel(true);// 正在执行除去，然后重新轮询
            }
            refreshTask = scheduler.scheduleAtFixedRate(refreshRunnable,
                    StockPrefs.getSelectSpeed(getActivity()), StockPrefs.getSelectSpeed(getActivity()),
                    TimeUnit.SECONDS);
        }
    }

    public void stopPolling() {
        if (refreshTask != null) {
            // cancel(true) interrupts a refresh in progress; the cancelled future stays in
            // refreshTask.
            refreshTask.cancel(true);
        }
    }

    private class RankLoadTask extends BaseAsyncTask {
        Exception error;

        @Override
        protected Object doInBackground(Object[] params) {
            return loadInBackground((Void[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            showResult((String) result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress bar is shown before the request and hidden in showResult after both
            // success and failure.
            setProgressVisibility(View.VISIBLE);
        }

        protected String loadInBackground(Void... params) {
            try {
                // Any exception from the request or from parsing becomes a null result, with the
                // exception kept in error; "1" only marks success.
                fetchData();
                return "1";
            } catch (Exception e) {
                error = e;
                return null;
            }
        }

        protected void showResult(String result) {
            if (result == null) {
                HttpErrorHandler.handleError(getActivity(), error);
            } else {
                // Each adapter gets the result of clone() rather than the list itself, which
                // parseResponse clears and refills on the next load.
                rateAdapter.setData((ResultList<StockItem>) rateData.clone());
                speedAdapter.setData((ResultList<StockItem>) speedData.clone());
                plateAdapter.setData((ResultList<StockItem>) plateData.clone());
                // Polling starts only after a successful load, so a failed first load leaves the
                // screen without refreshes.
                startPolling();
            }
            setProgressVisibility(View.GONE);
        }
    }

    public void fetchData() throws JSONException {
        // The three "5" arguments go to getIndexHotList unchanged; the number of rows shown comes
        // from however many entries each returned array holds.
        String jsonText = TjrStockHttp.getInstance().getIndexHotList("5", "5", "5");
        parseResponse(jsonText);
    }

    /**
     * Synchronized on the fragment, so two calls cannot interleave their clearing and adding. All
     * three lists are cleared before any key is checked, so a missing key leaves that list empty,
     * while a null response leaves all three as they were.
     */
    private synchronized void parseResponse(String response)
            throws JSONException {
        if (response != null) {
            rateData.clear();
            speedData.clear();
            plateData.clear();
            JSONObject wrapper = new JSONObject(response);
            if (JsonParamUtil.hasNonEmptyString(wrapper, "maxList_hzarate")) {
                JSONArray statsArray = wrapper.getJSONArray("maxList_hzarate");
                int count = statsArray.length();
                for (int i = 0; i < count; i++) {
                    JSONObject statsJson = statsArray.getJSONObject(i);
                    rateData.add(hotParser.parse(statsJson));
                }
            }
            if (JsonParamUtil.hasNonEmptyString(wrapper, "maxList_hzarate5m")) {
                JSONArray statsArray = wrapper
                        .getJSONArray("maxList_hzarate5m");
                int count = statsArray.length();
                for (int i = 0; i < count; i++) {
                    JSONObject statsJson = statsArray.getJSONObject(i);
                    speedData.add(hotParser.parse(statsJson));
                }
            }
            if (JsonParamUtil.hasNonEmptyString(wrapper, "maxList_bkrate")) {
                JSONArray statsArray = wrapper
                        .getJSONArray("maxList_bkrate");
                int count = statsArray.length();
                for (int i = 0; i < count; i++) {
                    JSONObject statsJson = statsArray.getJSONObject(i);
                    plateData.add(hotParser.parse(statsJson));
                }
            }
            if (wrapper.has("isRun")) {
                // isRun is applied whenever the key exists; a value getBoolean cannot read throws
                // JSONException, and the load then counts as failed.
                MainApplication.setRunning(wrapper.getBoolean("isRun"));
            }
        }
    }

}
