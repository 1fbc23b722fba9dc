/*
 * Drives the trade home screen against a faked backend that serves the index reply (products,
 * balance, login state, trading-day notice) and the price quotes. openHome stores both, opens the
 * activity with no extras, and waits until the previous close shows decimals, which means the
 * quote has been applied. The tests walk the buy and sell buttons through the product-list dialog
 * into the order dialog. They then place an order, follow a short balance to the balance screen
 * and a lost login to the web login page, and check that the chart tabs scroll into view on a
 * small screen.
 */
package com.lorvario.weipan;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshCustomScrollView;
import com.lorvario.R;
import com.lorvario.social.util.BaseClickListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The weipan home, opened as the trade tab and the circle's chat header open it (no extras). */
@RunWith(RobolectricTestRunner.class)
public class WeipanHomeActivityTest extends WeipanTestBase {
    /**
     * A JSON fragment, not an object: callers splice it between braces with the balance, login and
     * openDay fields. The AG list holds products 11 and 12 in that order, while CU has a name but
     * no products.
     */
    private static final String PRODUCTS = "\"product\":{\"names\":[{\"fdm\":\"AG\",\"jc\":\"白银\",\"title\":\"白银T+D\"},"
            + "{\"fdm\":\"CU\",\"jc\":\"铜\",\"title\":\"铜\"}],"
            + "\"products\":{\"AG\":[{\"productId\":11,\"name\":\"kg白银\",\"spec\":\"\",\"weight\":1,\"price\":8,\"fee\":0.8,\"plRatio\":0.5,\"contract\":\"AG1\",\"num\":1},"
            + "{\"productId\":12,\"name\":\"kg白银\",\"spec\":\"\",\"weight\":10,\"price\":80,\"fee\":8,\"plRatio\":0.5,\"contract\":\"AG10\",\"num\":1}]}}";
    /**
     * The AG quote is keyed by its fdm. zrsp is shown as the previous close, zjcj as the current
     * price, and rate as a signed percent.
     */
    private static final String PRICES = "{\"AG\":{\"fdm\":\"AG\",\"zrsp\":4000,\"jrkp\":4010,\"zjcj\":4050.5,\"zgcj\":4060,\"zdcj\":3990,\"amt\":50.5,\"rate\":1.26},"
            + "\"riseDown_AG\":{\"rise\":30,\"down\":70}}";

    private WeipanHomeActivity openHome(String index) throws Exception {
        backend.put(GG + "/home/index.do", ok(index));
        backend.put(GG + "/market/goods_now/get.do", ok(PRICES));
        final WeipanHomeActivity a = open(WeipanHomeActivity.class, new Intent());
        // tvZrsp only gains a decimal point once the price reply is formatted, so this wait covers
        // both the index and the quote requests.
        waitUntil(() -> text(a, R.id.tvZrsp).contains("."));
        return a;
    }

