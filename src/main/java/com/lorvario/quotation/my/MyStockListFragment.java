/*
 * Shows the signed-in user's watchlist with quotes. LoadStocksTask gets the code list, from the
 * server when none is loaded or a refresh is forced, else from the memory cache. It then requests
 * quotes for those codes, and parseStocks builds a fresh stockList off the main thread.
 * StockRefreshTask, posted to mainHandler, gives the adapter a clone. After each load a one-thread
 * executor polls quotes at the user's interval while the market runs. Header taps cycle price or
 * indicator sorting; the adapter callback steps through five indicators.
 */
package com.lorvario.quotation.my;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvario.MainApplication;
import com.lorvario.R;
import com.lorvario.cache.CacheManager;
import com.lorvario.callback.PositionCallback;
import com.lorvario.database.DatabaseManager;
import com.lorvario.fragment.UserBaseFragment;
import com.lorvario.http.model2.ResultList;
import com.lorvario.http.tjrcpt.TjrStockHttp;
import com.lorvario.http.tjrcpt.UserCenterApi;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.http.util.HttpLogger;
import com.lorvario.http.widget.dialog.base.BaseDialog;
import com.lorvario.keyboard.StockKeyboard;
import com.lorvario.keyboard.model.StockInfo;
import com.lorvario.quotation.entity.MyStock;
import com.lorvario.quotation.entity.SectorItem;
import com.lorvario.quotation.entity.parser.MyStockParser;
import com.lorvario.quotation.entity.parser.SectorParser;
import com.lorvario.quotation.my.setup.SetUpActivity;
import com.lorvario.quotation.my.stocklist.MyStockAdapter;
import com.lorvario.quotation.popup.KeyboardPopupHelper;
import com.lorvario.quotation.watchlist.AddStockTask;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.ui.TJRBaseActionBarActivity;
import com.lorvario.util.AppUtils;
import com.lorvario.util.IntentUtil;
import com.lorvario.util.JsonParamUtil;
import com.lorvario.util.config.StockPrefs;

import java.util.Collections;
import java.util.Iterator;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 簡介：我的自選股
 * 
 */
public class MyStockListFragment extends UserBaseFragment implements StockKeyboard.KeyboardListener, MyStockAdapter.Callback {
    /**
     * Static, so every instance shares it; background loads and polls post refreshRunnable through
     * it to reach the thread that created it.
     */
    static Handler mainHandler = new Handler();
  
    private View rootView;
    private ListView lvStocks;
    
    MyStockAdapter adapter;

    private LinearLayout llZjcj;
    private LinearLayout llVal;

    private TextView tvVal;
    private TextView tvZjcj;

    /**
     * Count of indicator changes; modulo sortCount it picks both the key sent with the quote
     * request and the header label, e.g. 7 % 5 = 2 selects "turn" and "换手率".
     */
    int sortIndex;
    /**
     * 0 keeps the original order, 1 is descending, 2 ascending; it is derived from a header's tap
     * count modulo sortCycle.
     */
    private int sortState = 0;
    /**
     * Each header has its own tap counter, and tapping one resets the other, so a newly chosen
     * header always starts at descending.
     */
    private int zjcjClickCount;
    private int valClickCount;
    private final int sortCycle = 3; // 每个指标循环3种排序，升序、降序、无序
    /**
     * 0 is the original index, 1 the last price, 2 the current indicator value.
     */
    private int sortColumn = 0; // 按哪一列排序
    /**
     * A single thread, so poll rounds never overlap; after onDestroy shuts it down, startRefresh
     * and StockPollTask both do nothing.
     */
    final ScheduledExecutorService refreshExecutor = Executors.newScheduledThreadPool(1);
    // 排序字段: 涨跌幅 涨跌额 换手率 市盈率 总市值
    final String[] sortKeys = new String[] { "rate", "amt", "turn", "peratio", "market" };
    // 排序名称: 涨跌幅 涨跌额 换手率 市盈率 总市值
    private final String[] sortLabels = new String[] { "涨跌幅", "涨跌额", "换手率", "市盈率", "总市值" };
    final int sortCount = sortKeys.length;

