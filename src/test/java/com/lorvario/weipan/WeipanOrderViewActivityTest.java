/*
 * Checks a single held order's screen. It loads the order's detail by id and shows its cost, time,
 * amount and limit state. It lets the user pick take-profit and stop-loss levels in a scrolling
 * dialog and sends them with the computed prices. It then closes the position. Without an order
 * id, the screen refuses to open.
 */
package com.lorvario.weipan;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.lorvario.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** One held order, opened as a holdings row opens it (weipan_order_id, weipan_order_type). */
@RunWith(RobolectricTestRunner.class)
public class WeipanOrderViewActivityTest extends WeipanTestBase {

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void setsTakeProfitAndClosesThePosition() throws Exception {
        // Figures used below: buyPrice 4000, buyMoney 8, plRatio 0.1 and count 1. limits lists the
        // six selectable levels, from 0 up to 0.8.
        backend.put(GG + "/order_view/detail.do", ok("{\"orderId\":901,\"orderNum\":\"WP901\",\"weight\":1,\"proDesc\":\"kg白银\","
                + "\"wid\":\"2024-01-03 10:00\",\"buyPrice\":4000,\"buyDirection\":2,\"count\":1,\"buyMoney\":8,\"deficitPrice\":0.8,"
                + "\"plRatio\":0.1,\"point\":1,\"contract\":\"AG1\",\"limits\":[0,0.1,0.2,0.3,0.5,0.8]}"));
        final WeipanOrderViewActivity a = open(WeipanOrderViewActivity.class,
                new Intent().putExtra("weipan_order_id", 901L).putExtra("weipan_order_type", 0));
        waitUntil(() -> "WP901".equals(text(a, R.id.tvOrderNo)));
        assertEquals("901", request("/order_view/detail.do").params.get("orderId"));
        // buyDirection 2 shows as 多 beside the cost price, padded to two decimals.
        assertEquals("4000.00(多)", text(a, R.id.tvCostPrice));
        assertEquals("2024-01-03 10:00", text(a, R.id.tvOrderCreateTime));
        assertEquals("8.00(元）", text(a, R.id.tvOrderAmount));
        // No limit has been set on the loaded order, so take profit reads 未设置.
        assertEquals("未设置", text(a, R.id.tvTopPrice));

        // Take profit at the 80% level: 4000 + 8 / 0.1 / 1 lot * 0.8 = 4064.
        a.findViewById(R.id.llSetTopPrice).performClick();
        Dialog levels = ShadowDialog.getLatestDialog();
        // tvTopPrice6 is the sixth level, the last entry 0.8 in limits, shown as a percentage.
        assertEquals("80%", text(levels.getWindow().getDecorView(), R.id.tvTopPrice6));
        levels.findViewById(R.id.tvTopPrice6).performClick();
        // The dialog scrolls, so on a 360x640 screen the 80% stop loss keeps a height: 4000 - 64 = 3936.
        ShadowLooper.idleMainLooper();
        assertTrue(levels.findViewById(R.id.tvBottomPrice6).getHeight() > 0);
        levels.findViewById(R.id.tvBottomPrice6).performClick();
        backend.put(GG + "/order/edit.do", ok("{\"status\":true}"));
        levels.findViewById(R.id.btnOK).performClick();
        waitUntil(() -> text(a, R.id.tvTopPrice).startsWith("4064.00"));
        assertEquals("0.8", request("/order/edit.do").params.get("toplimit"));
        // Prices are sent in the plain double form, 4064.0, while the screen shows two decimals.
        assertEquals("4064.0", request("/order/edit.do").params.get("topPrice"));
        assertEquals("0.8", request("/order/edit.do").params.get("bottomlimit"));
        assertEquals("3936.0", request("/order/edit.do").params.get("bottomPrice"));
        // Limits go as the chosen fraction and prices as absolute levels, and each edit also
        // carries the order's contract.
        assertEquals("AG1", request("/order/edit.do").params.get("contract"));

        // The reply has no msg, yet the toast below reads 平仓成功, so on code 200 that text comes
        // from the screen itself.
        backend.put(GG + "/order/close.do", "{\"code\":200}");
        a.findViewById(R.id.llSoonPingCang).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.llPingCang).performClick();
        // llAlreadyPingCang turning visible marks the order as closed on this screen.
        waitUntil(() -> a.findViewById(R.id.llAlreadyPingCang).getVisibility() == View.VISIBLE);
        assertTrue(ShadowToast.showedToast("平仓成功"));
        assertEquals("901", request("/order/close.do").params.get("orderId"));
    }

    @Test
    public void anOrderWithoutIdClosesTheScreen() {
        // With no weipan_order_id extra, the activity finishes during creation and shows 参数错误, so
        // the checks need no wait.
        WeipanOrderViewActivity a = open(WeipanOrderViewActivity.class, new Intent().putExtra("weipan_order_type", 1));
        assertTrue(a.isFinishing());
        assertTrue(ShadowToast.showedToast("参数错误"));
    }
}
