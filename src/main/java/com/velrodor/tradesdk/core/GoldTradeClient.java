/*
 * Gives the app one client for gold trading requests and forwards each request as a named call to
 * the UPGoldService content provider in this package. State-changing calls such as login,
 * transfers, orders and password changes are wrapped in TradeTask and enqueued, so they run one at
 * a time in order. Queries go through GoldThreadExecutor.execute and may run concurrently. Each
 * TradeTask adds the simulate flag to its Bundle, calls the provider on a background thread,
 * unpacks the result and posts it to the callback on the main thread. A few getters instead call
 * the provider synchronously on the caller's thread. getInstance must run first, because every
 * path reads the static appContext it sets.
 */
package com.velrodor.tradesdk.core;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.velrodor.sdk.a.network.NetworkUtils;
import com.velrodor.tradesdk.base.CallbackMarker;
import com.velrodor.tradesdk.callback.UPGoldBaseResponse;
import com.velrodor.tradesdk.callback.UPGoldCallback;
import com.velrodor.tradesdk.callback.UPGoldDataCallback;
import com.velrodor.tradesdk.callback.UPGoldResponse;
import com.velrodor.tradesdk.moudle.UPGoldAccountInfo;
import com.velrodor.tradesdk.moudle.UPGoldBulletin;
import com.velrodor.tradesdk.moudle.UPGoldCurrBal;
import com.velrodor.tradesdk.moudle.UPGoldEntrustOrder;
import com.velrodor.tradesdk.moudle.UPGoldExchBalInfo;
import com.velrodor.tradesdk.moudle.UPGoldExchInfo;
import com.velrodor.tradesdk.moudle.UPGoldHisBalInfo;
import com.velrodor.tradesdk.moudle.UPGoldHoldInfo;
import com.velrodor.tradesdk.moudle.UPGoldHoldInfoOrig;
import com.velrodor.tradesdk.moudle.UPGoldMarketInfo;
import com.velrodor.tradesdk.moudle.UPGoldRisk;
import com.velrodor.tradesdk.moudle.UPGoldUIDList;
import com.velrodor.tradesdk.moudle.UPGoldUser;
import com.velrodor.tradesdk.util.Logger;
import com.velrodor.tradesdk.util.PasswordUtil;

import java.util.List;

/**
 * 黄金客户端
 */
public class GoldTradeClient {

    static String logTag = GoldTradeClient.class.getSimpleName();

    /**
     * Resolved once under the class lock in callProvider and then reused by every later call.
     */
    private static Uri providerUri = null;
    /**
     * Set on every getInstance call and read by TradeTask and the synchronous getters, so it is
     * null until getInstance has run.
     */
    static Context appContext = null;

    /**
     * Bound to the main looper, so TradeTask callbacks run on the main thread whichever pool
     * thread did the work.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    private GoldTradeClient() {
    }

    /**
     * Stores the application context rather than the given one, so an Activity passed here is not
     * held; SingletonHolder builds the instance on the first call.
     */
    public static GoldTradeClient getInstance(Context context) {
        appContext = context.getApplicationContext();
        return SingletonHolder.instance;
    }

    private static Bundle callProvider(Context context, String method, Bundle extras) {
        // The lock keeps concurrent first calls from resolving the URI twice; each failure inside
        // throws RuntimeException to the caller instead of returning null.
        synchronized (GoldTradeClient.class) {
            if (providerUri == null) {
                try {
                    // Looks the provider up by this package and UPGoldService's class name; a
                    // missing manifest entry lands in the NameNotFoundException branch.
                    ProviderInfo providerInfo = context.getPackageManager().getProviderInfo(new ComponentName(context.getPackageName(), UPGoldService.class.getName()), 0);
                    // Setup is rejected when the provider is exported or multiprocess.
                    if (providerInfo.exported) {
                        throw new RuntimeException("UPGoldService MUST NOT be exported");
                    }
                    if (providerInfo.multiprocess) {
                        throw new RuntimeException("UPGoldService MUST NOT be multi-processed");
                    }

                    providerUri = Uri.parse("content://" + providerInfo.authority.split(";")[0]);
                } catch (PackageManager.NameNotFoundException e) {
                    throw new RuntimeException("UPGoldService not found");
                }
            }
        }

        Bundle result = null;
        try {
            // Any exception from the provider call is swallowed and result stays null; TradeTask
            // maps null to code -90002, and the getters use their fallbacks.
            result = context.getContentResolver().call(providerUri, method, null, extras);
        } catch (Exception e) {
            // 调用失败时返回 null
        }
        return result;
    }


