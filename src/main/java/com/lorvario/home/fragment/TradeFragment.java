/*
 * Shows the trade tab: an advert banner, login status for the stock, spot and gold accounts,
 * per-account balances with a total and a pie chart, and an optional account-protection panel.
 * createContentView builds the view, wires one shared click listener and starts two background
 * tasks. One task fetches the trade configuration (URLs, labels and security texts) for the user;
 * the other checks the stored spot token against the server. onResume re-reads balances and login
 * states from preferences and refreshes the banner, while onPause stops the banner's auto-scroll.
 * Task results land in fragment fields that the click listener later reads to choose which page to
 * open.
 */
package com.lorvario.home.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lorvario.MainApplication;
import com.lorvario.R;
import com.lorvario.fragment.UserBaseFragment;
import com.lorvario.home.entity.TradeInfo;
import com.lorvario.home.entity.parser.TradeInfoParser;
import com.lorvario.http.tjrcpt.PayApi;
import com.lorvario.http.tjrcpt.WeipanHttp;
import com.lorvario.task.BaseAsyncTask;
import com.lorvario.social.StatHelper;
import com.lorvario.social.util.BaseClickListener;
import com.lorvario.trade.entity.TradeParams;
import com.lorvario.trade.support.TradePrefs;
import com.lorvario.ui.TJRBaseActionBarActivity;
import com.lorvario.upgold.UPGoldHomeActivity;
import com.lorvario.upgold.widget.PieChartView;
import com.lorvario.util.AdvertBanner;
import com.lorvario.util.AppUtils;
import com.lorvario.util.IntentUtil;
import com.lorvario.util.JsonParamUtil;
import com.lorvario.util.TimeUtil;
import com.lorvario.util.ViewUtil;
import com.lorvario.web.CommonWebViewActivity;
import com.lorvario.web.NewTimesWebViewActivity;
import com.lorvario.weipan.WeipanHomeActivity;
import com.lorvario.weipan.entity.Credential;
import com.lorvario.weipan.entity.WeipanReturnCodeEnum;
import com.lorvario.weipan.util.WeipanPrefs;

import org.json.JSONObject;

/**
 * 交易tab
 */
public class TradeFragment extends UserBaseFragment {
    private TJRBaseActionBarActivity activity;
    private long userId;
    private AdvertBanner bannerView;
    private TextView tradeLabelView;
    private TextView weipanLabelView;
    private LinearLayout protectedLayout;
    private TextView protectedTitleView;
    private TextView protectedHintView;
    /**
     * True until the first visible hint that arrives while the fragment has an activity.
     */
    private boolean firstShowPending = true;

    private ScrollView alreadyLoginScroll;
    private LinearLayout stockAssetLayout;
    private LinearLayout spotAssetLayout;
    private LinearLayout upGoldLayout;
    private TextView assetBalanceView, stockAssetView, spotAssetView, goldAssetView;
    private TextView newTimesStatusView;
    private TextView spotLoginStatusView;
    private TextView upGoldStatusView;
    private TextView weipanLastLoginView;
    private TextView lastLoginView;
    private PieChartView pieChart;

    private TradeClickListener clickListener;

    /**
     * Holds the last value passed to setUserVisibleHint.
     */
    private boolean visibleToUser;
    private TradeAccountTask accountTask;
    private WeipanBalanceTask weipanBalanceTask;

    /**
     * Spot token loaded by checkWeipanLogin. Its key and secret are sent with the balance request
     * in WeipanBalanceTask, which is only started when this token is non-null and complete.
     */
    private Credential weipanAccount;
    private boolean stockLoggedIn;
    private LinearLayout advertLayout;
    /**
     * Set by the stock login setters and by setUpGoldExpired; the stock logged-out path sets it to
     * true.
     */
    private boolean upGoldExpired;
    /**
     * Filled on the background thread by TradeAccountTask from the config response. The click
     * listener reads stockAccount and weipanAccountInfo for target URLs, and each one stays null
     * if its section is absent.
     */
    private TradeInfo stockAccount, weipanAccountInfo, goldAccount;
    /**
     * Security panel values from the same response. The panel is shown only when tip, title and
     * url are all non-empty.
     */
    private String securityTitle, securityUrl;
    private String securityTip;
    /**
     * Created on the first successful config load and reused by later loads.
     */
    private TradeInfoParser accountParser;

