/*
 * Each resume starts four trade SDK queries (balance, holdings, pending orders, product info),
 * each answered by its own callback class. onRequestFinished counts the answers and acts only on
 * the fourth: it shows the total, reports the error held in pendingTarget and pendingType, and
 * requests quotes for the holdings listed in holdInfos.
 */
package com.lorvario.upgold;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.trade.support.TradePrefs;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;
import com.lorvario.upgold.adapter.HoldInfoAdapter;
import com.lorvario.upgold.helper.GoldTradeUtils;
import com.lorvario.util.AppUtils;
import com.velrodor.sdk.market.UPMarketData;
import com.velrodor.sdk.market.UPMarketManager;
import com.velrodor.sdk.market.UPMarketParam;
import com.velrodor.tradesdk.UPGoldTradeManager;
import com.velrodor.tradesdk.moudle.UPGoldCurrBal;
import com.velrodor.tradesdk.moudle.UPGoldHoldInfo;
import com.velrodor.tradesdk.moudle.UPGoldMarketInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 我的黄金资产
 * The account's balance, its holdings priced at the latest quote, whether orders are pending,
 * and a quick close of a holding. The first error of a round is shown once all its requests have answered.
 */
public class UPGoldMyAssetsActivity extends TJRBaseActionBarSwipeBackActivity {
    /**
     * Must equal the number of queries loadAssets starts; with more, the round's final step never
     * runs, with fewer it runs early.
     */
    private static final int REQUESTS = 4;

    TextView canUseText, posMarginText, exchFrozenText, orderAmtText;
    private TextView totalAssetsText;
    double holdValue, cashValue, frozenValue;
    UPGoldCurrBal currBalance;
    HoldInfoAdapter assetAdapter;
    /**
     * Read by onRequestFinished to build the quote request; an entry is quoted only if its proCode
     * has saved market info.
     */
    ArrayList<UPGoldHoldInfo> holdInfos = new ArrayList<UPGoldHoldInfo>();
    ArrayList<UPMarketData> marketDatas = new ArrayList<UPMarketData>();
    Map<String, Double> priceMap = new HashMap<String, Double>();
    /**
     * Error message and code handed to GoldTradeUtils.handleError when the round ends; a non-empty
     * pendingTarget means an error was recorded.
     */
    String pendingTarget;
    int pendingType;
    private int finished;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.upgold_activity_my_assets);
        actionBar.setTitle("我的资产");
        totalAssetsText = (TextView) findViewById(R.id.tvTotalAssets);
        canUseText = (TextView) findViewById(R.id.tvCanUse);
        posMarginText = (TextView) findViewById(R.id.tvPosMargin);
        exchFrozenText = (TextView) findViewById(R.id.tvExchFrozen);
        orderAmtText = (TextView) findViewById(R.id.tvOrderAmt);
        assetAdapter = new HoldInfoAdapter(this);
        assetAdapter.setOnQuickCloseListener(new QuickClosePositionListener(this));
        ((ListView) findViewById(R.id.lvHold)).setAdapter(assetAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so returning from a trade screen shows fresh figures.
        loadAssets();
    }

    private void loadAssets() {
        // Resets the counter and the stored error so a new round neither finishes early nor
        // repeats an old error.
        finished = 0;
        pendingTarget = null;
        // The progress dialog stays until all four answers have arrived.
        showProgressDialog();
        UPGoldTradeManager manager = UPGoldTradeManager.getTradeManager(this);
        manager.upGoldQueryCurrBal(new AssetBalanceCallback(this));
        manager.upGoldQueryCurrHold(0, new HoldListCallback(this));
        manager.upGoldQueryCurrOrder(20, 1, new MyAssetsEntrustCallback(this));
        manager.upGoldQueryGoldInfo(new MyAssetsMarketInfoCallback(this));
    }

    /**
     * Counts the answers of a round; the last one shows the total assets (balance and floating
     * profit, kept for the trade tab), the first error, and asks for the held products' quotes.
     */
    final void onRequestFinished() {
        // Returns until the fourth answer; a callback reporting twice in one round would end it
        // early.
        if (++finished != REQUESTS) {
            return;
        }
        dismissProgressDialog();
        if (currBalance != null) {
            // Total is balance plus floating profit, e.g. curBal 10000 and floatSurplus -250 give
            // 9750; it is skipped when no balance arrived.
            double total = currBalance.curBal + currBalance.floatSurplus;
            totalAssetsText.setText(AppUtils.formatAmountCompact(total));
            TradePrefs.saveUpgoldTotalAssets(this, String.valueOf(total));
        }
        if (!TextUtils.isEmpty(pendingTarget)) {
            GoldTradeUtils.handleError(this, pendingType, pendingTarget);
        }
        UPMarketParam param = new UPMarketParam();
        for (UPGoldHoldInfo hold : holdInfos) {
            // Holdings whose product info was never saved are left out of the quote request.
            UPGoldMarketInfo market = com.lorvario.util.config.UpGoldPrefs.getMarketInfo(this, hold.proCode);
            if (market != null) {
                param.add(Short.parseShort(market.setCode), market.code);
            }
        }
        if (param.size() > 0) {
            // The quote's answer comes after the round; it only prices the holdings.
            UPMarketManager.requestStockHq(getApp(), param, new AssetQuoteCallback(this));
        }
    }
}