    /**
     * 请求短信验证码
     *
     * @param number   电话号码
     * @param callback 回调函数
     */
    public void requestSmsCode(String number, UPGoldCallback callback) {
        Logger.info(appContext, logTag, "requestSMSCode - phoneNumber = " + number);
        Bundle extras = new Bundle();
        extras.putString("phone_number", number);
        // SMS requests always send simulate as false.
        boolean demo = false;
        // Enqueued, so it waits behind any earlier state-changing request.
        GoldThreadExecutor.enqueue(new TradeTask(demo, "req_sms_code", callback, extras));
    }

    /**
     * 验证短信验证码
     *
     * @param number   电话号码
     * @param smsCode  短信验证码
     * @param callback 回调函数
     */
    public void verifySmsCode(String number, String smsCode, UPGoldCallback callback) {
        // The SMS code is kept out of the log line.
        Logger.info(appContext, logTag, "verifySMSCode - phoneNumber = " + number + " smsCode = ***");
        Bundle extras = new Bundle();
        extras.putString("phone_number", number);
        extras.putString("sms_code", smsCode);
        boolean demo = false;
        GoldThreadExecutor.enqueue(new TradeTask(demo, "ver_sms_code", callback, extras));
    }


    /**
     * 黄金 登录
     *
     * @param demo        模拟交易标识
     * @param userAccount 用户账号
     * @param tradePwd    交易密码
     * @param upid        upid
     * @param callback    回调函数
     */
    public void login(boolean demo, String userAccount, String tradePwd, String upid, UPGoldDataCallback<UPGoldUser> callback) {
        // Only the account is logged; the password is masked.
        Logger.info(appContext, logTag, "upGoldLogin - userAccount = " + userAccount + " tradePwd = ***");
        Bundle extras = new Bundle();
        extras.putString("user_account", userAccount);
        extras.putString("trade_pwd", tradePwd);
        extras.putString("upid", upid);

        // Login is enqueued, so later enqueued requests start only after its provider call
        // returns.
        GoldThreadExecutor.enqueue(new TradeTask(demo, "gold_login", callback, extras));
    }


    /**
     * 黄金 登出
     *
     * @param demo     模拟交易标识
     * @param callback 回调函数
     */
    public void logout(boolean demo, UPGoldCallback callback) {
        Logger.info(appContext, logTag, "upGoldLogOut");
        // No extras are passed; TradeTask creates a Bundle so it can still add the simulate flag.
        GoldThreadExecutor.enqueue(new TradeTask(demo, "gold_logout", callback, null));
    }


    /**
     * 获取黄金市场信息
     *
     * @param  demo     模拟交易标识
     * @param callback 回调函数
     */
    public void queryGoldInfo(boolean demo, UPGoldDataCallback<List<UPGoldMarketInfo>> callback) {
        Logger.info(appContext, logTag, "upGoldQueryGoldInfo");
        // Queries use execute, each on its own pool runnable, so they do not wait for the ordered
        // queue.
        GoldThreadExecutor.execute(new TradeTask(demo, "query_gold_info", callback, null));
    }

