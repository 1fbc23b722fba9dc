/*
 * Checks the bean mall screen under Robolectric with PayScreenTest's fake backend. The stubbed
 * intoMallHome answer fills the grid and the header. cell() renders a grid cell whose button is
 * clicked, and the clicks lead to a web page, a toast, or the box dialog that calls mallOpen. The
 * mallOpen stub is put after the dialog opens but before its open button is pressed. A second
 * intoMallHome request counts as the reload after the dialog closes.
 */
package com.lorvario.pay.mall;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.pay.PayScreenTest;
import com.lorvario.web.CommonWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.lorvario.Requests.count;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The bean mall: its boxes, a box the beans do not reach, and opening one that they do. */
@RunWith(RobolectricTestRunner.class)
public class LorvaRioDouMallActivityTest extends PayScreenTest {
    /**
     * 120 beans reach the 50-bean box but not the 500-bean one; updateTime is yyyyMMddHHmmss.
     */
    private static final String HOME = "{\"success\":true,\"timeDesc\":\"每周一更新\",\"updateTime\":\"20150301120000\","
            + "\"tjrBean\":120,\"beanUrl\":\"http://bean.example/earn\",\"mallList\":["
            + "{\"mallId\":3,\"name\":\"铜宝箱\",\"count\":5,\"bean\":50,\"btnText\":\"50豆开启\"},"
            + "{\"mallId\":4,\"name\":\"金宝箱\",\"count\":1,\"bean\":500,\"btnText\":\"500豆开启\"}]}";

    /**
     * Makes a new view for the position from the adapter, with the grid as parent, so its buttons
     * can be clicked without waiting for layout.
     */
    private static View cell(LorvaRioDouMallActivity a, int position) {
        return a.mallAdapter.getView(position, null, (GridView) a.findViewById(R.id.gvMall));
    }

    @Test
    public void listsBoxesAndOpensOneTheBeansReach() throws Exception {
        backend.put(PAY + "mallHome.do", "intoMallHome", HOME);
        final LorvaRioDouMallActivity a = open(LorvaRioDouMallActivity.class, new Intent().putExtra("paydou", 30L));
        waitFor(() -> a.mallAdapter.getCount() == 2);
        // The label shows the server's tjrBean 120, not the paydou 30 passed in.
        assertEquals("120", text(a, R.id.tvBeans));
        // updateTime 20150301120000 rendered with dashes, two spaces and colons.
        assertEquals("2015-03-01  12:00:00", text(a, R.id.tvDeadLine));
        assertEquals("剩余5个铜宝箱", ((TextView) cell(a, 0).findViewById(R.id.tvMallCount)).getText().toString());

        a.findViewById(R.id.btnDuoBao).performClick();
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://bean.example/earn", web.getStringExtra("urls"));

        // 500 beans exceed the 120 held, so a toast appears and the dialog field stays null.
        cell(a, 1).findViewById(R.id.tvCall).performClick();
        assertEquals("您的淘金豆不足，请充值！", ShadowToast.getTextOfLatestToast());
        assertNull(a.dialog);

        // 50 ≤ 120, so the box dialog opens and is held in a.dialog.
        cell(a, 0).findViewById(R.id.tvCall).performClick();
        assertTrue(a.dialog.isShowing());
        android.app.Dialog box = ShadowDialog.getLatestDialog();
        // Must be in place before btnOpenBox is clicked, since that click sends mallOpen.
        backend.put(PAY + "mallOpen.do", "mallOpen", "{\"success\":true,\"tjrBean\":70,"
                + "\"resultList\":[{\"giftNo\":\"A-1\",\"name\":\"笔\",\"tip\":\"一支笔\"}]}");
        box.findViewById(R.id.btnOpenBox).performClick();
        // prizes stays null until the mallOpen answer has been handled.
        waitFor(() -> a.dialog.prizes != null);
        // mallId 3 is the first box; userId 42 is the signed-in user.
        assertEquals("3", sent("mallOpen").params.get("mallId"));
        assertEquals("42", sent("mallOpen").params.get("userId"));

        // Closing the dialog after a prize reloads the mall (the dialog takes one tap per half second).
        Thread.sleep(600);
        box.findViewById(R.id.btnCancel).performClick();
        assertFalse(a.dialog.isShowing());
        // Two intoMallHome requests: the first load plus the reload.
        waitFor(() -> count(backend, "intoMallHome") == 2);
    }
}
