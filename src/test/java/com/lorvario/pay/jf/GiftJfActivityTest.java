/*
 * Tests the points page, which loads the balance, the gift grid and a prompt from one intoMyJfPage
 * request. The test sets up its own backend and signed-in user instead of using the shared base
 * class. It polls the main looper by hand, because the answers arrive from another thread. Tapping
 * a gift sends doExChangeByJf and then reloads the page. The stubbed reload has a lower balance
 * and gift C1_1 at zero remaining, and the status text, colour and icon change with it. The
 * history row opens LuckyHistoryListActivity with type 1.
 */
package com.lorvario.pay.jf;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvario.MainApplication;
import com.lorvario.R;
import com.lorvario.http.model.User;
import com.lorvario.pay.lucky.LuckyHistoryListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

import static com.lorvario.Requests.first;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The points page, opened as HomeAccountFragment opens it (no extras). */
@RunWith(RobolectricTestRunner.class)
public class GiftJfActivityTest {
    /**
     * A fresh backend is started for each test and stopped in tearDown.
     */
    private Backend backend;

    @Before
    public void setUp() {
        // The system property points the app at this backend, so it must be set before the
        // activity is built and sends its first request.
        backend = Backend.start();
        System.setProperty("lorvario.backend", backend.baseUrl());
        User user = new User();
        // The signed-in user's id is what the page sends as userId, so intoMyJfPage should carry
        // 42.
        user.setUserId(42L);
        ((MainApplication) RuntimeEnvironment.getApplication()).setCurrentUser(user);
    }

    @After
    public void tearDown() {
        // The property is cleared before the backend stops, so no later test reaches a stopped
        // server.
        System.clearProperty("lorvario.backend");
        backend.stop();
    }

    @Test
    public void showsBalanceAndGiftsExchangesTheLastGiftAndOpensHistory() throws Exception {
        // The second gift has an empty jf value; it still takes a grid cell, so the grid shows two
        // gifts.
        backend.put("/pay.service.example/tjrpaysys/myJf.do", "intoMyJfPage", "{\"success\":true,\"myJf\":{\"curjf\":12.5},"
                + "\"giftList\":[{\"giftNo\":\"C1_1\",\"name\":\"话费\",\"jf\":\"100\",\"remain\":3},"
                + "{\"giftNo\":\"C1_2\",\"name\":\"流量\",\"jf\":\"\"}],\"prompt\":\"每日签到得积分\"}");
        GiftJfActivity a = Robolectric.buildActivity(GiftJfActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GiftJfActivity.class)).setup().get();
        GridView grid = (GridView) a.findViewById(R.id.gvList);
        // Polls up to 50 times at 100 ms, about five seconds, and idles the main looper each time
        // so posted responses get handled.
        for (int i = 0; i < 50 && grid.getAdapter().getCount() == 0; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("42", first(backend, "intoMyJfPage").params.get("userId"));
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("流量", ((TextView) grid.getAdapter().getView(1, null, grid).findViewById(R.id.tvName)).getText().toString());
        TextView status = (TextView) a.findViewById(R.id.tvIsShow);
        // The balance 12.5 is shown with two decimals, as 12.50.
        assertEquals("积分: 12.50", status.getText().toString());
        // In this first state, gift C1_1 has 3 remaining and the status uses the blue colour.
        assertEquals(a.getResources().getColor(R.color.c00a1f2), status.getCurrentTextColor());
        assertEquals("每日签到得积分", ((TextView) a.findViewById(R.id.tvPrompt)).getText().toString());

        backend.put("/pay.service.example/tjrpaysys/doExChangeByJf.do", "doExChangeByJf", "{\"success\":true,\"msg\":\"兑换成功\"}");
        // The exchange takes the last gift in stock: the reload shows no gift to take.
        backend.put("/pay.service.example/tjrpaysys/myJf.do", "intoMyJfPage", "{\"success\":true,\"myJf\":{\"curjf\":2.5},"
                + "\"giftList\":[{\"giftNo\":\"C1_1\",\"name\":\"话费\",\"jf\":\"100\",\"remain\":0}]}");
        // A row view built fresh from the adapter still carries its click handler, and clicking it
        // sends the exchange for gift C1_1.
        grid.getAdapter().getView(0, null, grid).performClick();
        // The loop waits on the reloaded balance, which appears only after the exchange has
        // finished and the page has been fetched again.
        for (int i = 0; i < 50 && !"积分: 2.50".equals(status.getText().toString()); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
        assertEquals("C1_1", first(backend, "doExChangeByJf").params.get("giftNo"));
        assertEquals("积分: 2.50", status.getText().toString());
        // With the reloaded data the status turns grey; the only gift, C1_1, now has 0 remaining.
        assertEquals(a.getResources().getColor(R.color.cb2b2b2), status.getCurrentTextColor());
        // The icon is checked by the resource it was created from, since the drawable objects
        // cannot be compared directly.
        assertEquals(R.drawable.ic_circle_is_show_no,
                shadowOf(((ImageView) a.findViewById(R.id.ivIsShowLogo)).getDrawable()).getCreatedFromResId());

        a.findViewById(R.id.lljfHis).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(LuckyHistoryListActivity.class.getName(), next.getComponent().getClassName());
        // The history row passes type 1, and -1 as the default shows that the extra was actually
        // set.
        assertEquals(1, next.getIntExtra("type", -1));
    }
}
