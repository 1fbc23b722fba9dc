package com.velrodor.tradesdk;

import android.content.Context;

import com.velrodor.tradesdk.callback.UPGoldCallback;
import com.velrodor.tradesdk.callback.UPGoldDataCallback;
import com.velrodor.tradesdk.core.GoldTradeClient;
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

import java.util.List;

/**
 * Facade that tags every call with whether it is for real or simulated trading. At most two
 * instances exist, one per mode, and all of them delegate to the shared GoldTradeClient instance
 * for the application context.
 */
public final class UPGoldTradeManager {
    /**
     * Lazily created and never cleared, so the first context passed in is the one kept for the
     * life of the process.
     */
    private static UPGoldTradeManager realTradeManager;  // 实盘Manager
    private static UPGoldTradeManager simTradeManager;   // 模拟Manager
    private Context mContext;
    private boolean mIsSimulate = false; // 是否为模拟交易

    private UPGoldTradeManager(Context context, boolean isSimulate) {
        // Only the application context is kept, so a static singleton does not hold an Activity
        // alive.
        mContext = context.getApplicationContext();
        mIsSimulate = isSimulate;
    }

    /**
     * 获取实盘交易的Manager
     *
     * @param context 上下文
     * @return 实盘Manager
     */
    public static UPGoldTradeManager getTradeManager(Context context) {
        // With no mode given, the caller gets the real trading manager, never the simulated one.
        return getTradeManager(context, false);
    }

    /**
     * 根据isSimulate参数获取实盘或模拟的Manager
     *
     * @param context    上下文
     * @param isSimulate 是否为模拟交易的Manager
     * @return 实盘Manager或模拟Manager
     */
    public static UPGoldTradeManager getTradeManager(Context context, boolean isSimulate) {
        // The class lock makes the null check and the creation a single step, so two threads
        // cannot each build their own manager for the same mode.
        synchronized (UPGoldTradeManager.class) {
            if (isSimulate) {
                if (simTradeManager == null) {
                    // A later call with a different context still returns this first instance.
                    simTradeManager = new UPGoldTradeManager(context, isSimulate);
                }
                return simTradeManager;
            } else {
                if (realTradeManager == null) {
                    realTradeManager = new UPGoldTradeManager(context, isSimulate);
                }
                return realTradeManager;
            }
        }
    }

    /**
     * 获取登录状态
     *
     * @return 登录状态
     */
    public int getLoginStatus() {
        // Login state comes from the shared client and is not split by mIsSimulate, so both
        // managers report the same value.
        return GoldTradeClient.getInstance(mContext).getLoginStatus();
    }

    /**
     * 获取当前登录后用户
     *
     * @return 当前登录后用户
     */
    public UPGoldUser getUPGoldTradeUser() {
        return GoldTradeClient.getInstance(mContext).getTradeUser();
    }

    /**
     * 判断手机号是否已验证
     *
     * @return 已验证返回true,否则返回false
     */
    public boolean phoneNumberVerified() {
        return GoldTradeClient.getInstance(mContext).isPhoneNumberVerified();
    }

    /**
     * 获取绑定账户信息列表
     *
     * @param phoneNumber 手机号
     * @param callback    请求完毕后的回调
     */
    public void upGetUDIDListInfo(String phoneNumber, UPGoldDataCallback<UPGoldUIDList> callback) {
        // Calls that pass mIsSimulate go to the real or the simulated backend depending on which
        // manager was used.
        GoldTradeClient.getInstance(mContext).getUidList(mIsSimulate, phoneNumber, callback);
    }

    /**
     * 修改资金密码
     *
     * @param oPwd     当前资金密码
     * @param nPwd     新的资金密码
     * @param callback 请求完毕后的回调
     */
    public void upGoldChangeFundPwd(String oPwd, String nPwd, UPGoldCallback callback) {
        GoldTradeClient.getInstance(mContext).changeFundPwd(mIsSimulate, oPwd, nPwd, callback);
    }

    /**
     * 修改交易密码
     *
     * @param oPwd     当前交易密码
     * @param nPwd     新的交易密码
     * @param callback 请求完毕后的回调
     */
    public void upGoldChangeTradePwd(String oPwd, String nPwd, UPGoldCallback callback) {
        GoldTradeClient.getInstance(mContext).changeTradePwd(mIsSimulate, oPwd, nPwd, callback);
    }

    /**
     * 退出
     *
     * @param callback 请求完毕后的回调
     */
    public void upGoldLogOut(UPGoldCallback callback) {
        GoldTradeClient.getInstance(mContext).logout(mIsSimulate, callback);
    }

