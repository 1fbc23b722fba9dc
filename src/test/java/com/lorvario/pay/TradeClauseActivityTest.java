/*
 * Opens the trade agreement with the "urls" and "type" extras and presses agree twice. A refused
 * reply must toast its msg and keep the screen open. An accepted one must finish the screen and
 * start TradeHomeActivity.
 */
package com.lorvario.pay;

import android.content.Intent;

import com.lorvario.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The trade agreement, opened as TradeClauseChecker opens it: a refused consent stays, an accepted one opens the trade home. */
@RunWith(RobolectricTestRunner.class)
public class TradeClauseActivityTest extends PayScreenTest {

    @Test
    public void agreeingOpensTheTradeHome() throws Exception {
        final TradeClauseActivity a = open(TradeClauseActivity.class,
                new Intent().putExtra("urls", "http://clause.example/trade.html").putExtra("type", "agreeTrade"));
        // Both replies use the same path and method; the test relies on the second put replacing
        // this one before the second click.
        backend.put(PAY + "tradeAccount.do", "agreeTradeClause", "{\"success\":false,\"msg\":\"请稍后再试\"}");
        a.findViewById(R.id.btnAgree).performClick();
        waitFor(() -> "请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());

        backend.put(PAY + "tradeAccount.do", "agreeTradeClause", "{\"success\":true}");
        a.findViewById(R.id.btnAgree).performClick();
        waitFor(a::isFinishing);
        // The "type" extra must be forwarded as the agreeType param.
        assertEquals("agreeTrade", sent("agreeTradeClause").params.get("agreeType"));
        assertEquals(TradeHomeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