    /**
     * 查询黄金公告信息
     *
     * @param demo      模拟交易标识
     * @param startDate 起始日期
     * @param endDate   结束日期
     * @param callback  回调函数
     */
    public void queryBulletin(boolean demo, String startDate, String endDate, UPGoldDataCallback<List<UPGoldBulletin>> callback) {
        Logger.info(appContext, logTag, "upGoldQueryBulletin - s_date = " + startDate + " e_date = " + endDate);
        Bundle extras = new Bundle();
        // The dates are passed on as strings, with no parsing or checking here.
        extras.putString("start_date", startDate);
        extras.putString("end_date", endDate);
        GoldThreadExecutor.execute(new TradeTask(demo, "query_bulletin", callback, extras));
    }

    /**
     * 查询当前持仓
     *
     * @param demo          模拟交易标识
     * @param orderStatus   持仓类型
     * @param callback      回调函数
     */
    public void queryCurrHold(boolean demo, int orderStatus, UPGoldDataCallback<List<UPGoldHoldInfo>> callback) {
        Logger.info(appContext, logTag, "upGoldQueryCurrHold");
        Bundle extras = new Bundle();
        // The int is stored under hold_type for the provider.
        extras.putInt("hold_type", orderStatus);
        GoldThreadExecutor.execute(new TradeTask(demo, "query_curr_hold", callback, extras));
    }

    /**
     * 查询当前持仓
     *
     * @param demo          模拟交易标识
     * @param callback      回调函数
     */
    public void queryCurrHoldOrig(boolean demo, UPGoldDataCallback<List<UPGoldHoldInfoOrig>> callback) {
        Logger.info(appContext, logTag, "upGoldQueryCurrHold");
        // Uses the same query_curr_hold action as queryCurrHold but sends no hold_type key; only
        // the callback's element type differs.
        GoldThreadExecutor.execute(new TradeTask(demo, "query_curr_hold", callback, null));
    }

    /**
     * 查询当前委托订单
     *
     * @param demo      模拟交易标识
     * @param pageCount 页码
     * @param currPage  当前页数
     * @param callback  回调函数
     */
    public void queryCurrOrder(boolean demo, int pageCount, int currPage, UPGoldDataCallback<List<UPGoldEntrustOrder>> callback) {
        Logger.info(appContext, logTag, "upGoldQueryBulletin - pNum = " + pageCount + " curPage = " + currPage);
        Bundle extras = new Bundle();
        // page_num takes pageCount and cur_num takes currPage; every paged query below uses the
        // same two keys.
        extras.putInt("page_num", pageCount);
        extras.putInt("cur_num", currPage);
        GoldThreadExecutor.execute(new TradeTask(demo, "query_curr_order", callback, extras));
    }

    /**
     * 查询当前成交
     *
     * @param demo      模拟交易标识
     * @param pageCount 页码
     * @param currPage  当前页数
     * @param callback  回调函数
     */
    public void queryCurrExch(boolean demo, int pageCount, int currPage, UPGoldDataCallback<List<UPGoldExchInfo>> callback) {
        Logger.info(appContext, logTag, "upGoldQueryCurrExch - pNum = " + pageCount + " curPage = " + currPage);
        Bundle extras = new Bundle();
        extras.putInt("page_num", pageCount);
        extras.putInt("cur_num", currPage);
        GoldThreadExecutor.execute(new TradeTask(demo, "query_curr_exch", callback, extras));
    }

    /**
     * 查询风险等级以及交易条件限制
     *
     * @param demo      模拟交易标识
     * @param callback  回调函数
     */
    public void queryRisk(boolean demo, UPGoldDataCallback<UPGoldRisk> callback) {
        Logger.info(appContext, logTag, "upGoldQueryRisk");
        GoldThreadExecutor.execute(new TradeTask(demo, "query_risk", callback, null));
    }