    /**
     * 登录
     *
     * @param phone    手机号
     * @param code     验证码
     * @param callback 请求完毕后的回调
     */
    public void upGoldLogin(String phone, String code, UPGoldDataCallback<UPGoldUser> callback) {
        // An empty uid is passed, so this overload is the same as the four-argument login with ""
        // as uid.
        GoldTradeClient.getInstance(mContext).login(mIsSimulate, phone, code, "", callback);
    }

    /**
     * 登录
     *
     * @param phone    手机号
     * @param code     验证码
     * @param uid      当前的uid
     * @param callback 请求完毕后的回调
     */
    public void upGoldLogin(String phone, String code, String uid, UPGoldDataCallback<UPGoldUser> callback) {
        GoldTradeClient.getInstance(mContext).login(mIsSimulate, phone, code, uid, callback);
    }

    /**
     * 查询系统公告信息
     *
     * @param phone    手机号
     * @param code     验证码
     * @param callback 请求完毕后的回调
     */
    public void upGoldQueryBulletin(String phone, String code, UPGoldDataCallback<List<UPGoldBulletin>> callback) {
        // Bulletins are fetched with the phone number and verification code, not with a logged-in
        // session.
        GoldTradeClient.getInstance(mContext).queryBulletin(mIsSimulate, phone, code, callback);
    }

    /**
     * 查询资金账户
     *
     * @param callback 请求完毕后的回调
     */
    public void upGoldQueryCurrBal(UPGoldDataCallback<UPGoldCurrBal> callback) {
        GoldTradeClient.getInstance(mContext).queryCurrBal(mIsSimulate, callback);
    }

    /**
     * 查询当日交易记录
     *
     * @param pageNumber 第几页
     * @param pageSize   每页记录数
     * @param callback   请求完毕后的回调
     */
    public void upGoldQueryCurrExch(int pageNumber, int pageSize, UPGoldDataCallback<List<UPGoldExchInfo>> callback) {
        GoldTradeClient.getInstance(mContext).queryCurrExch(mIsSimulate, pageNumber, pageSize, callback);
    }

    /**
     * 查询当日资金记录
     *
     * @param pageNumber 第几页
     * @param pageSize   每页记录数
     * @param callback   请求完毕后的回调
     */
    public void upGoldQueryCurrExchbal(int pageNumber, int pageSize, UPGoldDataCallback<List<UPGoldExchBalInfo>> callback) {
        GoldTradeClient.getInstance(mContext).queryCurrExchBal(mIsSimulate, pageNumber, pageSize, callback);
    }

    /**
     * 分类查询当日持仓
     *
     * @param type     持仓分类
     * @param callback 请求完毕后的回调
     */
    public void upGoldQueryCurrHold(int type, UPGoldDataCallback<List<UPGoldHoldInfo>> callback) {
        // The result depends on the type code, while the overload with no type returns the
        // UPGoldHoldInfoOrig list for every position.
        GoldTradeClient.getInstance(mContext).queryCurrHold(mIsSimulate, type, callback);
    }

    /**
     * 查询所有当日持仓
     *
     * @param callback 请求完毕后的回调
     */
    public void upGoldQueryCurrHold(UPGoldDataCallback<List<UPGoldHoldInfoOrig>> callback) {
        GoldTradeClient.getInstance(mContext).queryCurrHoldOrig(mIsSimulate, callback);
    }

    /**
     * 查询当日委托
     *
     * @param pageNumber 第几页
     * @param pageSize   每页记录数
     * @param callback   请求完毕后的回调
     */
    public void upGoldQueryCurrOrder(int pageNumber, int pageSize, UPGoldDataCallback<List<UPGoldEntrustOrder>> callback) {
        GoldTradeClient.getInstance(mContext).queryCurrOrder(mIsSimulate, pageNumber, pageSize, callback);
    }

    /**
     * 查询最新金价
     *
     * @param callback 请求完毕后的回调
     */
    public void upGoldQueryGoldInfo(UPGoldDataCallback<List<UPGoldMarketInfo>> callback) {
        GoldTradeClient.getInstance(mContext).queryGoldInfo(mIsSimulate, callback);
    }

    /**
     * 查询历史结算单
     *
     * @param pageNumber 第几页
     * @param pageSize   每页记录数
     * @param beginDate  起始日期
     * @param endDate    结束日期
     * @param callback   请求完毕后的回调
     */
    public void upGoldQueryHisBal(int pageNumber, int pageSize, String beginDate, String endDate, UPGoldDataCallback<List<UPGoldHisBalInfo>> callback) {
        GoldTradeClient.getInstance(mContext).queryHisBal(mIsSimulate, pageNumber, pageSize, beginDate, endDate, callback);
    }

