/*
 * Shows the user's open positions under a header with total assets, income, available balance and
 * coupon count. onCreate checks the stored credential, takes the first header values from the
 * intent extras, builds the list and registers a broadcast receiver. It then starts three separate
 * tasks: AssetCountTask sums the coupon counts, OrderListTask loads the positions and BalanceTask
 * loads the balance and tx status. The order and balance tasks share hasHoldings, listType,
 * balance and assetString to decide what the total-assets view shows, so the result depends on
 * which task finishes first. Pull-to-refresh and a matching activity result reload orders and
 * balance.
 */
package com.lorvario.weipan;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.http.model2.ResultList;
import com.lorvario.http.tjrcpt.WeipanHttp;
import com.lorvario.http.util.HttpErrorHandler;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.util.AppUtils;
import com.lorvario.util.IntentUtil;
import com.lorvario.util.JsonParamUtil;
import com.lorvario.util.ViewUtil;
import com.lorvario.weipan.adapter.HoldAdapter;
import com.lorvario.weipan.entity.CouponNum;
import com.lorvario.weipan.entity.WeipanOrderInfo;
import com.lorvario.weipan.entity.WeipanReturnCodeEnum;
import com.lorvario.weipan.entity.json.CouponNumParser;
import com.lorvario.weipan.entity.json.OrderInfoParser;
import com.lorvario.weipan.util.ReturnCodeHandler;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WeipanHoldListActivity extends BaseShareActivity implements View.OnClickListener
{
    /**
     * Read from the "type" extra, defaulting to 0. The value 1 makes BalanceTask always write the
     * balance into the total-assets view.
     */
    int listType;
    HoldAdapter holdAdapter;
    TextView currHoldView;
    TextView totalAssetsView;
    TextView incomeView;
    /**
     * Read from "tx_status" in the balance response and passed to the balance screen together with
     * balance.
     */
    private int txStatus;
    /**
     * True after the last order load returned at least one position. BalanceTask writes the
     * balance into the total-assets view only while this is false or listType is 1.
     */
    private boolean hasHoldings;
    TextView holdBarView;
    private ListView listView;
    private TextView rechargeView;
    View headerView;
    private LinearLayout couponLayout;
    /**
     * Each task field keeps the last started instance, so its load method can pass it to
     * AppUtils.cancelTask before starting another.
     */
    private BalanceTask balanceTask;
    /**
     * Set by OrderListTask from the "income" field of a successful order response.
     */
    double income;
    double assets;
    /**
     * Written by BalanceTask from "money" and passed to the balance screen on a recharge click. It
     * stays 0.0 until a response carries it.
     */
    double balance = 0.0;
    private OrderListTask orderTask;
    private OrderInfoParser orderParser;


    private TextView couponCountView;
    private TextView enableAmountView;
    private AssetCountTask assetTask;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        loadWeipanUser();
        // loadWeipanUser runs first because weipanUser is checked here. An incomplete credential
        // shows a toast and closes the screen before any layout, receiver or task is set up.
        if (weipanUser.isIncomplete())
        {
            AppUtils.showShortToast("\u53c2\u6570\u9519\u8bef", this);
            finish();
        } else
        {
            Bundle data = getIntent().getExtras();
            if (data != null)
            {
                // Missing extras keep defaults: getInt gives 0, and a null or empty asset or
                // income string becomes "0.00".
                couponCount = data.getInt("weipan_coupon_count");
                assetString = data.getString("weipan_asset_string");
                incomeString = data.getString("weipan_income_string");
                if (TextUtils.isEmpty(assetString))
                {
                    assetString = "0.00";
                }
                if (TextUtils.isEmpty(incomeString))
                {
                    incomeString = "0.00";
                }
                listType = data.getInt("type", 0);
            }
            setContentView(R.layout.weipan_hold);
            listView = (ListView) findViewById(R.id.listView);
            listView.setFooterDividersEnabled(false);
            listView.setSelector(android.R.color.transparent);
            listView.setDivider(null);
            // The header is added before setAdapter, which older platform versions of ListView
            // require.
            listView.addHeaderView(createHeaderView());
            holdAdapter = new HoldAdapter(this);
            listView.setAdapter(holdAdapter);
            listView.setOnItemClickListener(new HoldListItemClickListener(this));

            holdBarView = (TextView) findViewById(R.id.tvCurrHoldBar);

            listView.setOnScrollListener(new HoldListScrollListener(this));

            // Registered only on this branch. onPause unregisters it when the activity is
            // finishing.
            registerUpdateReceiver();
            orderParser = new OrderInfoParser();
            loadAssets();
            loadOrders();
            loadBalance();
        }
    }

    /**
     * These initializers run at construction, before onCreate, which may overwrite them from the
     * intent extras. createHeaderView then reads them to fill the header.
     */
    private int couponCount = 0;
    private String assetString = "0.00";
    private String incomeString = "0.00";

    /**
     * Inflates the header and keeps references to its views so the tasks can update them later. It
     * fills the header with the coupon count, asset and income values known at this point, so it
     * must run after the extras are read.
     */
    private View createHeaderView()
    {
        View view = ViewUtil.inflate(this, R.layout.weipan_hold_list_head);
        couponLayout = (LinearLayout) view.findViewById(R.id.llCouponList);
        couponLayout.setOnClickListener(this);
        incomeView = (TextView) view.findViewById(R.id.tvIncome);
        totalAssetsView = (TextView) view.findViewById(R.id.tvTotalAssets);
        enableAmountView = (TextView) view.findViewById(R.id.tvEnableAmount);
        couponCountView = (TextView) view.findViewById(R.id.tvCouponCount);
        rechargeView = (TextView) view.findViewById(R.id.tvRecharge);
        rechargeView.setOnClickListener(this);
        couponCountView.setText(String.valueOf(couponCount));
        totalAssetsView.setText(assetString);
        incomeView.setText(incomeString);
        currHoldView = (TextView) view.findViewById(R.id.tvCurrHold);
        headerView = view;
        return view;
    }

    /**
     * A refresh reloads orders and balance but not the coupon count.
     */
    @Override
    protected void onRefresh()
    {
        loadOrders();
        loadBalance();
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            // Hands the latest balance and tx status to the balance screen. Before BalanceTask has
            // parsed them they are still 0.0 and 0.
            case R.id.tvRecharge:
                Bundle data = new Bundle();
                data.putDouble("weipan_balance", balance);
                data.putInt("weipan_tx_status", txStatus);
                IntentUtil.startActivity(this, WeipanAccountBalanceActivity.class, data);
                break;
            case R.id.llCouponList:
                IntentUtil.startActivity(this, WeipanUserCouponListActivity.class);
                break;
        }
    }

    /**
     * Listens for the hold-list, last-price and balance-update actions. HoldListBroadcastReceiver
     * handles them.
     */
    public void registerUpdateReceiver()
    {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("weipan_action_notification_hold_list");
        intentFilter.addAction("weipan_action_notification_last_price");
        intentFilter.addAction("weipan_action_notification_udpate_balance");
        registerReceiver(updateReceiver, intentFilter);
    }

    /**
     * Created at construction, so it already exists when onCreate registers it.
     */
    private BroadcastReceiver updateReceiver = new HoldListBroadcastReceiver(this);

    /**
     * Copies a non-empty list into a new ResultList. A null or empty list gives null rather than
     * an empty list.
     */
    private ResultList<WeipanOrderInfo> buildOrderList(List<WeipanOrderInfo> list)
    {
        ResultList<WeipanOrderInfo> orderList = null;
        if (list != null && list.size() > 0)
        {
            orderList = new ResultList<WeipanOrderInfo>();
            for (WeipanOrderInfo info : list)
            {
                orderList.add(info);
            }
        }
        return orderList;
    }

    @Override
    protected void onPause()
    {
        // Unregisters only when the activity is finishing, so the receiver keeps getting
        // broadcasts while the screen is merely paused.
        if (isFinishing())
        {
            unregisterReceiver(updateReceiver);
        }
        super.onPause();
    }

    private void loadOrders()
    {
        AppUtils.cancelTask(orderTask);
        orderTask = (OrderListTask) new OrderListTask().start(new Void[0]);
    }

    /**
     * Package-private, unlike loadOrders, so other classes in this package can ask for a balance
     * reload.
     */
    final void loadBalance()
    {
        AppUtils.cancelTask(balanceTask);
        balanceTask = (BalanceTask) new BalanceTask().start(new Void[0]);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the pair 1365/1365 triggers a reload. The credential is re-read first so the tasks
        // use the new key and secret, and nothing loads if it is still incomplete.
        if (requestCode == 1365 && resultCode == 1365)
        {
            loadWeipanUser();
            if (!weipanUser.isIncomplete())
            {
                loadOrders();
                loadBalance();
            }
        }
    }

    /**
     * Loads the open positions. It returns null when the response fails, lacks a list, has an
     * empty list or throws, and onPostExecute tells these cases apart through resultCode and
     * exception.
     */
    class OrderListTask extends BaseAsyncTask<Void, Void, ResultList<WeipanOrderInfo>>
    {
        private Exception exception;
        private String message;
        private int resultCode;

        @Override
        protected ResultList<WeipanOrderInfo> doInBackground(Void... params)
        {
            try
            {
                String result = WeipanHttp.getInstance().getOrderPositionUrl(getApp().wpProjectName, getApp().getClientId(), String.valueOf(getCurrentUserId()), weipanUser.key, weipanUser.secret);
                Log.d("result", "result==" + result);
                if (!TextUtils.isEmpty(result))
                {
                    JSONObject root = new JSONObject(result);
                    if (JsonParamUtil.hasNonEmptyString(root, "msg"))
                    {
                        message = root.getString("msg");
                    }
                    if (JsonParamUtil.hasIntString(root, "code"))
                    {
                        // Positions are read only when "code" is present and successful. When
                        // "code" is missing, resultCode stays 0.
                        resultCode = root.getInt("code");
                        if (WeipanReturnCodeEnum.isSuccess(resultCode))
                        {
                            if (JsonParamUtil.hasNonEmptyString(root, "data"))
                            {
                                JSONObject data = root.getJSONObject("data");
                                if (JsonParamUtil.hasNumberString(data, "income"))
                                {
                                    income = data.getDouble("income");
                                }
                                if (JsonParamUtil.hasNonEmptyString(data, "list"))
                                {
                                    JSONArray array = data.getJSONArray("list");
                                    ResultList<WeipanOrderInfo> resultList = new ResultList<WeipanOrderInfo>();
                                    if (array != null && array.length() > 0)
                                    {
                                        resultList.clear();
                                        int len = array.length();
                                        for (int i = 0; i < len; i++)
                                        {
                                            // Entries the parser returns as null are skipped. A
                                            // non-empty array can therefore give an empty list,
                                            // which onPostExecute treats like no holdings.
                                            WeipanOrderInfo orderInfo = orderParser.parse(array.getJSONObject(i));
                                            if (orderInfo != null)
                                            {
                                                resultList.add(orderInfo);
                                            }
                                        }
                                        return resultList;
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Exception e)
            {
                exception = e;
            }
            return null;
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            showProgressDialog();
        }

        @Override
        protected void onPostExecute(ResultList<WeipanOrderInfo> result)
        {
            super.onPostExecute(result);
            dismissProgressDialog();
            // Branches on resultCode, not on result. A successful code with no usable list shows
            // the no-holdings text and empties the adapter's previous list.
            if (WeipanReturnCodeEnum.isSuccess(resultCode))
            {
                if (result != null && result.size() > 0)
                {
                    holdAdapter.setItems(result);
                    currHoldView.setText("当前持仓");
                    // A balance written while no holdings were known gives way to the total assets.
                    if (listType != 1 && !hasHoldings)
                    {
                        totalAssetsView.setText(assetString);
                    }
                    hasHoldings = true;
                } else
                {
                    holdAdapter.setItems(new ResultList<WeipanOrderInfo>());
                    currHoldView.setText("暂无持仓");
                    hasHoldings = false;
                }
            } else
            {
                // Without an exception, the code and message go to ReturnCodeHandler together with
                // the current user id.
                if (exception != null)
                {
                    HttpErrorHandler.handle(WeipanHoldListActivity.this, exception);
                } else
                {
                    new ReturnCodeHandler(WeipanHoldListActivity.this, resultCode, message, WeipanHoldListActivity.this.getCurrentUserId()).handle();
                }
            }
        }
    }

    /**
     * Fetches balance and tx status. The fields are written as soon as they parse, even when the
     * code later turns out unsuccessful, so the recharge click passes on whatever was last parsed.
     */
    class BalanceTask extends BaseAsyncTask<Void, Void, Boolean>
    {
        private int resultCode;
        private String message;
        private Exception exception;

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Void... params)
        {
            boolean success = false;
            try
            {
                String result = WeipanHttp.getInstance().getBalanceUrl(getApp().wpProjectName, getApp().getClientId(), String.valueOf(getCurrentUserId()), weipanUser.key, weipanUser.secret);
                Log.d("result", "result==" + result);
                if (!TextUtils.isEmpty(result))
                {
                    JSONObject root = new JSONObject(result);
                    if (JsonParamUtil.hasNonEmptyString(root, "data"))
                    {
                        JSONObject data = root.getJSONObject("data");
                        if (JsonParamUtil.hasNumberString(data, "money"))
                        {
                            balance = data.getDouble("money");
                        }
                        if (JsonParamUtil.hasIntString(data, "tx_status"))
                        {
                            txStatus = data.getInt("tx_status");
                        }
                    }
                    if (JsonParamUtil.hasNonEmptyString(root, "msg"))
                    {
                        message = root.getString("msg");
                    }
                    if (JsonParamUtil.hasIntString(root, "code"))
                    {
                        resultCode = root.getInt("code");
                        // success needs an int code that isSuccess accepts. A missing code leaves
                        // it false even when balance was parsed.
                        success = WeipanReturnCodeEnum.isSuccess(resultCode);
                    }
                }
            } catch (Exception e)
            {
                exception = e;
            }
            return success;
        }

        @Override
        protected void onPostExecute(Boolean result)
        {
            super.onPostExecute(result);
            if (result)
            {
                // Example order: if this task finishes before OrderListTask, hasHoldings is still
                // false and the total shows the balance, and OrderListTask later restores
                // assetString when it finds positions. If orders finish first with positions, only
                // the available-amount view changes here.
                if (listType == 1 || !hasHoldings)
                {
                    totalAssetsView.setText(AppUtils.formatAmountCompact(balance));
                }
                enableAmountView.setText(AppUtils.formatAmountCompact(balance));
            } else
            {
                // A failed code without an exception shows nothing here, unlike OrderListTask.
                if (exception != null)
                {
                    Log.d("onexception", "WeipanUserBalanceTask/////");
                    HttpErrorHandler.handle(WeipanHoldListActivity.this, exception);
                }
            }

        }

    }

    /**
     * Called only from onCreate, so neither pull-to-refresh nor the activity result refreshes the
     * coupon count.
     */
    private void loadAssets()
    {
        AppUtils.cancelTask(assetTask);
        assetTask = (AssetCountTask) new AssetCountTask().start(new Void[0]);
    }

    /**
     * Replaces couponCount with the sum of the num field over the coupon entries. The header is
     * updated only when the code is successful.
     */
    class AssetCountTask extends BaseAsyncTask<Void, Void, Boolean>
    {
        private int resultCode;
        private String message;
        private Exception exception;

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Boolean result)
        {
            super.onPostExecute(result);
            if (result)
            {
                // A sum of 0 leaves the count already shown from the extras in place.
                if (couponCount > 0)
                {
                    couponCountView.setText(String.valueOf(couponCount));
                }

            } else if (exception != null)
            {
                HttpErrorHandler.handle(WeipanHoldListActivity.this, exception);
            }
        }

        @Override
        protected Boolean doInBackground(Void... params)
        {
            boolean success = false;
            try
            {
                String result = WeipanHttp.getInstance().getCouponCountsUrl(getApp().wpProjectName, getApp().getClientId(), String.valueOf(getCurrentUserId()), weipanUser.key, weipanUser.secret);
                Log.d("result", "result==" + result);
                if (!TextUtils.isEmpty(result))
                {
                    JSONObject root = new JSONObject(result);
                    if (JsonParamUtil.hasNonEmptyString(root, "data"))
                    {
                        JSONArray jsonArray = root.getJSONArray("data");
                        if (jsonArray != null && jsonArray.length() > 0)
                        {
                            CouponNumParser parser = new CouponNumParser();
                            // Reset before summing so repeated loads don't add up; for example,
                            // entries with num 2 and 3 give 5. The field is written on the
                            // background thread and shown in onPostExecute. An empty or missing
                            // array keeps the earlier value.
                            couponCount = 0;
                            int len = jsonArray.length();
                            for (int i = 0; i < len; i++)
                            {
                                CouponNum coupon = parser.parse(jsonArray.getJSONObject(i));
                                couponCount = couponCount + coupon.num;
                            }
                        }
                    }
                    if (JsonParamUtil.hasNonEmptyString(root, "msg"))
                    {
                        message = root.getString("msg");
                    }
                    if (JsonParamUtil.hasIntString(root, "code"))
                    {
                        resultCode = root.getInt("code");
                        success = WeipanReturnCodeEnum.isSuccess(resultCode);
                    }
                }
            } catch (Exception e)
            {
                exception = e;
            }
            return success;
        }
    }
}