    /**
     * 查询当前资金余额
     *
     * @param demo      模拟交易标识
     * @param callback  回调函数
     */
    public void queryCurrBal(boolean demo, UPGoldDataCallback<UPGoldCurrBal> callback) {
        Logger.info(appContext, logTag, "upGoldQueryCurrBal");
        GoldThreadExecutor.execute(new TradeTask(demo, "query_curr_bal", callback, null));
    }

    /**
     * 查询当前转账信息
     *
     * @param demo      模拟交易标识
     * @param pageCount 页码
     * @param currPage  当前页数
     * @param callback  回调函数
     */
    public void queryCurrExchBal(boolean demo, int pageCount, int currPage, UPGoldDataCallback<List<UPGoldExchBalInfo>> callback) {
        Logger.info(appContext, logTag, "upGoldQueryCurrExchbal - pNum = " + pageCount + " curPage = " + currPage);
        Bundle extras = new Bundle();
        extras.putInt("page_num", pageCount);
        extras.putInt("cur_num", currPage);
        // Same paging keys as queryCurrOrder, sent under its own action name.
        GoldThreadExecutor.execute(new TradeTask(demo, "query_curr_exch_bal", callback, extras));
    }

    /**
     * 查询历史转账信息
     *
     * @param demo      模拟交易标识
     * @param pageCount 页码
     * @param currPage  当前页数
     * @param startDate 起始日期
     * @param endDate   结束日期
     * @param callback  回调函数
     */
    public void queryHisExchBal(boolean demo, int pageCount, int currPage, String startDate, String endDate, UPGoldDataCallback<List<UPGoldExchBalInfo>> callback) {
        Logger.info(appContext, logTag, "upGoldQueryHisExchbal - pNum = " + pageCount + " curPage = " + currPage + "s_date = " + startDate + " e_date = " + endDate);
        Bundle extras = new Bundle();
        extras.putInt("page_num", pageCount);
        extras.putInt("cur_num", currPage);
        // The date-ranged history queries add start_date and end_date to the paging keys.
        extras.putString("start_date", startDate);
        extras.putString("end_date", endDate);
        GoldThreadExecutor.execute(new TradeTask(demo, "query_his_exch_bal", callback, extras));
    }

    /**
     * 查询历史成交
     *
     * @param demo      模拟交易标识
     * @param pageCount 页码
     * @param currPage  当前页数
     * @param startDate 起始日期
     * @param endDate   结束日期
     * @param callback  回调函数
     */
    public void queryHisExch(boolean demo, int pageCount, int currPage, String startDate, String endDate, UPGoldDataCallback<List<UPGoldExchInfo>> callback) {
        Logger.info(appContext, logTag, "upGoldQueryHisExch - pNum = " + pageCount + " curPage = " + currPage + "s_date = " + startDate + " e_date = " + endDate);
        Bundle extras = new Bundle();
        extras.putInt("page_num", pageCount);
        extras.putInt("cur_num", currPage);
        extras.putString("start_date", startDate);
        extras.putString("end_date", endDate);
        // Shares its Bundle layout with queryHisExchBal; only the action name differs.
        GoldThreadExecutor.execute(new TradeTask(demo, "query_his_exch", callback, extras));
    }


    /**
     * 查询日结单处理
     *
     * @param demo      模拟交易标识
     * @param pageCount 页码
     * @param currPage  当前页数
     * @param startDate 起始日期
     * @param endDate   结束日期
     * @param callback  回调函数
     */
    public void queryHisBal(boolean demo, int pageCount, int currPage, String startDate, String endDate, UPGoldDataCallback<List<UPGoldHisBalInfo>> callback) {
        Logger.info(appContext, logTag, "upGoldQueryHisBal - pNum = " + pageCount + " curPage = " + currPage + "s_date = " + startDate + " e_date = " + endDate);
        Bundle extras = new Bundle();
        extras.putInt("page_num", pageCount);
        extras.putInt("cur_num", currPage);
        extras.putString("start_date", startDate);
        extras.putString("end_date", endDate);
        GoldThreadExecutor.execute(new TradeTask(demo, "query_his_bal", callback, extras));
    }

