/*
 * Runs an order-entry screen for one gold contract. The launch intent's exchange type decides
 * whether the screen starts from a product code (4041, 4042) or from a held position (4043, 4044).
 * That choice sets the labels, which submit button is visible, and where the amount cap comes
 * from. Price and amount can be typed, stepped, copied from the quoted price rows or set by ratio
 * buttons. refreshMaxBuy and refreshExpectedPay turn the fields into a cap and an expected payment
 * or profit. Between onResume and onPause a refresh timer re-requests the quote, and countResponse
 * hides the progress dialog on every third call.
 */
package com.lorvario.upgold;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.http.tjrcpt.UpGoldApi;
import com.lorvario.quotation.chart.QuoteUtils;
import com.lorvario.social.util.BaseClickListener;
import com.lorvario.upgold.chart.MinuteChartView;
import com.lorvario.upgold.helper.RefreshTimer;
import com.lorvario.upgold.widget.MinuteDataView;
import com.lorvario.util.AppUtils;
import com.lorvario.util.IntentUtil;
import com.lorvario.weipan.BaseShareActivity;
import com.velrodor.sdk.market.UPMarketData;
import com.velrodor.sdk.market.UPMarketManager;
import com.velrodor.sdk.market.UPMarketParam;
import com.velrodor.tradesdk.UPGoldTradeManager;
import com.velrodor.tradesdk.moudle.UPGoldHoldInfo;
import com.velrodor.tradesdk.moudle.UPGoldMarketInfo;
import com.velrodor.tradesdk.util.UPGoldTradeUtil;

public class UPGoldBuyActivity extends BaseShareActivity {

    TextView currPriceView, amountView, rateView;

    private TextView amountLabel, expectedPayText;

    private LinearLayout currPriceLayout, limitUpPriceLayout, limitDownPriceLayout;

    private TextView maxAmountText;
    private LinearLayout priceMinusLayout, pricePlusLayout, amountMinusLayout, amountPlusLayout;
    TextView limitUpPriceText, limitDownPriceText, currPriceText;

    EditText priceEdit;
    private EditText amountEdit;
    private TextView allButton, halfButton, oneThirdButton, closeButton, openRiseButton,
            openSellButton;

    private FrameLayout chartContainer;

    MinuteDataView chartPanel;

    MinuteChartView klineView;

    /**
     * Latest quote for the contract; read by the price step buttons as the starting price when the
     * price field is empty, and null until assigned.
     */
    UPMarketData marketData;

    /**
     * Set only for exchange types 4043 and 4044, and validated in onCreate; the sell-side branches
     * of refreshMaxBuy and refreshExpectedPay dereference it.
     */
    private UPGoldHoldInfo holdInfo;

    /**
     * One unit of the last shown price decimal, for example 2 decimals gives 10^-2 = 0.01 and 0
     * decimals gives 1.
     */
    private double priceStep;

    boolean running = true;

    /**
     * Rate used with the price to compute the buy cap; while it is 0 refreshMaxBuy reports a cap
     * of 0.
     */
    double rate;

    UPGoldMarketInfo marketInfo;

    String exchType;
    String proCode;

    /**
     * Shared snapshots of the two fields, overwritten by refreshMaxBuy, refreshExpectedPay and
     * ActionClickListener; SubmitOrderTask sends whatever they hold when it runs.
     */
    String priceText;
    String amountText;

    int priceDecimals;

    /**
     * Lot size from preferences, replaced by 1 when stored as 0; refreshExpectedPay re-reads the
     * unit from preferences instead of this field.
     */
    private int amountUnit;

    com.lorvario.upgold.widget.CloseConfirmDialog closeDialog;

    com.lorvario.upgold.widget.UpgoldOpenDialog openDialog;

    private com.lorvario.upgold.helper.RefreshTimer quoteRefresher;

    /**
     * Upper bound for the amount field: computed from price and rate for opening types, taken from
     * canUseHold for closing types.
     */
    private int maxBuyAmount;

    private final int requestLimit = 3;
    /**
     * Counts countResponse calls since the progress dialog was last hidden; reset to 0 when it
     * reaches requestLimit.
     */
    int pendingResponses;

    /**
     * Created during construction, so it is bound to the main thread's looper; BuyInitRunnable is
     * posted to it from onCreate.
     */
    private Handler handler = new Handler();

