/*
 * Shows another user's stock watchlist with live quotes. onCreate checks the "user_info" extra,
 * sets the title and creates the collections, then starts LoadStockTask. In the background, the
 * task fetches the watchlist with viewMyStock. parseStocks fills stockList and builds a
 * comma-joined code string in codeBuffer. Those codes are sent to getStockRunByCodes, and
 * mergeQuotes turns the reply into quotes, one per stock. On the UI thread, showStocks hands
 * quotes to the StockAdapter. The background steps and showStocks share these fields instead of
 * passing values along.
 */
package com.lorvario.friend;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lorvario.MainApplication;
import com.lorvario.R;
import com.lorvario.friend.adapter.StockAdapter;
import com.lorvario.http.model2.ResultList;
import com.lorvario.http.model.User;
import com.lorvario.http.tjrcpt.UserCenterApi;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.quotation.entity.MyStock;
import com.lorvario.quotation.entity.StockInfo;
import com.lorvario.quotation.entity.parser.MyStockParser;
import com.lorvario.quotation.entity.parser.StockInfoQuoteParser;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.util.AppUtils;
import com.lorvario.util.JsonParamUtil;
import com.lorvario.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HisStockActivity extends TJRBaseActionBarSwipeBackActivity {

    StockAdapter adapter;
    private LoadStockTask loadTask;
    /**
     * Holds the stock codes for the quote request, each followed by a comma. For example, two
     * stocks give "a,b,".
     */
    private StringBuffer codeBuffer;
    private ResultList<StockInfo> quotes;
    private List<MyStock> stockList;
    private MyStockParser quoteHelper;
    private StockInfoQuoteParser quoteBuilder;
    private View rootView;
    private User user;
    private String titleText;
    private LinearLayout topLayout;
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("user_info")) {
                user = bundle.getParcelable("user_info");
            }
            if (bundle.containsKey("title")) {
                titleText = bundle.getString("title");
            }
        }
        if (user == null) {
            AppUtils.showShortToast("参数错误", this);
            finish();
        } else {
            if (TextUtils.isEmpty(titleText)) {
                // The hisStock string gets the feminine pronoun when getSex() is "0" and the
                // masculine one otherwise.
                actionBar.setTitle(String.format(getString(R.string.hisStock),
                        "0".equals(user.getSex()) ? "她" : "他"));
            } else {
                actionBar.setTitle(titleText);
            }
            // These objects must exist before loadStocks runs, because the background task writes
            // into them.
            quotes = new ResultList<StockInfo>();
            quoteBuilder = new StockInfoQuoteParser();
            stockList = new ArrayList<MyStock>();
            adapter = new StockAdapter(this);
            quoteHelper = new MyStockParser();
            codeBuffer = new StringBuffer();
            setContentView(buildView());
            loadStocks(user.getUserId());
        }
    }

    public View buildView() {
        if (rootView == null) {
            rootView = ViewUtil.inflate(this, R.layout.friend_home_stock);
            topLayout = (LinearLayout) rootView.findViewById(R.id.lltop);
            listView = (ListView) rootView.findViewById(R.id.lv_friendstock);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new HisStockItemClickListener(this));
        }
        return rootView;
    }

    public void loadStocks(Long otherId) {
        AppUtils.cancelTask(loadTask);
        loadTask = (LoadStockTask) new LoadStockTask()
                .start(new Long[]{otherId});
    }

    private class LoadStockTask extends BaseAsyncTask {
        Exception error;

        @Override
        protected void onPostExecute(Object result) {
            showStocks((String) result);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return fetchStocks((Long[]) params);
        }

        @Override
        protected void onPreExecute() {
            // The progress dialog opened here is closed at the end of showStocks.
            showProgressDialog();
        }

        protected String fetchStocks(Long... otherIds) {
            String result = null;
            try {
                result = UserCenterApi.getInstance().viewMyStock(
                        String.valueOf(getApp().getCurrentUser().getUserId()),
                        String.valueOf(otherIds[0]));
                // parseStocks catches its own exceptions. A bad watchlist reply still moves on to
                // the quote request with whatever codes were collected.
                parseStocks(result);
                String quoteResponse = getApp().getHttpApi().getStockRunByCodes(
                        codeBuffer.toString());
                mergeQuotes(quoteResponse);
                // The return value only signals success. "1" means both requests completed, and
                // null means an exception was caught and stored in error.
                result = "1";
            } catch (Exception e) {
                e.printStackTrace();
                error = e;
                result = null;
            }
            return result;
        }

        protected void showStocks(String result) {
            // On failure the error handler runs, and then the rest of the method still runs.
            if (result == null) {
                HttpErrorHandler.handle(HisStockActivity.this, error);
            }
            // The toast is shown only when loading succeeded but produced no quotes. Any other
            // case, including a failed load, makes the top header visible.
            if (error == null && (quotes == null || quotes.size() == 0)) {
                AppUtils.showShortToast("TA还没有添加自选股",
                        HisStockActivity.this);
            } else {
                topLayout.setVisibility(View.VISIBLE);
            }
            adapter.setItems(quotes);
            adapter.notifyDataSetChanged();

            dismissProgressDialog();
        }

    }

    private void parseStocks(String response) {
        if (response != null) {
            try {
                // The code string is cleared before each parse, so codes from an earlier response
                // are not sent again.
                codeBuffer.setLength(0);// 清空字符串
                JSONObject root = new JSONObject(response);
                if (JsonParamUtil.hasNonEmptyString(root, "mystocks")) {
                    JSONArray array = root.getJSONArray("mystocks");
                    int size = array.length();
                    for (int i = 0; i < size; i++) {
                        MyStock stock = quoteHelper.parse(array.getJSONObject(i));
                        stockList.add(stock);
                        // Only stocks with a non-empty stockReal add a code to the request. Every
                        // parsed stock is still added to stockList.
                        if (stock != null && stock.stockReal.length() > 0) {
                            codeBuffer.append(stock.stockReal + ",");
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Rebuilds quotes in stockList order. The response is a JSON object keyed by each stock's
     * stockReal. Any exception is swallowed, leaving quotes with the entries added so far.
     */
    @SuppressWarnings("unchecked")
    private void mergeQuotes(String response) {
        quotes.clear();
        try {
            if (stockList != null && stockList.size() > 0) {
                JSONObject root = new JSONObject(response);
                for (MyStock stock : stockList) {
                    if (JsonParamUtil.hasNonEmptyString(root, stock.stockReal)) {
                        quotes.add(quoteBuilder.parse(root
                                .getJSONObject(stock.stockReal)));
                    } else {
                        // A stock with no quote in the reply still gets a row, built from its
                        // fullCode and stockName with the fixed value -100.00.
                        quotes.add(new StockInfo(stock.fullCode, stock.stockName,
                                -100.00d));
                    }
                }
                // When the reply carries a non-null "isRun", it is stored through the static
                // MainApplication.setRunning.
                if (root.has("isRun") && !root.isNull("isRun")) {
                    getApp();
                    MainApplication.setRunning(root.getBoolean("isRun"));
                }
            }
        } catch (Exception e) {
        }
    }

}