    @Test
    public void showsTheProductQuoteAndBuysOneLot() throws Exception {
        WeipanHomeActivity a = openHome("{" + PRODUCTS + ",\"balance\":100.5,\"login\":true,"
                + "\"openDay\":{\"isOpenDay\":false,\"msg\":\"周末休市\"}}");
        assertEquals("白银T+D", text(a, R.id.tvTitle));
        // 4050.5 from zjcj is padded to two decimals, and rate 1.26 gains a leading plus sign.
        assertEquals("4050.50", text(a, R.id.tvCurrPrice));
        assertEquals("+1.26%", text(a, R.id.tvRate));
        assertEquals("4000.00", text(a, R.id.tvZrsp));
        assertEquals("周末休市", text(a, R.id.tvHoliday));
        assertEquals("100.50", text(a, R.id.tvTotalAssets));
        assertEquals("42", request("/home/index.do").params.get("userId"));
        // The quote request lists every fdm from the index's names, in order, joined with commas.
        assertEquals("AG,CU", request("/market/goods_now/get.do").params.get("fdms"));

        // 看多: the product list, then the order dialog for the second product.
        a.findViewById(R.id.btnBuy).performClick();
        Dialog select = ShadowDialog.getLatestDialog();
        ListView products = (ListView) select.findViewById(R.id.productList);
        assertEquals(2, products.getAdapter().getCount());
        // Position 0 in the product dialog is the first AG product, productId 11, as the create
        // request below confirms.
        shadowOf(products).performItemClick(0);
        Dialog order = ShadowDialog.getLatestDialog();
        assertEquals("看多", text(order.getWindow().getDecorView(), R.id.tvTitle));
        // 8.80 is the product's price 8 plus its fee 0.8.
        assertEquals("支付8.80元", text(order.getWindow().getDecorView(), R.id.btnBuy));
        // The dialog scrolls, so its product-switch arrows keep a height on this small screen.
        ShadowLooper.idleMainLooper();
        // Heights are only set after a layout pass, which the idle above lets run.
        assertTrue(order.findViewById(R.id.ivChangeProductLeft).getHeight() > 0);
        assertTrue(order.findViewById(R.id.ivChangeProductRight).getHeight() > 0);

        backend.put(GG + "/order/create.do", "{\"code\":200,\"msg\":\"ok\",\"data\":{\"orderId\":901,\"count\":1,"
                + "\"productAllName\":\"1kg白银\",\"orderNum\":\"看多\"}}");
        backend.put(GG + "/userinfo/balance.do", "{\"code\":200,\"data\":{\"money\":91.7}}");
        order.findViewById(R.id.btnBuy).performClick();
        // After a successful order the screen fetches the balance again. tvTotalAssets switching
        // from 100.50 to 91.70 marks that both calls have finished.
        waitUntil(() -> "91.70".equals(text(a, R.id.tvTotalAssets)));
        assertEquals("11", request("/order/create.do").params.get("productId"));
        // type 2 is the value sent on the 看多 path.
        assertEquals("2", request("/order/create.do").params.get("type"));
        assertEquals("1", request("/order/create.do").params.get("sl"));
        // The success dialog is kept in a field, so a non-null value shows the create reply was
        // taken as a success.
        assertNotNull(a.orderSuccessDialog);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void theChartTabsScrollIntoReachInsideThePullToRefreshView() throws Exception {
        // isOpenDay is true with no msg, since this test only needs the layout loaded.
        WeipanHomeActivity a = openHome("{" + PRODUCTS + ",\"balance\":100.5,\"login\":true,\"openDay\":{\"isOpenDay\":true}}");
        ShadowLooper.idleMainLooper();
        View min5 = a.findViewById(R.id.tvKlineMin5);
        assertTrue(min5.getHeight() > 0);
        ScrollView scroll = ((PullToRefreshCustomScrollView) a.findViewById(R.id.sv)).getRefreshableView();
        // The tab's grandparent is the ScrollView inside the pull-to-refresh wrapper, so scrolling
        // that view is what brings the tab on screen.
        assertSame(scroll, min5.getParent().getParent());
        Rect onScreen = new Rect();
        // At the configured 360x640 size the tab starts below the visible area.
        assertTrue(!min5.getGlobalVisibleRect(onScreen));
        scroll.scrollTo(0, min5.getTop());
        ShadowLooper.idleMainLooper();
        assertTrue(min5.getGlobalVisibleRect(onScreen) && onScreen.height() > 0);
        min5.performClick();
        assertTrue(min5.isSelected());
    }

    @Test
    public void aShortBalanceLeadsToRechargeAndAGuestToLogin() throws Exception {
        WeipanHomeActivity a = openHome("{" + PRODUCTS + ",\"balance\":5,\"login\":true,\"openDay\":{\"isOpenDay\":false}}");
        a.findViewById(R.id.btnSell).performClick();
        shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.productList)).performItemClick(0);
        Dialog order = ShadowDialog.getLatestDialog();
        assertEquals("看空", text(order.getWindow().getDecorView(), R.id.tvTitle));
        // The first product costs 8 + 0.8 = 8.80 against a balance of 5. The button switches to
        // the recharge prompt, and its click opens the balance screen instead of ordering.
        assertEquals("余额不足,去充值", text(order.getWindow().getDecorView(), R.id.btnBuy));
        order.findViewById(R.id.btnBuy).performClick();
        Intent recharge = shadowOf(a).getNextStartedActivity();
        assertEquals(WeipanAccountBalanceActivity.class.getName(), recharge.getComponent().getClassName());
        assertEquals(5.0, recharge.getDoubleExtra("weipan_balance", 0), 0.001);
        // No tx_status from the home: the balance screen offers the recharge only.
        WeipanAccountBalanceActivity balance = open(WeipanAccountBalanceActivity.class, recharge);
        assertEquals(View.VISIBLE, balance.findViewById(R.id.btnRecharge).getVisibility());
        assertEquals(View.GONE, balance.findViewById(R.id.btnWithdraw).getVisibility());

        // The server no longer counts the token as signed in: buying asks for the weipan login page.
        backend.put(GG + "/home/index.do", ok("{" + PRODUCTS + ",\"login\":false,\"openDay\":{\"isOpenDay\":false}}"));
        // Advances the main looper a second so work queued by the earlier taps runs before the
        // index is reloaded.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // Asks for the index again so the login:false reply is applied to the open screen.
        a.startWeipanHomeIndexTask(false);
        // The new reply has no balance, and the assets text turning empty marks the reload as
        // applied.
        waitUntil(() -> "".equals(text(a, R.id.tvTotalAssets)));
        Thread.sleep(BaseClickListener.MIN_CLICK_INTERVAL); // a second tap within half a second is dropped
        a.findViewById(R.id.btnBuy).performClick();
        Intent login = shadowOf(a).getNextStartedActivity();
        assertEquals(WeipanWebViewActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(3, login.getIntExtra("type", 0));
    }
}