    /**
     * Run by quoteRefresher on each tick; it does the same as a manual onRefresh.
     */
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            showProgressDialog();
            requestMarketQuote();
        }
    };

    public UPGoldMarketInfo getMarketInfo() {
        return marketInfo;
    }

    /**
     * Launches the screen for a held position; onCreate reads upgold_hold_info only for exchange
     * types 4043 and 4044.
     */
    public static void startWithHoldInfo(Activity context, String exchType, UPGoldHoldInfo holdInfo) {
        Intent intent = new Intent();
        intent.setClass(context, UPGoldBuyActivity.class);
        intent.putExtra("exch_type", exchType);
        intent.putExtra("upgold_hold_info", holdInfo);
        IntentUtil.startActivity((Context) context, intent);
    }

    /**
     * Launches the screen from a product code; onCreate reads pro_code only for exchange types
     * 4041 and 4042.
     */
    public static void startWithProCode(Activity context, String exchType, String proCode) {
        Intent intent = new Intent();
        intent.setClass(context, UPGoldBuyActivity.class);
        intent.putExtra("exch_type", exchType);
        intent.putExtra("pro_code", proCode);
        IntentUtil.startActivity((Context) context, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without extras marketInfo stays null and the check below finishes the activity.
        if (getIntent().getExtras() != null) {
            Bundle extras = getIntent().getExtras();

            parseParams(extras, new BuyExtrasBuilder(this));

            exchType = extras.getString("exch_type");

            // Any exchange type outside these four leaves proCode null, so the market lookup gets
            // a null code.
            if ("4041".equals(exchType) || "4042".equals(exchType)) {
                proCode = extras.getString("pro_code");
            } else if ("4043".equals(exchType) || "4044".equals(exchType)) {
                holdInfo = (UPGoldHoldInfo) extras.getParcelable("upgold_hold_info");
                // A missing holding, an empty code, a zero open average price or a zero type shows
                // a toast and finishes before setContentView, so no view is ever bound.
                if (holdInfo == null || TextUtils.isEmpty(holdInfo.proCode)
                        || 0 == holdInfo.openAvePri || holdInfo.type == 0) {
                    AppUtils.showShortToast("参数错误", getActivityContext());
                    finish();
                    return;
                }
                proCode = holdInfo.proCode;
            }

            // Stored market info for the code; a null result is caught by the guard below.
            marketInfo = com.lorvario.util.config.UpGoldPrefs.getMarketInfo(getActivityContext(), proCode);
        }

        if (marketInfo == null) {
            AppUtils.showShortToast("参数错误", getActivityContext());
            finish();
            return;
        }

        setContentView(R.layout.upgold_buy);

        actionBar.setTitle(com.lorvario.util.config.UpGoldPrefs.getMarketName(getActivityContext(), proCode));

        currPriceView = (TextView) findViewById(R.id.tvCurrPrice);

        amountView = (TextView) findViewById(R.id.tvAmt);

        rateView = (TextView) findViewById(R.id.tvRate);

        chartContainer = (FrameLayout) findViewById(R.id.weipan_chart);
        // The minute chart is built in code with touch disabled, nested inside the data panel, and
        // attached to the container at the addView call further down.
        klineView = new MinuteChartView(this);
        klineView.touchEnabled = false;
        chartPanel = new MinuteDataView(this);
        chartPanel.drawMinTimeLayout.addView(klineView);

        currPriceLayout = (LinearLayout) findViewById(R.id.llCurrPrice);
        limitUpPriceLayout = (LinearLayout) findViewById(R.id.llZhangtingPrice);
        limitDownPriceLayout = (LinearLayout) findViewById(R.id.llDietingPrice);

        limitUpPriceText = (TextView) findViewById(R.id.tvPriceOfZhangting);
        limitDownPriceText = (TextView) findViewById(R.id.tvPriceOfDieting);
        currPriceText = (TextView) findViewById(R.id.tvPriceOfCurr);

        allButton = (TextView) findViewById(R.id.tvAll);
        halfButton = (TextView) findViewById(R.id.tvHalf);
        oneThirdButton = (TextView) findViewById(R.id.tvOneThird);

        priceMinusLayout = (LinearLayout) findViewById(R.id.llPriceMinus);
        pricePlusLayout = (LinearLayout) findViewById(R.id.llPricePlus);
        amountMinusLayout = (LinearLayout) findViewById(R.id.llAmountMinus);
        amountPlusLayout = (LinearLayout) findViewById(R.id.llAmountPlus);

        priceEdit = (EditText) findViewById(R.id.etPrice);
        amountEdit = (EditText) findViewById(R.id.etAmount);

        amountLabel = (TextView) findViewById(R.id.tvAmount);

        expectedPayText = (TextView) findViewById(R.id.tvExpected2Pay);

        maxAmountText = (TextView) findViewById(R.id.tvMaxAmount);

        // Sell-side screens show sell labels and fill the cap from canUseHold at once; buy-side
        // screens get their cap text from refreshMaxBuy.
        if ("4043".equals(exchType) || "4044".equals(exchType)) {
            allButton.setText("全卖");
            amountLabel.setText("卖出量");
            maxAmountText.setText("最大可卖(手数):" + holdInfo.canUseHold);
        } else {
            allButton.setText("全买");
            amountLabel.setText("买入量");
        }

        closeButton = (TextView) findViewById(R.id.tv_close);
        openRiseButton = (TextView) findViewById(R.id.tv_open_rise);
        openSellButton = (TextView) findViewById(R.id.tv_open_sell);

        // Only one submit button is made visible: rise for 4041, sell for 4042, close for every
        // other type.
        if ("4041".equals(exchType)) {
            openRiseButton.setVisibility(View.VISIBLE);
        } else if ("4042".equals(exchType)) {
            openSellButton.setVisibility(View.VISIBLE);
        } else {
            closeButton.setVisibility(View.VISIBLE);
        }

        // Field-editing views share ControlClickListener; the three submit buttons share
        // ActionClickListener, which validates input first.
        ActionClickListener actionListener = new ActionClickListener();
        ControlClickListener controlListener = new ControlClickListener();

        currPriceLayout.setOnClickListener(controlListener);
        limitUpPriceLayout.setOnClickListener(controlListener);
        limitDownPriceLayout.setOnClickListener(controlListener);

        priceMinusLayout.setOnClickListener(controlListener);
        pricePlusLayout.setOnClickListener(controlListener);

        amountMinusLayout.setOnClickListener(controlListener);
        amountPlusLayout.setOnClickListener(controlListener);

        allButton.setOnClickListener(controlListener);
        halfButton.setOnClickListener(controlListener);
        oneThirdButton.setOnClickListener(controlListener);

        closeButton.setOnClickListener(actionListener);
        openRiseButton.setOnClickListener(actionListener);
        openSellButton.setOnClickListener(actionListener);

        quoteRefresher = new RefreshTimer();

        chartContainer.addView(chartPanel);

        chartPanel.priceSelectListener = new BuyPriceChangeListener(this);

        priceEdit.addTextChangedListener(new BuyPriceTextWatcher(this));
        amountEdit.addTextChangedListener(new BuyAmountTextWatcher(this));

        amountUnit = com.lorvario.util.config.UpGoldPrefs.getMarketUnit(getActivityContext(), getMarketInfo().code);

        // A zero unit is replaced by 1.
        if (amountUnit == 0) {
            amountUnit = 1;
        }

        // Price decimals and price step come from the same trade-type value, so stepping always
        // changes the last shown digit.
        priceDecimals = com.lorvario.upgold.helper.GoldTradeUtils.getTradeType(getMarketInfo());

        priceStep = Math.pow(10, -com.lorvario.upgold.helper.GoldTradeUtils.getTradeType(getMarketInfo()));

        // Posting defers BuyInitRunnable until after onCreate returns; the balance query runs
        // separately and reports to BuyBalanceCallback.
        handler.post(new BuyInitRunnable(this));

        UPGoldTradeManager.getTradeManager(getActivityContext())
                .upGoldQueryCurrBal(new BuyBalanceCallback(this));
    }

    /**
     * For opening types the cap comes from calcMaxVolume, truncated to int; an empty price or zero
     * rate gives 0. After that, an entered amount above the cap is replaced, for example cap 5 and
     * field "8" become "5". The setText call also fires the amount field's TextWatcher.
     */
    final void refreshMaxBuy() {
        if ("4041".equals(exchType) || "4042".equals(exchType)) {
            priceText = priceEdit.getText().toString().trim();

            if (TextUtils.isEmpty(priceText) || 0 == rate) {
                maxBuyAmount = 0;
                maxAmountText.setText("最大可买(手数):0");
            } else {
                maxBuyAmount = (int) com.lorvario.upgold.helper.GoldTradeUtils.calcMaxVolume(getMarketInfo(),
                        Double.parseDouble(priceText), rate);

                maxAmountText.setText("最大可买(手数):" + maxBuyAmount);
            }
        } else {
            maxBuyAmount = holdInfo.canUseHold;
        }

        amountText = amountEdit.getText().toString().trim();

        // Integer.parseInt runs only when the field is non-empty.
        if (!TextUtils.isEmpty(amountText) && Integer.parseInt(amountText) > maxBuyAmount) {
            amountEdit.setText(String.valueOf(maxBuyAmount));
        }
    }

    /**
     * Shows either the cash needed to open or the floating profit of the amount being closed,
     * formatted to 2 decimals; with either field empty it shows 0.
     */
    final void refreshExpectedPay() {
        priceText = priceEdit.getText().toString().trim();
        amountText = amountEdit.getText().toString().trim();
        double expectedPay = 0;
        if ("4041".equals(exchType) || "4042".equals(exchType)) {

            if (!TextUtils.isEmpty(priceText) && !TextUtils.isEmpty(amountText)) {
                // Total value is price × lots × unit. For example price 300, 2 lots and unit 10
                // give 6000; with poundage 0.5 and margin 10 (both percentages) the pay is 30 +
                // 600 = 630.
                double total = Double.parseDouble(priceText)
                        * Integer.parseInt(amountText) * com.lorvario.util.config.UpGoldPrefs.getMarketUnit(getActivityContext(), marketInfo.code);

                double poundage = total * marketInfo.poundageRatio / 100;

                double margin = total * marketInfo.marginRatio / 100;

                expectedPay = poundage + margin;

            }

            expectedPayText.setText("预计支付:"
                    + QuoteUtils.formatSignedDecimal(2, expectedPay, false));
        } else {
            if (!TextUtils.isEmpty(priceText) && !TextUtils.isEmpty(amountText)) {
                // Field-by-field copy of the holding with holdAmt replaced by the entered amount,
                // so getFloatingPL prices only the lots being closed, not the whole position.
                UPGoldHoldInfo temp = new UPGoldHoldInfo();

                temp.proCode = holdInfo.proCode;
                temp.holdAmt = Integer.parseInt(amountText);
                temp.type = holdInfo.type;
                temp.openAvePri = holdInfo.openAvePri;
                temp.canUseHold = holdInfo.canUseHold;
                temp.posiAvePri = holdInfo.posiAvePri;
                temp.marginle = holdInfo.marginle;
                temp.todayOpen = holdInfo.todayOpen;
                temp.todayCov = holdInfo.todayCov;
                temp.sort = holdInfo.sort;

                expectedPay = UPGoldTradeUtil.getFloatingPL(temp, Double.parseDouble(priceText));
            }

            expectedPayText.setText("预计盈亏:"
                    + QuoteUtils.formatSignedDecimal(2, expectedPay, false));
        }
    }

    /**
     * Handles every control that edits the price or amount field, dispatching on view id.
     */
    private class ControlClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tvAll:
                    setAmountByRatio(0);
                    break;
                case R.id.tvHalf:
                    setAmountByRatio(1);
                    break;
                case R.id.tvOneThird:
                    setAmountByRatio(2);
                    break;
                case R.id.llPriceMinus:
                    // Price step down is clamped at 0 and re-formatted to priceDecimals, for
                    // example "1.23" with step 0.01 becomes "1.22". An empty field is seeded with
                    // the quoted price, or 0 before any quote arrives.
                    String price = priceEdit.getText().toString().trim();

                    if (!TextUtils.isEmpty(price)) {
                        priceEdit.setText(QuoteUtils.formatDecimal(priceDecimals,
                                Math.max(Double.parseDouble(price) - priceStep, 0)));
                    } else if (marketData != null) {
                        priceEdit.setText(QuoteUtils
                                .formatDecimal(priceDecimals, marketData.nowPrice));
                    } else {
                        priceEdit.setText(QuoteUtils.formatDecimal(priceDecimals, 0));
                    }

                    // setText leaves the cursor at the start, so it is moved to the end of the new
                    // text.
                    priceEdit.setSelection(priceEdit.length());

                    break;
                // Price step up has no upper bound; it uses the same empty-field seeding as step
                // down.
                case R.id.llPricePlus:
                    price = priceEdit.getText().toString().trim();
                    if (!TextUtils.isEmpty(price)) {
                        priceEdit.setText(QuoteUtils.formatDecimal(priceDecimals,
                                Double.parseDouble(price) + priceStep));
                    } else if (marketData != null) {
                        priceEdit.setText(QuoteUtils
                                .formatDecimal(priceDecimals, marketData.nowPrice));
                    } else {
                        priceEdit.setText(QuoteUtils.formatDecimal(priceDecimals, 0));
                    }

                    priceEdit.setSelection(priceEdit.length());
                    break;
                // Amount step down stops at 0; an empty field becomes "1".
                case R.id.llAmountMinus:
                    String amount = amountEdit.getText().toString().trim();

                    if (!TextUtils.isEmpty(amount)) {
                        amountEdit.setText(String.valueOf(Math.max(Integer.parseInt(amount) - 1, 0)));
                    } else {
                        amountEdit.setText("1");
                    }

                    amountEdit.setSelection(amountEdit.length());

                    break;
                // Amount step up has no cap here; the cap applies only when refreshMaxBuy runs.
                case R.id.llAmountPlus:
                    amount = amountEdit.getText().toString().trim();

                    if (!TextUtils.isEmpty(amount)) {
                        amountEdit.setText(String.valueOf(Integer.parseInt(amount) + 1));
                    } else {
                        amountEdit.setText("1");
                    }

                    amountEdit.setSelection(amountEdit.length());

                    break;
                // Copies the shown limit price text verbatim, skipping an empty row or the
                // placeholder string used when no value is known; the current and limit-up rows
                // below work the same way.
                case R.id.llDietingPrice:
                    price = limitDownPriceText.getText().toString();

                    if (!TextUtils.isEmpty(price) && !price.equals(getString(R.string.novalue))) {
                        priceEdit.setText(price);
                        priceEdit.setSelection(price.length());
                    }
                    break;
                case R.id.llZhangtingPrice:
                    price = limitUpPriceText.getText().toString();
                    if (!TextUtils.isEmpty(price) && !price.equals(getString(R.string.novalue))) {
                        priceEdit.setText(price);
                        priceEdit.setSelection(price.length());
                    }

                    break;
                case R.id.llCurrPrice:
                    price = currPriceText.getText().toString();
                    if (!TextUtils.isEmpty(price) && !price.equals(getString(R.string.novalue))) {
                        priceEdit.setText(price);
                        priceEdit.setSelection(price.length());
                    }
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Sends the order in the background with the total passed at construction; the result is
     * always null.
     */
    public class SubmitOrderTask extends com.lorvario.task.BaseAsyncTask {

        private double totalPrice;
        private int orderType;

        public SubmitOrderTask(double totalPrice) {
            this.totalPrice = totalPrice;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return submitOrder((String[]) params);
        }

        protected String submitOrder(String... params) {
            // map the exchange type to the order type code sent with the order
            if ("4042".equals(exchType)) {
                orderType = 1;
            } else if ("4043".equals(exchType)) {
                orderType = 2;
            } else if ("4044".equals(exchType)) {
                orderType = 3;
            } else {
                orderType = 0;
            }

            // Exceptions from createOrder are printed and swallowed, and null is returned either
            // way, so the result cannot tell success from failure.
            try {
                AppUtils.logMessage(Log.VERBOSE, "SubmitOrderCreateInfoTask--->tol_price = " + totalPrice);
                // Price and amount are read from the shared fields at run time, so a later edit
                // before the task runs changes what is sent.
                UpGoldApi.getInstance().createOrder(String.valueOf(getCurrentUserId()),
                        String.valueOf(orderType),
                        com.lorvario.util.config.UpGoldPrefs.getUserAccount(getActivityContext()),
                        com.lorvario.util.config.UpGoldPrefs.getUserName(getActivityContext()), marketInfo.code, marketInfo.name, priceText, amountText,
                        String.valueOf(totalPrice));
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

    }

    /**
     * Checks that price and amount are present, then opens the close or open confirmation dialog;
     * each dialog is created on first use and reused.
     */
    class ActionClickListener extends BaseClickListener {
        final UPGoldBuyActivity buyActivity = UPGoldBuyActivity.this;

        private ActionClickListener() {
        }

        @Override
        public void onViewClick(View v) {

            priceText = priceEdit.getText().toString().trim();
            amountText = amountEdit.getText().toString().trim();

            // Empty fields stop here with a toast; non-empty text still goes through parseDouble
            // and parseInt below.
            if (TextUtils.isEmpty(priceText)) {
                AppUtils.showShortToast("请输入交易价格", getActivityContext());
                return;
            }

            if (TextUtils.isEmpty(amountText)) {
                AppUtils.showShortToast("请输入手数", getActivityContext());
                return;
            }

            switch (v.getId()) {
                case R.id.tv_close:
                    if (closeDialog == null) {
                        closeDialog = new CloseOrderDialog(this, UPGoldBuyActivity.this);
                    }

                    // A second tap while the dialog is already showing does nothing.
                    if (!closeDialog.isShowing()) {
                        closeDialog.showHoldInfo(holdInfo, Double.parseDouble(priceText),
                                Integer.parseInt(amountText), marketInfo.poundageRatio);
                    }

                    break;
                case R.id.tv_open_rise:
                // Both open buttons share one dialog; exchType passed in tells it the direction.
                case R.id.tv_open_sell:
                    if (openDialog == null) {
                        openDialog = new OpenOrderDialog(this, UPGoldBuyActivity.this);
                    }

                    if (!openDialog.isShowing()) {
                        openDialog.showOrder(marketInfo.code, exchType,
                                Double.parseDouble(priceText), Integer.parseInt(amountText),
                                marketInfo.poundageRatio, marketInfo.marginRatio);
                    }

                    break;

                default:
                    break;
            }
        }

    }

    // type 0: all, 1: half, 2: one third of the maximum amount
    private void setAmountByRatio(int type) {

        // A negative cap leaves the field unchanged.
        if (maxBuyAmount < 0) {
            return;
        }

        AppUtils.logMessage(Log.VERBOSE, "selected all is " + maxBuyAmount);

        switch (type) {
            case 0:
                amountEdit.setText(String.valueOf(maxBuyAmount));
                amountEdit.setSelection(String.valueOf(maxBuyAmount).length());
                break;
            case 1:
                if (maxBuyAmount == 0) {
                    amountEdit.setText("0");
                    amountEdit.setSelection("0".length());
                } else {
                    // Integer division with a floor of 1, for example cap 5 gives 2 lots and cap 1
                    // still gives 1.
                    int halfVolume = Math.max(maxBuyAmount / 2, 1);
                    halfVolume = halfVolume - halfVolume % 1;
                    amountEdit.setText(String.valueOf(halfVolume));
                    amountEdit.setSelection(String.valueOf(halfVolume).length());
                }
                break;
            case 2:
                if (maxBuyAmount == 0) {
                    amountEdit.setText("0");
                    amountEdit.setSelection("0".length());
                } else {
                    // Same rounding as the half case: cap 7 gives 2 and cap 2 gives max(0, 1) = 1.
                    int oneThirdVolume = Math.max(maxBuyAmount / 3, 1);
                    oneThirdVolume = oneThirdVolume - oneThirdVolume % 1;
                    amountEdit.setText(String.valueOf(oneThirdVolume));
                    amountEdit.setSelection(String.valueOf(oneThirdVolume).length());
                }
                break;
            default:
                break;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // quoteRefresher is null when onCreate returned early, so no timer starts; otherwise it
        // runs from each resume until the matching onPause.
        if (quoteRefresher != null) {
            quoteRefresher.start(getActivityContext(), refreshTask);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (quoteRefresher != null) {
            quoteRefresher.stop();
        }

        try {
            // Pending posts are cleared only when the activity is finishing, so a plain pause
            // keeps a queued BuyInitRunnable; any exception here is ignored.
            if (isFinishing() && handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
        } catch (Exception e) {
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // shutdown ends the timer for good, unlike the stop call in onPause.
        if (quoteRefresher != null) {
            quoteRefresher.shutdown();
        }

        // Showing dialogs are dismissed here because a dialog left on screen when its activity is
        // destroyed raises a leaked-window error.
        if (closeDialog != null && closeDialog.isShowing()) {
            closeDialog.dismiss();
        }

        if (openDialog != null && openDialog.isShowing()) {
            openDialog.dismiss();
        }
    }

    // hides the loading view after every third response
    final void countResponse() {
        // For example three calls take the counter through 1, 2 and 3, then it resets and the
        // dialog is hidden.
        pendingResponses++;

        if (requestLimit == pendingResponses) {
            pendingResponses = 0;
            dismissProgressDialog();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onRefresh() {
        showProgressDialog();
        requestMarketQuote();
    }

    final void requestMarketQuote() {

        if (getMarketInfo() == null) {
            pendingResponses = requestLimit;
            countResponse();
            return;
        }
        // The market's setCode string is parsed to a short for the request, and the reply goes to
        // BuyQuoteCallback.
        UPMarketParam p = new UPMarketParam(Short.parseShort(getMarketInfo().setCode), getMarketInfo().code);
        UPMarketManager.requestStockHq(getActivityContext(), p, new BuyQuoteCallback(this));
    }

}