    /**
     * 查询历史委托
     *
     * @param demo      模拟交易标识
     * @param pageCount 页码
     * @param currPage  当前页数
     * @param startDate 起始日期
     * @param endDate   结束日期
     * @param callback  回调函数
     */
    public void queryHisOrder(boolean demo, int pageCount, int currPage, String startDate, String endDate, UPGoldDataCallback<List<UPGoldEntrustOrder>> callback) {
        Logger.info(appContext, logTag, "upGoldQueryHisOrder - pNum = " + pageCount + " curPage = " + currPage + "s_date = " + startDate + " e_date = " + endDate);
        Bundle extras = new Bundle();
        extras.putInt("page_num", pageCount);
        extras.putInt("cur_num", currPage);
        extras.putString("start_date", startDate);
        extras.putString("end_date", endDate);
        GoldThreadExecutor.execute(new TradeTask(demo, "query_his_order", callback, extras));
    }


    /**
     * 获取开户账户信息
     *
     * @param accNo     黄金账户
     * @param callback  回调函数
     */
    public void getOpenAccountInfo(String accNo, UPGoldDataCallback<UPGoldAccountInfo> callback) {
        Logger.info(appContext, logTag, "getOpenAccountInfo - accNo = " + accNo);
        Bundle extras = new Bundle();
        extras.putString("gold_account", accNo);
        // Account lookup always sends simulate as false and runs concurrently rather than through
        // the queue.
        boolean demo = false;
        GoldThreadExecutor.execute(new TradeTask(demo, "query_gold_account", callback, extras));
    }


    /**
     * 获取用户所有UID
     *
     * @param demo      模拟交易标识
     * @param upid      upid
     * @param callback  回调函数
     */
    public void getUidList(boolean demo, String upid, UPGoldDataCallback<UPGoldUIDList> callback) {
        Logger.info(appContext, logTag, "getUIDList");
        Bundle extras = new Bundle();
        extras.putString("upid", upid);
        GoldThreadExecutor.execute(new TradeTask(demo, "get_uids", callback, extras));
    }

    /**
     * 黄金 资金转账
     *
     * @param demo      模拟交易标识
     * @param accWay    转账方向
     * @param exchBal   转账金额
     * @param fundPwd   资金密码
     * @param callback  回调函数
     */
    public void tradeExchBal(boolean demo, String accWay, double exchBal, String fundPwd, UPGoldCallback callback) {
        Logger.info(appContext, logTag, "upGoldTradeExchBal - accWay = " + accWay + " exchBal = " + exchBal);
        Bundle extras = new Bundle();
        extras.putString("acc_way", accWay);
        // The amount is stored as a double under exch_bal.
        extras.putDouble("exch_bal", exchBal);
        // The fund password goes through PasswordUtil.encrypt with a null second argument, and
        // only the result is put in the Bundle.
        extras.putString("fund_pwd", PasswordUtil.encrypt(fundPwd, null));
        // Transfers are enqueued, so they run in order with orders, cancellations and password
        // changes.
        GoldThreadExecutor.enqueue(new TradeTask(demo, "trade_exch_bal", callback, extras));
    }

    /**
     * 黄金 报单
     *
     * @param demo      模拟交易标识
     * @param proCode   产品代码
     * @param exchType  交易类型
     * @param price     下单价格
     * @param amt       下单数量
     * @param callback  回调函数
     */
    public void tradeOrder(boolean demo, String proCode, String exchType, double price, int amt, UPGoldDataCallback<String> callback) {
        Logger.info(appContext, logTag, "upGoldTradeOrder - proCode = " + proCode + " exchType = " + exchType + " orderPrice = " + price + " orderAmt = " + amt);
        Bundle extras = new Bundle();
        extras.putString("pro_code", proCode);
        extras.putString("exch_type", exchType);
        extras.putDouble("order_price", price);
        extras.putInt("order_amount", amt);
        // The callback is a UPGoldDataCallback<String>, which TradeTask fills from the provider's
        // "string" key.
        GoldThreadExecutor.enqueue(new TradeTask(demo, "trade_entrust_order", callback, extras));
    }

