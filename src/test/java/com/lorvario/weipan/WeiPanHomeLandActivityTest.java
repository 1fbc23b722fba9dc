/*
 * Runs Robolectric tests on the landscape market chart, opened with the extras a tap on the home
 * charts passes: stock_fdm, isRun and type. The type extra chooses which K-line endpoint is asked.
 * A progress dialog stays up until the bars are drawn, so the tests wait for it to close and the
 * chart to have a width. A held touch near the chart's right edge picks the newest bar and fills
 * the data panel with its figures. Tapping the minute tab loads the minute line and puts that
 * chart first in the container.
 */
package com.lorvario.weipan;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.lorvario.R;
import com.lorvario.http.tjrcpt.WeipanHttp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The landscape chart, opened as a tap on the home's charts opens it (stock_fdm, isRun, type). */
@RunWith(RobolectricTestRunner.class)
public class WeiPanHomeLandActivityTest extends WeipanTestBase {

    @Test
    public void showsTheDailyBarUnderTheFingerAndSwitchesToTheMinuteLine() throws Exception {
        backend.put(GG + "/market/goods_kline/get_day.do", ok("{\"kline\":["
                + "{\"date\":20240103,\"jrkp\":4010,\"zjcj\":4080,\"zgcj\":4090,\"zdcj\":4000,\"m5\":4030},"
                + "{\"date\":20240102,\"jrkp\":4000,\"zjcj\":4000,\"zgcj\":4020,\"zdcj\":3980}]}"));
        final WeiPanHomeLandActivity a = open(WeiPanHomeLandActivity.class, new Intent().putExtra("stock_fdm", "AG")
                .putExtra("isRun", false).putExtra("type", WeipanHttp.KlineReqEnum.KLINE_DAY.minute()));
        final ViewGroup charts = (ViewGroup) a.findViewById(R.id.weipan_chart);
        // The K-line load shows a progress dialog and closes it when its bars are in.
        waitUntil(() -> request("/market/goods_kline/get_day.do") != null && ShadowDialog.getLatestDialog() != null
                && !ShadowDialog.getLatestDialog().isShowing() && charts.getChildAt(0).getWidth() > 0);
        // The day tab is selected to match the type extra.
        assertTrue(a.findViewById(R.id.tvKlineDay).isSelected());
        assertEquals("AG", request("/market/goods_kline/get_day.do").params.get("fdm"));
        // The day K-line is asked for with type "h" and the code under "fdm".
        assertEquals("h", request("/market/goods_kline/get_day.do").params.get("type"));

        // A long press on the right half picks the newer bar: its prices and its rate against the day before.
        View chart = charts.getChildAt(0);
        long now = SystemClock.uptimeMillis();
        // x is two pixels inside the right edge, over the newest bar.
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, chart.getWidth() - 2, 10, 0));
        // Idles the main looper a second so the held press counts as a long press.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, a.findViewById(R.id.llKlineData).getVisibility());
        assertEquals("4080.00", text(a, R.id.tvZjcj));
        // Worked example: the newer bar closes at 4080 against the older bar's close of 4000, so
        // (4080 − 4000) / 4000 = 2.00%.
        assertEquals("2.00%", text(a, R.id.tvRate));
        assertEquals("4030.00", text(a, R.id.tvM5));
        // The daily date 20240103 is shown as yy/MM/dd.
        assertEquals("24/01/03", text(a, R.id.tvDate));

        backend.put(GG + "/market/goods_minute_line/get.do", ok(
                "{\"AG\":{\"zrsp\":4000,\"rate\":4100,\"amt\":3900},\"min_AG\":\"4010.5,930;4020,931;4005,932;\"}"));
        a.findViewById(R.id.tvMinute).performClick();
        // Each "price,time;" group of min_AG becomes one point, so three groups give three points.
        waitUntil(() -> a.minuteChart.points.size() == 3);
        assertTrue(a.findViewById(R.id.tvMinute).isSelected());
        // The minute chart replaces the K-line chart as the container's first child.
        assertEquals(a.minuteChart, charts.getChildAt(0));
    }

    @Test
    public void showsTheBarsOfAnHourlyKline() throws Exception {
        // Intraday bars carry their time as yyyyMMddHHmm.
        backend.put(GG + "/market/goods_kline/get_minute.do", ok("{\"kline\":["
                + "{\"time\":\"202401031000\",\"jrkp\":4000,\"zjcj\":4000,\"zgcj\":4020,\"zdcj\":3980},"
                + "{\"time\":\"202401031100\",\"jrkp\":4010,\"zjcj\":4080,\"zgcj\":4090,\"zdcj\":4000}]}"));
        final WeiPanHomeLandActivity a = open(WeiPanHomeLandActivity.class, new Intent().putExtra("stock_fdm", "AG")
                .putExtra("isRun", false).putExtra("type", WeipanHttp.KlineReqEnum.KLINE_60.minute()));
        final ViewGroup charts = (ViewGroup) a.findViewById(R.id.weipan_chart);
        waitUntil(() -> request("/market/goods_kline/get_minute.do") != null && ShadowDialog.getLatestDialog() != null
                && !ShadowDialog.getLatestDialog().isShowing() && charts.getChildAt(0).getWidth() > 0);
        // The hourly type asks the minute endpoint with minute "60".
        assertEquals("60", request("/market/goods_kline/get_minute.do").params.get("minute"));

        View chart = charts.getChildAt(0);
        long now = SystemClock.uptimeMillis();
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, chart.getWidth() - 2, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("4080.00", text(a, R.id.tvZjcj));
        assertEquals("2.00%", text(a, R.id.tvRate));
        // An intraday bar's yyyyMMddHHmm time is shown as MM-dd HH:mm.
        assertEquals("01-03 11:00", text(a, R.id.tvDate));
    }
}
