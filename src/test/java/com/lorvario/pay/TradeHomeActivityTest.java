/*
 * Checks the trade home screen's broker list loaded from intoTradeAccount, and the refusal path.
 * It keeps its own Backend lifecycle and inline polling loops instead of PayScreenTest's helpers.
 * A row's add button must open the web screen with that broker's regUrl.
 */
package com.lorvario.pay;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvario.MainApplication;
import com.lorvario.R;
import com.lorvario.http.model.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

import static com.lorvario.Requests.first;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The trade home, opened as TradeClauseChecker opens it once the trade agreement is accepted. */
@RunWith(RobolectricTestRunner.class)
public class TradeHomeActivityTest {
    /**
     * The path the account list is served on; each test registers intoTradeAccount against it.
     */
    private static final String PATH = "/pay.service.example/tjrpaysys/tradeAccount.do";
    private Backend backend;

    @Before
    public void setUp() {
        backend = Backend.start();
        System.setProperty("lorvario.backend", backend.baseUrl());
        User user = new User();
        user.setUserId(42L);
        ((MainApplication) RuntimeEnvironment.getApplication()).setCurrentUser(user);
    }

    @After
    public void tearDown() {
        System.clearProperty("lorvario.backend");
        backend.stop();
    }

    @Test
    public void listsBrokersAndOpensAccountPage() throws Exception {
        // The second broker has an empty brief and no tradeLabel, so its row must render without
        // them.
        backend.put(PATH, "intoTradeAccount", "{\"success\":true,\"tradeList\":["
                + "{\"tradeId\":1,\"tradeName\":\"新时代证券\",\"brief\":\"佣金万三\",\"regUrl\":\"https://reg.example/xsd\",\"tradeLabel\":\"快速,安全\"},"
                + "{\"tradeId\":2,\"tradeName\":\"华泰证券\",\"brief\":\"\",\"regUrl\":\"https://reg.example/ht\"}]}");
        TradeHomeActivity a = Robolectric.buildActivity(TradeHomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TradeHomeActivity.class)).setup().get();
        ListView list = (ListView) a.findViewById(R.id.lvTrade);
        // Polls at most 50 rounds of 100 ms until rows appear. The loop asserts nothing itself, so
        // the count is checked after it and a timeout shows up as a count mismatch.
        for (int i = 0; i < 50 && list.getAdapter().getCount() == 0; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("42", first(backend, "intoTradeAccount").params.get("userId"));
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("华泰证券", ((TextView) row.findViewById(R.id.tvName)).getText().toString());
        // A row rendered detached, with a null convertView, still has its add button wired, so
        // getView must bind the listener; the button, not a row click, starts the web screen.
        row.findViewById(R.id.btnAdd).performClick();
        Intent web = shadowOf(a).getNextStartedActivity();
        // The web screen is matched by its class-name string, and its "urls" extra must be that
        // row's regUrl.
        assertEquals("com.lorvario.web.CommonWebViewActivity", web.getComponent().getClassName());
        assertEquals("https://reg.example/ht", web.getStringExtra("urls"));
    }

    @Test
    public void showsServerMessageWhenRefused() throws Exception {
        backend.put(PATH, "intoTradeAccount", "{\"success\":false,\"msg\":\"请先登录\"}");
        TradeHomeActivity a = Robolectric.buildActivity(TradeHomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TradeHomeActivity.class)).setup().get();
        // Waits for any toast at all, then checks its text; on refusal the list must stay empty.
        for (int i = 0; i < 50 && org.robolectric.shadows.ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("请先登录", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((ListView) a.findViewById(R.id.lvTrade)).getAdapter().getCount());
    }
}