    /**
     * 黄金 报单撤单
     *
     * @param demo      模拟交易标识
     * @param orderNo   委托单号
     * @param callback  回调函数
     */
    public void cancelOrder(boolean demo, String orderNo, UPGoldCallback callback) {
        Logger.info(appContext, logTag, "upGoldTradeCancelOrder - orderNo = " + orderNo);
        Bundle extras = new Bundle();
        extras.putString("order_no", orderNo);
        // Cancellation joins the same ordered queue, so it runs after any order enqueued before
        // it.
        GoldThreadExecutor.enqueue(new TradeTask(demo, "trade_cancel_order", callback, extras));
    }

    /**
     * 黄金 修改交易密码
     *
     * @param demo      模拟交易标识
     * @param newPwd    新密码
     * @param oldPwd    旧密码
     * @param callback  回调函数
     */
    public void changeTradePwd(boolean demo, String newPwd, String oldPwd, UPGoldCallback callback) {
        Logger.info(appContext, logTag, "upGoldChangeTradePwd");
        Bundle extras = new Bundle();
        // Both passwords are encrypted the same way as the fund password in tradeExchBal.
        extras.putString("new_pwd", PasswordUtil.encrypt(newPwd, null));
        extras.putString("old_pwd", PasswordUtil.encrypt(oldPwd, null));
        GoldThreadExecutor.enqueue(new TradeTask(demo, "change_trade_password", callback, extras));
    }

    /**
     * 黄金 修改资金密码
     *
     * @param demo      模拟交易标识
     * @param newPwd    新密码
     * @param oldPwd    旧密码
     * @param callback  回调函数
     */
    public void changeFundPwd(boolean demo, String newPwd, String oldPwd, UPGoldCallback callback) {
        Logger.info(appContext, logTag, "upGoldChangeFundPwd");
        Bundle extras = new Bundle();
        extras.putString("new_pwd", PasswordUtil.encrypt(newPwd, null));
        extras.putString("old_pwd", PasswordUtil.encrypt(oldPwd, null));
        // Differs from changeTradePwd only in the action name.
        GoldThreadExecutor.enqueue(new TradeTask(demo, "change_fund_password", callback, extras));
    }



    /**
     * 获取当前登录状态
     *
     * @return 当前登录状态
     */
    public int getLoginStatus() {
        Logger.info(appContext, logTag, "getLoginStatus");
        Bundle extras = new Bundle();
        boolean demo = false;
        // These synchronous getters always ask with simulate false.
        extras.putBoolean("simulate", demo);

        // Runs the provider call on the calling thread, unlike the task-based methods, so the
        // caller blocks until it returns.
        Bundle bundle = callProvider(appContext, String.valueOf("get_login_state"), extras);
        if (bundle != null && bundle.containsKey("login_status")) {
            return bundle.getInt("login_status");
        }
        // Falls back to 1 when the call failed or the result has no login_status.
        return 1;
    }

