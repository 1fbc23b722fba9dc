/*
 * Exercises the gold account screens against a TafServer, each test starting logged in to the gold
 * account. Tests fill the shared queries map with replies keyed by command, build a screen with
 * Robolectric and wait for its lists and texts to reflect those replies. One test covers the
 * account menu, my assets and its holdings list. The other sends a transfer in, reads back the
 * decrypted request, then opens today's transfers.
 */
package com.lorvario.upgold;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvario.MainApplication;
import com.lorvario.R;
import com.lorvario.http.model.User;
import com.lorvario.trade.support.TradePrefs;
import com.tormetra.jce.codec.JceStruct;
import com.tormetra.protocol.Trade.CommQueryTradeRsp;
import com.tormetra.protocol.Trade.GoldCurrBalRsp;
import com.tormetra.protocol.Trade.GoldCurrExchBalInfo;
import com.tormetra.protocol.Trade.GoldCurrExchBalRsp;
import com.tormetra.protocol.Trade.GoldCurrOrderInfo;
import com.tormetra.protocol.Trade.GoldCurrOrderRsp;
import com.tormetra.protocol.Trade.GoldExchBalReq;
import com.tormetra.protocol.Trade.GoldExchBalRsp;
import com.tormetra.protocol.Trade.GoldHoldInfo;
import com.tormetra.protocol.Trade.GoldHoldRsp;
import com.tormetra.protocol.Trade.UserBaseInfoReq;
import com.tormetra.wup.WupPacket;
import com.velrodor.tradesdk.moudle.UPGoldHoldInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import taf.TafServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The gold account behind the login: its menu, my assets (balance, holdings, pending orders),
 * funds in and out, and today's transfers.
 */
@RunWith(RobolectricTestRunner.class)
public class UPGoldAccountActivityTest {
    private TafServer taf;
    /**
     * Shared with the query handler registered in setUp. Tests put their replies here afterwards,
     * since the handler reads the map on each call.
     */
    private final Map<Integer, JceStruct> queries = new HashMap<Integer, JceStruct>();

    @Before
    public void setUp() throws Exception {
        taf = TafServer.start();
        System.setProperty("lorvario.taf", taf.baseUrl());
        ((MainApplication) RuntimeEnvironment.getApplication()).setCurrentUser(new User(42L, "老王"));
        UPGoldHomeActivityTest.serveProducts(taf);
        // Builds the gold home once, with the products just served, before the account is logged
        // in.
        Robolectric.buildActivity(UPGoldHomeActivity.class).setup();
        GoldTrade.login(RuntimeEnvironment.getApplication(), taf);
        GoldTrade.serve(taf, "query", queries);
    }