    /**
     * Codes in server order; parseStocks walks this order and numbers rows from 1, which is what
     * sort column 0 restores.
     */
    private ResultList<MyStock> myStocks;
    /**
     * Always replaced as a whole by background threads and read on the main thread, so volatile
     * makes the new list visible there.
     */
    volatile ResultList<SectorItem> stockList;

    private LoadStocksTask loadTask;
    private ScheduledFuture<?> refreshTask;
    /**
     * Full codes joined with a trailing comma, e.g. "A,B," for two stocks, sent unchanged as the
     * quote request's code list.
     */
    String stockCodes;
    /** 是否正在刷新数据 **/
    volatile boolean loading;

    private SectorParser quoteParser;
    
    /**
     * True until the first resume; only that first load shows the progress bar.
     */
    boolean firstResume;
 
    /**
     * Static and replaced by every newInstance call, so the latest created fragment's helper
     * serves all instances.
     */
    private static KeyboardPopupHelper addHelper;
    BaseDialog addStockDialog;
    AddStockTask addStockRequest;
    /** 记录当前Fragment位置 */
    private int position;
    private PositionCallback callback;
    
    public MyStockListFragment() {
    }

    /** 供同包的定时任务解析行情数据 */
    static void parseStocksFor(MyStockListFragment fragment, String stocksData) throws JSONException {
        fragment.parseStocks(stocksData);
    }

    /** 供同包的回调重新加载自选股 */
    static void loadStocksFor(MyStockListFragment fragment, boolean showLoading) {
        fragment.loadStocks(showLoading);
    }
    
    /**
     * The position travels in the arguments so onCreate can read it back after the fragment is
     * recreated.
     */
    static MyStockListFragment newInstance(int position) {
        MyStockListFragment fragment = new MyStockListFragment();
        Bundle b = new Bundle();
        b.putInt("position", position);
        fragment.setArguments(b);
        
        addHelper = new KeyboardPopupHelper();
        return fragment;
    }
    
    public void setCallback(PositionCallback callback) {
        this.callback = callback;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        stockList = new ResultList<SectorItem>();
        quoteParser = new SectorParser();
        this.position = (getArguments() != null) ? getArguments().getInt("position") : 0;
        
        firstResume = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
          
        rootView = inflater.inflate(R.layout.stock_mystocklist, container, false);
    	
        ToolbarClickListener listener = new ToolbarClickListener();
        
        lvStocks = (ListView) rootView.findViewById(R.id.lvMyStock);
        lvStocks.setOnItemClickListener(new StockItemClickListener(this));
        adapter = new MyStockAdapter(getActivity(), this);
        lvStocks.setAdapter(adapter);

        llZjcj = (LinearLayout) rootView.findViewById(R.id.llZjcj);
        llVal = (LinearLayout) rootView.findViewById(R.id.llVal);
        tvVal = (TextView) rootView.findViewById(R.id.tvVal);
        tvZjcj = (TextView) rootView.findViewById(R.id.tvZjcj);

        LinearLayout btnAdd = (LinearLayout) rootView.findViewById(R.id.btnAdd);
        LinearLayout btnSetUp = (LinearLayout) rootView.findViewById(R.id.btnSetUp);

        llZjcj.setOnClickListener(listener);
        llVal.setOnClickListener(listener);
        btnAdd.setOnClickListener(listener);
        btnSetUp.setOnClickListener(listener);
        
        // The callback must be set before the view is created, or this notification is missed.
        if (callback != null) {
            callback.onFragmentCreated(position);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        
        if (firstResume) {
            loadStocks(true);
            firstResume = false;
        } else {
            loadStocks(false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Polling stops before the views go, since each poll posts a repaint of the adapter.
        stopRefresh();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Clears every pending post on the shared handler, then stops the poll executor for good.
        mainHandler.removeCallbacksAndMessages(null);
        refreshExecutor.shutdown();
        super.onDestroy();
    }

    /**
     * 加载自选股
     */
    private void loadStocks(boolean showLoading) {
    	// Never forces a server fetch; the cached code list is used whenever myStocks is
    	// non-empty.
    	requestStocks(showLoading, false);
    }

    @Override
    public void onStockSelected(StockInfo stock) {
        if (stock != null) {
            // Duplicates are checked against the list cached under "my_stock_list", which
            // saveStocks keeps current.
            if (isInMyStocks(stock.getMarketCode())) {
                HttpLogger.showToast(getActivity(), "已经是自选股,不需要再次添加", 17);
            } else {
                showAddStockDialog(stock);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }
    
    /**
     * Clears both header arrows, then moves the tapped header one step: first tap descending,
     * second ascending, third back to column 0 (original index). Example: llVal tapped twice gives
     * valClickCount 2, 2 % 3 = 2, ascending by value. The list is then sorted in place and
     * repainted.
     */
    private void onSortHeaderClick(int id) {
        tvZjcj.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        tvVal.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

        switch (id) {
        case R.id.llZjcj: {
            sortColumn = 1;
            zjcjClickCount++;
            valClickCount = 0;
            sortState = zjcjClickCount % sortCycle;
            if (sortState == 1) {
                tvZjcj.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_stock_ranklist_down), null);
            } else if (sortState == 2) {
                tvZjcj.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_stock_ranklist_up), null);
            } else {
                sortColumn = 0;
            }
            
            break;
        }
        case R.id.llVal: {
            sortColumn = 2;
            valClickCount++;
            zjcjClickCount = 0;
            sortState = valClickCount % sortCycle;
            if (sortState == 1) {
                tvVal.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_stock_ranklist_down), null);
            } else if (sortState == 2) {
                tvVal.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_stock_ranklist_up), null);
            } else {
                 sortColumn = 0;
            }
            