    /**
     * 获取手机是否绑定标识
     *
     * @return 是否绑定手机标识
     */
    public boolean isPhoneNumberVerified() {
        Logger.info(appContext, logTag, "phoneNumberVerified");
        Bundle extras = new Bundle();
        boolean demo = false;
        extras.putBoolean("simulate", demo);

        Bundle bundle = callProvider(appContext, String.valueOf("get_feature_code"), extras);
        if (bundle != null && bundle.containsKey("feature_code")) {
            String featureCode = bundle.getString("feature_code");
            // Counts as verified only when feature_code is present and non-empty; a null or empty
            // value counts as not verified.
            if (!TextUtils.isEmpty(featureCode)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 查询当前交易用户
     *
     * @return 用户信息
     */
    public UPGoldUser getTradeUser() {
        Logger.info(appContext, logTag, "getUPGoldTradeUser");
        Bundle extras = new Bundle();
        boolean demo = false;
        extras.putBoolean("simulate", demo);

        Bundle bundle = callProvider(appContext, String.valueOf("get_user_info"), extras);
        if (bundle != null && bundle.containsKey("user_info")) {
            // Returns null when the call failed or user_info is absent.
            return (UPGoldUser) bundle.getParcelable("user_info");
        }
        return null;
    }


    private static class SingletonHolder {

        /**
         * Holder-class idiom: the instance is built once, on first access, under the JVM's
         * thread-safe class initialization.
         */
        static GoldTradeClient instance = new GoldTradeClient();
    }

    /**
     * An inner class, so each task reaches the singleton's mainHandler through
     * GoldTradeClient.this.
     */
    class TradeTask extends GoldTask {

        private TradeTask(boolean demo, String action, CallbackMarker callback, Bundle extras) {
            super(demo, action, callback, extras);
        }

        @Override
        public void execute() {
            // Default result when the provider returns null (a failed call): -90002 with an empty
            // message and no data.
            int code = -90002;
            String errMsg = "";
            Object data = null;
            // With no network the provider is never called, and the caller gets -90004 with a
            // fixed message.
            if (!NetworkUtils.isNetworkAvailable(appContext)) {
                code = -90004;
                errMsg = "网络已断开，请检查网络";
            } else {
                if (extras == null) {
                    // Creates a Bundle for actions built without extras, so simulate can always be
                    // added; an existing Bundle is modified in place.
                    extras = new Bundle();
                }
                extras.putBoolean("simulate", simulate);
                // Blocks this pool thread until the provider returns; a RuntimeException from
                // resolving the URI propagates, and no callback is posted.
                Bundle bundle = GoldTradeClient.callProvider(appContext, action, extras);
                Logger.info(appContext, logTag, "UPGoldTradeTask - Run: mAction = " + action);
                if (bundle != null) {
                    // getInt yields 0 when ret_code is missing, and getString yields null when
                    // error is missing.
                    code = bundle.getInt("ret_code");
                    errMsg = bundle.getString("error");
                    // Checked in order: a single Parcelable under data, then a list under
                    // data_array, then text; with none of them, data stays null.
                    if (bundle.containsKey("data")) {
                        data = bundle.getParcelable("data");
                    } else if (bundle.containsKey("data_array")) {
                        data = bundle.getParcelableArrayList("data_array");
                    } else if (bundle.containsKey("string")) {
                        // A text result (the order number of a placed order) comes under "string".
                        data = bundle.getString("string");
                    }
                }
            }

            // Final copies let the anonymous Runnable capture the results.
            final int resultCode = code;
            final Object resultData = data;
            final String resultInfo = errMsg;
            GoldTradeClient.this.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // A null callback only logs an error.
                    if (callback != null) {
                        Logger.info(appContext, logTag, "UPGoldTradeTask - code: " + resultCode);
                        // UPGoldDataCallback is checked first and receives the data, code and
                        // message; UPGoldCallback gets the code and message only; any other
                        // CallbackMarker gets nothing.
                        if (callback instanceof UPGoldDataCallback) {
                            ((UPGoldDataCallback) callback).onResponse(new UPGoldResponse<>(resultCode, resultData, resultInfo));
                        } else if (callback instanceof UPGoldCallback) {
                            ((UPGoldCallback) callback).onResponse(new UPGoldBaseResponse(resultCode, resultInfo));
                        }
                    } else {
                        Logger.error(appContext, logTag, "UPGoldTradeTask - Run: mCallback is null!");
                    }
                }
            });
        }
    }
}