    public static TradeFragment newInstance() {
        return new TradeFragment();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("TradeFragment", "onResume,,,");
        // Runs on every return to the fragment. It re-reads stored balances, rechecks the spot
        // token without a network call (the false argument), applies the application-wide gold
        // flag and refreshes the banner.
        refreshAssets();
        checkWeipanLogin(false);
        setUpGoldLoginStatus(MainApplication.upGoldLoggedIn);
        refreshNewTimesStatus();
        if (bannerView != null) {
            bannerView.refresh();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast requires the host to be a TJRBaseActionBarActivity. userId is read here, before
        // any view exists, and both background tasks use it later.
        this.activity = (TJRBaseActionBarActivity) activity;
        this.userId = user.getUserId();
        // The banner is created at attach time so that createContentView can add its view if it
        // has adverts.
        this.bannerView = new AdvertBanner(activity, "bannerImage");
        this.bannerView.tag = "MTA2PLUS4ADTrade";
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.d("setUserVisibleHint", "isVisibleToUser==" + isVisibleToUser);
        this.visibleToUser = isVisibleToUser;
        // The flag is cleared only when an activity is present, so a visible hint that arrives
        // before attach leaves it pending.
        if (isVisibleToUser && firstShowPending) {
            if (getActivity() != null) {
                firstShowPending = false;
            }
        }
    }

    public void setStockNotLoggedIn() {
        // Does nothing until the view has been built, because both views are null before
        // createContentView. It also marks the gold state as expired.
        if (newTimesStatusView != null && alreadyLoginScroll != null) {
            newTimesStatusView.setText("未登录");
            lastLoginView.setText("");
            newTimesStatusView.setTextColor(getResources().getColor(R.color.ca6a6a6));
            stockLoggedIn = false;
            upGoldExpired = true;
        }
    }

    public void setStockLoggedIn(TradeParams params) {
        // A null params falls back to the trade params saved in preferences, and the last-login
        // text is built from its updateTime.
        if (params == null) {
            params = TradePrefs.loadParams(activity);
        }
        if (newTimesStatusView != null && alreadyLoginScroll != null) {
            newTimesStatusView.setText("已登录");
            lastLoginView.setText("上次登录:" + TimeUtil.formatTime(TimeUtil.parse(params.updateTime)));
            newTimesStatusView.setTextColor(getResources().getColor(R.color.ring_bg_stock_asset));
            stockLoggedIn = true;
            upGoldExpired = false;
        }
    }

    public void setSpotLoggedIn() {
        // Reloads the stored spot token to show its expireTime as the last-login text. A zero
        // expireTime hides that line, and a missing token leaves the line as it was.
        if (spotLoginStatusView != null && alreadyLoginScroll != null) {
            spotLoginStatusView.setText("已登录");
            spotLoginStatusView.setTextColor(getResources().getColor(R.color.ring_bg_spot_asset));
            Credential credential = WeipanPrefs.loadToken(getActivity(), WeipanPrefs.getProjectName(getActivity()));
            if (credential != null) {
                if (credential.expireTime != 0) {
                    weipanLastLoginView.setVisibility(View.VISIBLE);
                    // expireTime is turned into a string and parsed with the same helper used for
                    // the stock updateTime.
                    weipanLastLoginView.setText("上次登录:" + TimeUtil.formatTime(TimeUtil.parse(String.valueOf(credential.expireTime))));
                } else {
                    weipanLastLoginView.setVisibility(View.GONE);
                }
            }
        }
    }

    public void setSpotNotLoggedIn() {
        if (spotLoginStatusView != null && alreadyLoginScroll != null) {
            spotLoginStatusView.setText("未登录");
            spotLoginStatusView.setTextColor(getResources().getColor(R.color.ca6a6a6));
        }
    }

    public void setUpGoldExpired(boolean expired) {
        // Changes only the text, not the colour, and only once the view exists.
        if (newTimesStatusView != null && alreadyLoginScroll != null) {
            upGoldExpired = expired;
            if (expired) {
                newTimesStatusView.setText("已过期");
            } else {
                newTimesStatusView.setText("已登录");
            }
        }
    }

    public void setUpGoldLoginStatus(boolean hasOngoingPackage) {
        // Checks only upGoldStatusView. onResume calls this with the application-wide
        // upGoldLoggedIn flag.
        if (upGoldStatusView != null) {
            if (hasOngoingPackage) {
                upGoldStatusView.setText("已登录");
                upGoldStatusView.setTextColor(getResources().getColor(R.color.ring_bg_spot_asset));
            } else {
                upGoldStatusView.setText("未登录");
                upGoldStatusView.setTextColor(getResources().getColor(R.color.ca6a6a6));
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createContentView();
    }

    private View createContentView() {
        // Every lookup happens before the status refresh and the task starts at the end, because
        // those calls write into these views.
        View contentView = ViewUtil.inflate(this.activity, R.layout.home_tab_trade);
        advertLayout = (LinearLayout) contentView.findViewById(R.id.llAdvert);
        // The container is cleared first, and the banner view is added only when it has adverts;
        // otherwise the container stays empty.
        advertLayout.removeAllViews();
        if (bannerView != null && bannerView.hasAdverts())
            advertLayout.addView(bannerView.getView());
        lastLoginView = (TextView) contentView.findViewById(R.id.tvLastTimeLogin);
        clickListener = new TradeClickListener();
        assetBalanceView = (TextView) contentView.findViewById(R.id.tvAssetBalance);
        stockAssetView = (TextView) contentView.findViewById(R.id.tvStockAsset);
        spotAssetView = (TextView) contentView.findViewById(R.id.tvSpotAsset);
        goldAssetView = (TextView) contentView.findViewById(R.id.tvGoldAsset);
        newTimesStatusView = (TextView) contentView.findViewById(R.id.tvNewTimes);
        spotLoginStatusView = (TextView) contentView.findViewById(R.id.tvSpotLoginStatus);
        weipanLastLoginView = (TextView) contentView.findViewById(R.id.tvWpLastTimeLogin);
        alreadyLoginScroll = (ScrollView) contentView.findViewById(R.id.llAlreadyLogin);
        stockAssetLayout = (LinearLayout) contentView.findViewById(R.id.llStockAsset);
        spotAssetLayout = (LinearLayout) contentView.findViewById(R.id.llSpotAsset);
        upGoldLayout = (LinearLayout) contentView.findViewById(R.id.llupGold);
        pieChart = (PieChartView) contentView.findViewById(R.id.rightPie);

        upGoldLayout.setClickable(true);
        upGoldLayout.setOnClickListener(clickListener);
        stockAssetLayout.setOnClickListener(clickListener);
        spotAssetLayout.setOnClickListener(clickListener);
        tradeLabelView = (TextView) contentView.findViewById(R.id.tvTradeLabel);
        weipanLabelView = (TextView) contentView.findViewById(R.id.tvWeipanLabel);
        upGoldStatusView = (TextView) contentView.findViewById(R.id.tvUPGoldLoginStatus);
        protectedLayout = (LinearLayout) contentView.findViewById(R.id.llTradeAccountProtected);
        protectedTitleView = (TextView) contentView.findViewById(R.id.tvTradeProtectedTitle);
        protectedHintView = (TextView) contentView.findViewById(R.id.tvTradeProtectedHint);
        protectedLayout.setOnClickListener(clickListener);
        refreshNewTimesStatus();
        // Passing true starts the network balance check instead of marking spot as logged in from
        // the token alone.
        checkWeipanLogin(true);
        // Fetches trade labels, URLs and security texts for the current userId in the background.
        startCheckTradeConfigTask();
        return contentView;
    }

    private void refreshNewTimesStatus() {
        // A stored state of 1 shows logged in; any other value shows not logged in.
        // newTimesStatusView is used without a check, so this relies on createContentView having
        // run.
        int loginState = TradePrefs.getLoginState(getActivity());
        newTimesStatusView.setText(loginState == 1 ? "已登录" : "未登录");
    }

    private void checkWeipanLogin(boolean isOnCreate) {
        Log.d("setWeipanLoginState", "isOncreate==" + isOnCreate);
        weipanAccount = WeipanPrefs.loadToken(activity, WeipanPrefs.getProjectName(getActivity()));
        // A missing or incomplete token marks spot as logged out. A usable token either starts the
        // balance task (while the view is being built) or marks spot as logged in directly (on
        // resume).
        if (weipanAccount == null || weipanAccount.isIncomplete()) {
            setSpotNotLoggedIn();
        } else {
            if (isOnCreate) {
                startWeipanBalanceTask();
            } else {
                setSpotLoggedIn();
            }
        }
    }

    private void refreshAssets() {
        // Reads the three balances saved as strings, counting an empty string as 0. For example,
        // stock "100.5", an empty spot value and gold "20" give a total of 120.5 formatted to two
        // decimals.
        refreshNewTimesStatus();
        // pieChart is null until the view exists, so balances are drawn only after
        // createContentView.
        if (pieChart != null) {
            double stock = 0;
            double spot = 0;
            double goldAsset = 0;
            String stockAsset = TradePrefs.getStockBalance(this.getActivity());
            if (!TextUtils.isEmpty(stockAsset)) {
                stock = Double.parseDouble(stockAsset);
            }
            // The stock and spot texts are formatted from the raw strings, while the gold text is
            // formatted from the parsed double, which is 0 when the stored value is empty.
            stockAssetView.setText(AppUtils.formatParsedDoubleCompact(stockAsset));

            String spotAsset = TradePrefs.getSpotBalance(this.getActivity());
            if (!TextUtils.isEmpty(spotAsset)) {
                spot = Double.parseDouble(spotAsset);
            }
            spotAssetView.setText(AppUtils.formatParsedDoubleCompact(spotAsset));

            String upGoldTotlaAssets = TradePrefs.getUpgoldTotalAssets(this.getActivity());

            if (!TextUtils.isEmpty(upGoldTotlaAssets)) {
                goldAsset = Double.parseDouble(upGoldTotlaAssets);
            }
            goldAssetView.setText(AppUtils.formatAmountCompact(goldAsset));
            assetBalanceView.setText(AppUtils.formatTwoDecimals(stock + spot + goldAsset));
            // Slice values are passed in the order stock, gold, spot, and each is matched by index
            // to the colour at the same position. With the example above the slices are 100.5, 20
            // and 0.
            pieChart.setPieces(3, new String[]{"#8870C4", "#F05000", "#0089F2"}, new double[]{stock, goldAsset, spot});
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * One listener serves the four clickable areas by switching on the clicked view's id.
     */
    class TradeClickListener extends BaseClickListener {
        @Override
        public void onViewClick(View v) {
            switch (v.getId()) {
                case R.id.llStockAsset:
                    Bundle stockBundle = new Bundle();
                    // Opens the stock trade page only once the config task has supplied a
                    // tradeUrl; before that, the click does nothing.
                    if (stockAccount != null && !TextUtils.isEmpty(stockAccount.tradeUrl)) {
                        stockBundle.putString("urls", stockAccount.tradeUrl);
                        IntentUtil.startActivity(getActivity(), NewTimesWebViewActivity.class, stockBundle);
                    }
                    break;
                case R.id.llupGold:
                    IntentUtil.startActivity(getActivity(), UPGoldHomeActivity.class);
                    break;
                case R.id.llSpotAsset:
                    // Every spot click is tracked. With a config URL the common web view opens
                    // that page; otherwise the spot home screen opens with an empty bundle.
                    StatHelper.trackEvent(getActivity(), "交易页面跳转商品", "MTATradeToWeipan");
                    Bundle sptBundle = new Bundle();
                    if (weipanAccountInfo != null && !TextUtils.isEmpty(weipanAccountInfo.tradeUrl)) {
                        sptBundle.putString("urls", weipanAccountInfo.tradeUrl);
                        IntentUtil.startActivity(getActivity(), CommonWebViewActivity.class, sptBundle);
                    } else {
                        IntentUtil.startActivity(getActivity(), WeipanHomeActivity.class, sptBundle);
                    }
                    break;
                case R.id.llTradeAccountProtected:
                    // Opens the security page only when the config task returned a URL.
                    if (!TextUtils.isEmpty(securityUrl)) {
                        Bundle secBundle = new Bundle();
                        secBundle.putString("urls", securityUrl);
                        IntentUtil.startActivity(getActivity(), CommonWebViewActivity.class, secBundle);
                    }
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Fetches the trade config in doInBackground and applies it in onPostExecute; both methods
     * only delegate to the helpers below.
     */
    class TradeAccountTask extends BaseAsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... params) {
            return loadTradeAccounts(params);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            applyTradeAccounts(result);
        }

        /**
         * Returns true only when the response has a non-empty success field that reads as true. An
         * empty response, a missing field or any exception yields false. Each section is parsed
         * only if present, so values from an earlier load stay set when a later response omits
         * that section.
         */
        protected Boolean loadTradeAccounts(Void... params) {
            try {
                String result = PayApi.getInstance().checkTradeConfig(String.valueOf(userId));
                if (TextUtils.isEmpty(result)) {
                    return false;
                }
                JSONObject json = new JSONObject(result);
                boolean success = false;
                if (JsonParamUtil.hasNonEmptyString(json, "success")) {
                    success = json.getBoolean("success");
                    if (success) {
                        if (accountParser == null) {
                            accountParser = new TradeInfoParser();
                        }
                        if (JsonParamUtil.hasNonEmptyString(json, "stock")) {
                            JSONObject stock = json.getJSONObject("stock");
                            stockAccount = accountParser.parse(stock);
                        }

                        if (JsonParamUtil.hasNonEmptyString(json, "weipan")) {
                            JSONObject weipan = json.getJSONObject("weipan");
                            weipanAccountInfo = accountParser.parse(weipan);
                        }

                        if (JsonParamUtil.hasNonEmptyString(json, "gold")) {
                            JSONObject gold = json.getJSONObject("gold");
                            goldAccount = accountParser.parse(gold);
                        }

                        if (JsonParamUtil.hasNonEmptyString(json, "security")) {
                            JSONObject security = json.getJSONObject("security");
                            if (JsonParamUtil.hasNonEmptyString(security, "tip")) {
                                securityTip = security.getString("tip");
                            }

                            if (JsonParamUtil.hasNonEmptyString(security, "title")) {
                                securityTitle = security.getString("title");
                            }

                            if (JsonParamUtil.hasNonEmptyString(security, "url")) {
                                securityUrl = security.getString("url");
                            }
                        }
                    }
                }
                return success;
            } catch (Exception e) {
            }
            return false;
        }

        protected void applyTradeAccounts(Boolean success) {
            // Calls the base onPostExecute first, then stops if the activity is gone or finishing,
            // since the views updated below belong to it.
            super.onPostExecute(success);
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            if (success) {
                if (stockAccount != null) {
                    // The stock trade, buy and sell URLs are saved to preferences, and the stock
                    // label is rendered from HTML.
                    TradePrefs.saveTradeUrls(getActivity(), stockAccount.tradeUrl, stockAccount.buyUrl, stockAccount.sellUrl);
                    tradeLabelView.setText(Html.fromHtml(stockAccount.tradeLabel));
                }
                if (weipanAccountInfo != null) {
                    weipanLabelView.setText(Html.fromHtml(weipanAccountInfo.tradeLabel));
                }
                // All three security values must be non-empty to show the panel; if any one is
                // missing, the panel is hidden.
                if (!TextUtils.isEmpty(securityTip) && !TextUtils.isEmpty(securityTitle) && !TextUtils.isEmpty(securityUrl)) {
                    protectedLayout.setVisibility(View.VISIBLE);
                    protectedTitleView.setText(securityTitle);
                    protectedHintView.setText(securityTip);
                } else {
                    protectedLayout.setVisibility(View.GONE);
                }
            }
        }

    }

    /**
     * Checks the stored spot token by requesting the balance. The response code, not the balance
     * itself, decides the login state.
     */
    class WeipanBalanceTask extends BaseAsyncTask<Void, Void, Boolean> {
        /**
         * Both fields are written in the background and read in onWeipanLoginResult, to tell a
         * thrown exception apart from a code the server returned.
         */
        private Exception exception;
        private int resultCode;

        @Override
        protected Boolean doInBackground(Void... params) {
            return queryWeipanLogin(params);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            onWeipanLoginResult(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Succeeds only when the response has an integer code that WeipanReturnCodeEnum accepts.
         * An empty response, a missing code or any exception returns false, and an exception is
         * kept.
         */
        protected Boolean queryWeipanLogin(Void... params) {
            try {
                // Reads weipanAccount from the fragment; checkWeipanLogin confirmed it was
                // non-null and complete before starting this task.
                String result = WeipanHttp.getInstance().getBalanceUrl(WeipanPrefs.getProjectName(getActivity()),
                        activity.getApp().getClientId(), String.valueOf(userId), weipanAccount.key, weipanAccount.secret);
                Log.d("result", "result==" + result);
                if (!TextUtils.isEmpty(result)) {
                    JSONObject json = new JSONObject(result);
                    if (JsonParamUtil.hasIntString(json, "code")) {
                        resultCode = json.getInt("code");
                        return WeipanReturnCodeEnum.isSuccess(resultCode);
                    }
                }
            } catch (Exception e) {
                exception = e;
            }
            return false;
        }

        protected void onWeipanLoginResult(Boolean result) {
            // Skips all view updates when the activity is gone or finishing.
            super.onPostExecute(result);
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            // On failure, spot is marked logged out only when the server reported an expired
            // token. An exception or any other code leaves the current status unchanged.
            if (result) {
                setSpotLoggedIn();
            } else {
                if (exception != null) {
                    Log.d("onexception", "WeipanUserBalanceTask/////");
                } else {
                    if (WeipanReturnCodeEnum.isTokenExpired(resultCode)) {
                        setSpotNotLoggedIn();
                    }
                }
            }
        }

    }


    private void startCheckTradeConfigTask() {
        Log.d("tradeFragment", "startCheckTradeConfigTask/////");
        // Cancels the previous config task, if any, before starting and keeping a new one.
        AppUtils.cancelTask(accountTask);
        accountTask = (TradeAccountTask) new TradeAccountTask().executeTask();
    }

    private void startWeipanBalanceTask() {
        // Same pattern for the balance check, so at most one balance task is held at a time.
        AppUtils.cancelTask(weipanBalanceTask);
        weipanBalanceTask = (WeipanBalanceTask) new WeipanBalanceTask().executeTask();
    }


    @Override
    public void onPause() {
        // Stops the banner's auto-scroll while the fragment is paused; onResume refreshes the
        // banner again.
        super.onPause();
        if (bannerView != null) {
            bannerView.stopAutoScroll();
        }
    }


}