    /**
     * 查询历史成交记录
     *
     * @param pageNumber 第几页
     * @param pageSize   每页记录数
     * @param beginDate  起始日期
     * @param endDate    结束日期
     * @param callback   请求完毕后的回调
     */
    public void upGoldQueryHisExch(int pageNumber, int pageSize, String beginDate, String endDate, UPGoldDataCallback<List<UPGoldExchInfo>> callback) {
        GoldTradeClient.getInstance(mContext).queryHisExch(mIsSimulate, pageNumber, pageSize, beginDate, endDate, callback);
    }

    /**
     * 查询历史资金记录
     *
     * @param pageNumber 第几页
     * @param pageSize   每页记录数
     * @param beginDate  起始日期
     * @param endDate    结束日期
     * @param callback   请求完毕后的回调
     */
    public void upGoldQueryHisExchbal(int pageNumber, int pageSize, String beginDate, String endDate, UPGoldDataCallback<List<UPGoldExchBalInfo>> callback) {
        GoldTradeClient.getInstance(mContext).queryHisExchBal(mIsSimulate, pageNumber, pageSize, beginDate, endDate, callback);
    }

    /**
     * 查询历史委托
     *
     * @param pageNumber 第几页
     * @param pageSize   每页记录数
     * @param beginDate  起始日期
     * @param endDate    结束日期
     * @param callback   请求完毕后的回调
     */
    public void upGoldQueryHisOrder(int pageNumber, int pageSize, String beginDate, String endDate, UPGoldDataCallback<List<UPGoldEntrustOrder>> callback) {
        GoldTradeClient.getInstance(mContext).queryHisOrder(mIsSimulate, pageNumber, pageSize, beginDate, endDate, callback);
    }

    /**
     * 查询是否开户
     *
     * @param phone    手机号
     * @param callback 请求完毕后的回调，获取UPGoldAccountInfo
     */
    public void upGoldQueryOpenAccountInfo(String phone, UPGoldDataCallback<UPGoldAccountInfo> callback) {
        // Opening-account lookup does not pass mIsSimulate, so both managers make the same
        // request.
        GoldTradeClient.getInstance(mContext).getOpenAccountInfo(phone, callback);
    }

    /**
     * 查询风险信息
     *
     * @param callback 请求完毕后的回调
     */
    public void upGoldQueryRisk(UPGoldDataCallback<UPGoldRisk> callback) {
        GoldTradeClient.getInstance(mContext).queryRisk(mIsSimulate, callback);
    }

    /**
     * 请求验证码
     *
     * @param phone    手机号
     * @param callback 请求完毕后的回调
     */
    public void upGoldRequestSMSCode(String phone, UPGoldCallback callback) {
        // SMS request and verification also ignore mIsSimulate and behave the same for both
        // managers.
        GoldTradeClient.getInstance(mContext).requestSmsCode(phone, callback);
    }

    /**
     * 撤销委托
     *
     * @param orderId  订单编号
     * @param callback 请求完毕后的回调
     */
    public void upGoldTradeCancelOrder(String orderId, UPGoldCallback callback) {
        GoldTradeClient.getInstance(mContext).cancelOrder(mIsSimulate, orderId, callback);
    }

    /**
     * 转账
     *
     * @param type      转账方向
     * @param amt       金额
     * @param tradePwd1 密码
     * @param callback  请求完毕后的回调
     */
    public void upGoldTradeExchBal(String type, double amt, String tradePwd1, UPGoldCallback callback) {
        // The type string gives the transfer direction and is passed through unchecked, as is the
        // amount.
        GoldTradeClient.getInstance(mContext).tradeExchBal(mIsSimulate, type, amt, tradePwd1, callback);
    }

    /**
     * 委托
     *
     * @param tradeType 委托类型
     * @param traPwd    密码
     * @param price     委托价格
     * @param qty       委托数量
     * @param callback  请求完毕后的回调
     */
    public void upGoldTradeOrder(String tradeType, String traPwd, double price, int qty,
                                 UPGoldDataCallback<String> callback) {
        // The callback carries a String result when the order is placed.
        GoldTradeClient.getInstance(mContext).tradeOrder(mIsSimulate, tradeType, traPwd, price, qty, callback);
    }

    /**
     * 验证验证码
     *
     * @param phone    手机号
     * @param smsCode  验证码
     * @param callback 请求完毕后的回调
     */
    public void upGoldVerifySMSCode(String phone, String smsCode, UPGoldCallback callback) {
        GoldTradeClient.getInstance(mContext).verifySmsCode(phone, smsCode, callback);
    }

}