            break;
        }
        default:
            break;
        }
        
        sortStocks(sortColumn, sortState);
        // The posted refresh gives the adapter a clone of the list just sorted.
        mainHandler.post(refreshRunnable);
    }
    
    private void sortStocks(final int sortType, final int sortState) {
        // Sorts stockList in place on the main thread; parseStocks reapplies the same column and
        // state on each reload.
        if (stockList == null || stockList.size() >= 2) {
            Collections.sort(stockList, new StockComparator(this, sortType, sortState));
        }
    }
    
    /** 比较，排序 */
    final int compareStocks(SectorItem item0, SectorItem item1, int sortColumns, int sortStates) {
        double n0 = 0, n1 = 0;

        // 序号
        if (sortColumns == 0) {
            n0 = item0.index;
            n1 = item1.index;
        }
        // 最新价
        else if (sortColumns == 1) {
            if (sortStates == 1) {
                // 按最新价降序排序
                n0 = item1.lastPrice;
                n1 = item0.lastPrice;
            } else if (sortStates == 2) {
                // 按最新价升序排序
                n1 = item1.lastPrice;
                n0 = item0.lastPrice;
            }
        }
        // 当前指标
        else if (sortColumns == 2) {
            if (sortStates == 1) {
                // 按指标降序排序
                n0 = item1.value;
                n1 = item0.value;
            } else if (sortStates == 2) {
                // 按指标升序排序
                n1 = item1.value;
                n0 = item0.value;
            }
        }

        return (int) (n0 * 1000 - n1 * 1000);
    }

    /** 开启定时刷新 **/
    public void startRefresh() {
        if (!refreshExecutor.isShutdown() && MainApplication.isRunning) {
            if (refreshTask != null && !refreshTask.isCancelled()) {
                refreshTask.cancel(true);
            }
          
            refreshTask = refreshExecutor.scheduleAtFixedRate(pollRunnable, StockPrefs.getSelectSpeed(getActivity()), StockPrefs.getSelectSpeed(getActivity()), TimeUnit.SECONDS);
        }
    }

    /** 关闭定时刷新 **/
    public void stopRefresh() {
        if (refreshTask != null)
            refreshTask.cancel(true);

        refreshTask = null;
    }

    /** 设置loading frame是否可见 **/
    private void setLoadingVisibility(int visibility) {
        rootView.findViewById(R.id.pb).setVisibility(visibility);
    }
    
    /**
     * updateStock true forces a server fetch of the code list and, once done, sets
     * MainApplication.myStockChanged. The previous load task goes to AppUtils.cancelTask first.
     */
    public void requestStocks(boolean showLoading, boolean updateStock) {
        AppUtils.cancelTask(loadTask);
        loadTask = (LoadStocksTask) new LoadStocksTask(showLoading, updateStock).start(new Void[0]);
    }

    /**
     * Runs on a background thread, either the load task or the poll. It builds a new list in the
     * order of myStocks, numbering items from 1, then replaces stockList with it, and the UI only
     * sees the list through the clone made in StockRefreshTask.
     */
    private void parseStocks(String stocksData) throws JSONException {
        if (stocksData == null) {
            return;
        }

        JSONObject response = new JSONObject(stocksData);
        // An empty response object leaves the current stockList untouched.
        if (response.length() == 0)
            return;
        
        ResultList<SectorItem> items = new ResultList<SectorItem>();
        // With no code list the result is an empty list, which empties the screen.
        if (myStocks != null) {
            int order = 1;
            int sortType = sortIndex % sortCount;
            for (MyStock code : myStocks) {
                SectorItem item = null;
                // Codes with no usable quote entry still get a zero-valued row, so every watched
                // stock stays listed.
                if (JsonParamUtil.hasNonEmptyString(response, code.fullCode)) {
                    item = quoteParser.parse(response.getJSONObject(code.fullCode));
                    item.parameter = sortKeys[sortType];
                    // index keeps the server position before any sort, so sort column 0 can
                    // restore it.
                    item.index = order++;
                } else {
                    item = new SectorItem(code.fullCode, code.stockName, 0.0, 0.0, 0.0, sortKeys[sortType], order++);
                }
                items.add(item);
            }

            // Reapplies the current header sort so a reload keeps the user's chosen order.
            if ((sortColumn > 0 || sortState > 0) && items.size() >= 2) {
                Collections.sort(items, new StockComparator(this, sortColumn, sortState));
            }
            // 更新交易状态
            if (response.has("isRun") && !response.isNull("isRun")) {
                MainApplication.setRunning(response.getBoolean("isRun"));
            }
        }
        // One reference swap through the volatile field publishes the whole new list at once.
        stockList = items;
    }
    
    Runnable refreshRunnable = new StockRefreshTask(this);

    /**
     * Sets loading before the background fetch; on the main thread afterwards it clears loading,
     * reports any error, starts polling and hides the progress bar if it showed it.
     */
    private class LoadStocksTask extends BaseAsyncTask {
        private boolean showLoading;
        private boolean forceRefresh;
        private Exception error;

        public LoadStocksTask(boolean isShow, boolean updateStock) {
            showLoading = isShow;
            forceRefresh = updateStock;
        }

        @Override
        protected void onPreExecute() {
            loading = true;
            if (showLoading)
                setLoadingVisibility(View.VISIBLE);
        }

        protected String fetchStocks(Void... params) {
            try {
                // The same user id is sent for both parameters of the server call.
                if (myStocks == null || myStocks.size() == 0 || forceRefresh) {
                    // 从服务器上获取最新自选股列表
                    String response = UserCenterApi.getInstance().viewMyStock(String.valueOf(user.getUserId()), String.valueOf(user.getUserId()));
                    saveStocks(response);
                } else {
                    // 从缓存获取自选股列表
                    myStocks = (ResultList<MyStock>) CacheManager.getInstance().get("my_stock_list");

                    if (myStocks != null && myStocks.size() > 0) {
                        StringBuffer sb = new StringBuffer();
                        for (Iterator iterator = myStocks.iterator(); iterator.hasNext();) {
                            MyStock c = (MyStock) iterator.next();
                            sb.append(c.fullCode + ",");
                        }
                        stockCodes = sb.toString();
                    }
                }

                // The indicator key is chosen exactly as in StockPollTask, so loads and polls
                // request the same column.
                String response = TjrStockHttp.getInstance().getStockQuotes(stockCodes, sortKeys[sortIndex % sortCount]);
                // 解析数据并刷新UI
                parseStocks(response);
                // The repaint is posted only on success; an exception leaves the shown list as it
                // was.
                mainHandler.post(refreshRunnable);
                return "1";
            } catch (Exception e) {
                e.printStackTrace();
                this.error = e;
                return null;
            }
        }
        @Override
        protected Object doInBackground(Object... params) {
            return fetchStocks((Void[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            handleResult((String) result);
        }

        protected void handleResult(String result) {
            loading = false;
            if (result == null) {
                HttpErrorHandler.handle(getActivity(), error);
            }
            // Polling restarts after every load, including a failed one.
            startRefresh();
            if (showLoading) {
                setLoadingVisibility(View.GONE);
            }
            if (forceRefresh)
                MainApplication.myStockChanged = true;
        }

        /***
         * 保存从服务器拿到的自选股数据
         * 
         * @param response
         */
        private void saveStocks(String response) {
            if (response != null) {
                try {
                    JSONObject obj = new JSONObject(response);
                    if (obj.has("mystocks") && !obj.isNull("mystocks")) {
                        JSONArray json = obj.getJSONArray("mystocks");

                        int size = json.length();
                        if (myStocks == null)
                            myStocks = new ResultList<MyStock>();
                        myStocks.clear();
                        if (size > 0) {
                            MyStockParser parser = new MyStockParser();
                            StringBuffer sb = new StringBuffer();
                            for (int i = 0; i < size; i++) {
                                MyStock temp = parser.parse(json.getJSONObject(i));
                                myStocks.add(temp);
                                sb.append(temp.fullCode + ",");
                            }
                            stockCodes = sb.toString();
                        }
                        // 保存到数据库
                        DatabaseManager.getInstance(getActivity()).replaceMyStocks(user.getUserId().longValue(), myStocks);
                        // 保存到内存
                        CacheManager.getInstance().put("my_stock_list", myStocks);
                    }
                } catch (Exception e) {
                }
            }

        }
    }
    
    public synchronized void showAddStockDialog(StockInfo keyboardStock) {
        // Only a signed-in user with a positive id gets the dialog; the message is formatted with
        // the code first, then the market code.
        if (keyboardStock != null && user.getUserId() > 0L) {
            // A new dialog for each pick, so it adds the StockInfo it names.
            addStockDialog = new AddStockDialog(this, getActivity(), keyboardStock);
            addStockDialog.setMessage(String.format(getActivity().getApplicationContext().getString(R.string.addStockHint), keyboardStock.getFdm(),
                    keyboardStock.getMarketCode()));
            addStockDialog.setTitleText(getActivity().getString(R.string.addStockAndGetService));
            addStockDialog.show();
        }
    }
    
    private Runnable pollRunnable = new StockPollTask(this);
    
    /**
     * Linear scan of the cached list by fullCode; false when the cache is missing or empty.
     */
    private boolean isInMyStocks(String fullCode) {
        boolean isIn = false;
        ResultList<MyStock> myStocks = (ResultList<MyStock>) CacheManager.getInstance().get("my_stock_list");

        if (myStocks != null && myStocks.size() > 0) {
            int i = 0;
            for (MyStock c : myStocks) {
                if (c.fullCode.equals(fullCode)) {
                    isIn = true;
                    break;
                }
                i++;
            }
        }
        return isIn;
    }
   
    @Override
    public void onItemClick() {
        loading = true;
        sortIndex += 1;
        tvVal.setText(sortLabels[sortIndex % sortCount]);
        Iterator<SectorItem> iterator = stockList.iterator();
        while (iterator.hasNext()) {
            iterator.next().value = -99999.0;
        }
        mainHandler.post(refreshRunnable);
        requestStocks(false, false);
    }
    
    private class ToolbarClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            // 我的自选股相关
            case R.id.llZjcj:
            case R.id.llVal: {
                onSortHeaderClick(v.getId());
                break;
            }
            case R.id.btnAdd: {
                // Passes this fragment, which implements StockKeyboard.KeyboardListener, so a
                // picked stock reaches onStockSelected.
                addHelper.showPopup((TJRBaseActionBarActivity) getActivity(), MyStockListFragment.this, rootView);
            }
                break;
            case R.id.btnSetUp: {
                Intent intent = new Intent(getActivity(), SetUpActivity.class);
                // Request code 291; onActivityResult does nothing beyond the superclass call, so
                // the result is not read here.
                IntentUtil.startActivityForResult(MyStockListFragment.this, intent, 291);
                break;
            }
            default:
                break;
            }
        }
    }
}