    @After
    public void tearDown() {
        System.clearProperty("lorvario.taf");
        taf.stop();
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheAssetsHoldingsAndPendingOrders() throws Exception {
        // One holding with both a long side (2 lots at 270) and a short side (1 lot at 280). The
        // list shows one row per side, hence the count of 2 awaited below.
        GoldHoldInfo hold = new GoldHoldInfo();
        hold.proCode = "AU(T+D)";
        hold.lAmt = 2;
        hold.canUseLong = 2;
        hold.lOpenPri = 270;
        hold.lPosiPri = 270;
        hold.sAmt = 1;
        hold.canUseShort = 1;
        hold.sOpenPri = 280;
        hold.sPosiPri = 280;
        // The reply from which the screen shows 30,000.00 as usable and 51,500.00 as the total.
        queries.put(5063, new GoldCurrBalRsp(new CommQueryTradeRsp(0, ""), "80001234", 50000, 30000, 18000, 0, 1500, 200, 0, 30000));
        queries.put(5065, new GoldHoldRsp(new CommQueryTradeRsp(0, ""), new GoldHoldInfo[] {hold}));
        queries.put(5067, new GoldCurrOrderRsp(new CommQueryTradeRsp(0, ""), new GoldCurrOrderInfo[] {
                new GoldCurrOrderInfo("20170301", "093000", "4041", "AU(T+D)", 1, 275, 1, "o", "0", "A1")}));

        UPGoldAccountActivity account = Robolectric.buildActivity(UPGoldAccountActivity.class).setup().get();
        assertEquals("80001234", text(account, R.id.tvExchAccount));
        account.findViewById(R.id.llMyAssets).performClick();
        // Only checks which screen the menu starts. My assets is then built on its own, without
        // that intent.
        assertEquals(UPGoldMyAssetsActivity.class.getName(), shadowOf(account).getNextStartedActivity().getComponent().getClassName());

        final UPGoldMyAssetsActivity assets = Robolectric.buildActivity(UPGoldMyAssetsActivity.class).setup().get();
        final ListView holds = (ListView) assets.findViewById(R.id.lvHold);
        // Waits for both the holdings rows and the total, since they come from separate replies.
        UPGoldHomeActivityTest.waitUntil(() -> holds.getAdapter().getCount() == 2 && !"".equals(text(assets, R.id.tvTotalAssets)));
        assertEquals("30,000.00", text(assets, R.id.tvCanUse));
        assertEquals("51,500.00", text(assets, R.id.tvTotalAssets));
        // The total is also stored as a plain double string without grouping, which the trade tab
        // reads.
        assertEquals("the trade tab shows the gold account's total", "51500.0", TradePrefs.getUpgoldTotalAssets(assets));
        // Visible because the 5067 reply carries one pending order.
        assertEquals(android.view.View.VISIBLE, assets.findViewById(R.id.tvOrderAmt).getVisibility());
        UPGoldHoldInfo first = (UPGoldHoldInfo) holds.getAdapter().getItem(0);
        // Row 0 is the long side: type 1, with amount 2 from lAmt. Row 1 takes its average price
        // of 280 from the short side's open price.
        assertEquals("the long side first", 1, first.type);
        assertEquals(2, first.holdAmt);
        UPGoldHoldInfo second = (UPGoldHoldInfo) holds.getAdapter().getItem(1);
        assertEquals(280, second.openAvePri, 0);
    }

    @Test
    public void movesMoneyInAndListsTodaysTransfers() throws Exception {
        // Here the last amount, 25000, differs from the second, 30000. The 可转出 text awaited below
        // shows 25,000.00, so it is the last amount that sets what can be taken out.
        queries.put(5063, new GoldCurrBalRsp(new CommQueryTradeRsp(0, ""), "80001234", 50000, 30000, 0, 0, 0, 0, 0, 25000));
        // Two transfers of today, 1000 and 500, which the transfers list awaits at the end.
        queries.put(5095, new GoldCurrExchBalRsp(new CommQueryTradeRsp(0, ""), new GoldCurrExchBalInfo[] {
                new GoldCurrExchBalInfo("20170301", "1", 1000, "1", "20170301", ""),
                new GoldCurrExchBalInfo("20170301", "2", 500, "1", "20170301", "")}));
        Map<Integer, JceStruct> trades = new HashMap<Integer, JceStruct>();
        trades.put(5091, new GoldExchBalRsp(new CommQueryTradeRsp(0, "")));
        // Trade calls get their own handler and map, separate from the queries.
        GoldTrade.serve(taf, "trade", trades);

        final UPGoldTurnoverIOActivity io = Robolectric.buildActivity(UPGoldTurnoverIOActivity.class).setup().get();
        UPGoldHomeActivityTest.waitUntil(() -> "可转出 25,000.00".equals(text(io, R.id.tvCanGet)));
        ((TextView) io.findViewById(R.id.etFundPwd)).setText("888888");
        io.findViewById(R.id.tvTurnConfirm).performClick();
        assertEquals("no amount, nothing sent", "请输入转账金额", ShadowToast.getTextOfLatestToast());
        ((TextView) io.findViewById(R.id.etTurnAmount)).setText("1000");
        io.findViewById(R.id.tvTurnConfirm).performClick();
        UPGoldHomeActivityTest.waitUntil(() -> "转账成功".equals(ShadowToast.getTextOfLatestToast()));
        WupPacket sent = null;
        // Keeps the last trade call. After this single transfer, it is the one the confirm sent.
        for (WupPacket call : taf.calls()) {
            if ("trade".equals(call.getFuncName())) {
                sent = call;
            }
        }
        assertNotNull(sent);
        assertEquals(5091, sent.get("reqbase", new UserBaseInfoReq()).cmd);
        GoldExchBalReq body = GoldTrade.body(sent, new GoldExchBalReq());
        // A transfer of 1000 in is sent as accWay "1" with exchBal 1000.
        assertEquals("1", body.accWay);
        assertEquals(1000, body.exchBal, 0);

        final UPGoldCurrTransferActivity transfers = Robolectric.buildActivity(UPGoldCurrTransferActivity.class).setup().get();
        // waitUntil's idle runs only tasks already due. The looper's clock is therefore moved on
        // 500 ms so anything the screen posted with a delay runs before the count is polled.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        UPGoldHomeActivityTest.waitUntil(() -> transfers.adapter.getCount() == 2);
    }
}
