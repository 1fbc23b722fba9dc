/*
 * Opens StockDetailsActivity the way the quote screen starts it, by tapping the bottom of the
 * minute page, then reads the board's fields. The board's values come from four stubbed replies:
 * getStockDetails, the day K-line, the company profile, and the minute quote the first screen
 * needs. The ratio and turnover wait on the later loads, and the rest is read once those have
 * shown. A second test shows that without a stockName extra the board finishes during setup.
 */
package com.lorvario.quotation.stock;

import android.content.Intent;
import android.os.Looper;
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
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import backend.Backend;

import static com.lorvario.Requests.first;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The stock's detail board, opened from the bottom of the quote screen's minute page: the
 * five-level book, the trades, the day's figures, the volume ratio from the K-line and the
 * turnover and P/E from the company profile.
 */
@RunWith(RobolectricTestRunner.class)
public class StockDetailsActivityTest {
    private static final String REAL = "/stock.service.example";
    private static final String KLINE = "/stock.service.example/tjrrt/kline.do";
    private static final String COMPANY = "/info.service.example/tjrrt/company.do";
    private Backend backend;

    @Before
    public void setUp() {
        backend = Backend.start();
        System.setProperty("lorvario.backend", backend.baseUrl());
        // The minute page's bullet-comment feed: a closed port on this machine.
        System.setProperty("lorvario.danmaku", "127.0.0.1:9");
        ((MainApplication) RuntimeEnvironment.getApplication()).setCurrentUser(new User(42L, "me"));
    }

    @After
    public void tearDown() {
        System.clearProperty("lorvario.backend");
        System.clearProperty("lorvario.danmaku");
        backend.stop();
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Up to 50 rounds of 100 ms sleep and 100 ms of looper clock. The clock advance lets delayed
     * loads run.
     */
    private static void waitFor(android.app.Activity a, int id, String expected) throws InterruptedException {
        for (int i = 0; i < 50 && !expected.equals(text(a, id)); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(expected, text(a, id));
    }

    @Test
    public void minutePageBottomOpensTheBoardWithBookTradesAndRatios() throws Exception {
        backend.put(REAL, "getStockMinTime", "{\"isRun\":false,\"sh600000\":{\"fdm\":\"sh600000\",\"jc\":\"浦发银行\","
                + "\"zjcj\":10.5,\"zrsp\":10}}");
        // buyVolumes 40000 and sellVolumes 20000 appear as 400 and 200 lots on the outer and inner
        // fields. The trade list ends with an after-close trade at 15:02:00.
        backend.put(REAL, "getStockDetails", "{\"isRun\":false,\"buyVolumes\":40000,\"sellVolumes\":20000,"
                + "\"sh600000\":{\"fdm\":\"sh600000\",\"jc\":\"浦发银行\",\"zjcj\":10.5,\"zrsp\":10,\"jrkp\":10.1,"
                + "\"zgcj\":10.8,\"cjsl\":1200000,\"cjje\":12600000,\"date\":\"2024-03-01\",\"time\":\"10:30:00\","
                + "\"mrjg1\":10.49,\"mrsl1\":30000,\"mcjg1\":10.51,\"mcsl1\":10000},"
                + "\"details\":[{\"time\":\"10:29:58\",\"zjcj\":10.5,\"cjsl\":500,\"nat\":\"B\"},"
                + "{\"time\":\"15:02:00\",\"zjcj\":10.48,\"cjsl\":1200,\"nat\":\"S\"}]}");
        // The quote's own day is left out of the five days' average volume (10,000 a minute).
        StringBuilder days = new StringBuilder();
        // Six days are built. 20240301 matches the quote's date and carries a large volume, so a
        // wrong inclusion would move the ratio. The five others hold 2400000 each.
        for (int d : new int[] { 20240301, 20240229, 20240228, 20240227, 20240226, 20240223 }) {
            days.append(days.length() == 0 ? "" : ",").append("{\"stockdate\":").append(d)
                    .append(",\"volume\":\"").append(d == 20240301 ? 99000000 : 2400000).append("\"}");
        }
        // The ratio of 2.00 matches 1200000 traded by the quote's 10:30:00, 20000 a minute over an
        // hour, against the 10000 average.
        backend.put(KLINE, "findDateKlineBybAnda", "{\"kList\":[" + days + "]}");
        backend.put(COMPANY, "getCompanyProfile", "{\"CompanyProfile\":{\"fullcode\":\"sh600000\","
                + "\"currCapital\":1000,\"totalCapital\":20000,\"profitFour\":7}}");

        StockActivity quote = Robolectric.buildActivity(StockActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                StockActivity.class).putExtra("stockName", "浦发银行").putExtra("fullcode", "sh600000")
                .putExtra("isArrow", false)).setup().get();
        // The tap only works once the minute page has its quote.
        waitFor(quote, R.id.tvZjcj, "10.50");
        quote.findViewById(R.id.llBottom).performClick();
        // The board is taken from the intent the quote screen started, so the extras under test
        // are the real ones.
        Intent started = shadowOf(quote).getNextStartedActivity();
        assertEquals(StockDetailsActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<StockDetailsActivity> controller = Robolectric.buildActivity(StockDetailsActivity.class, started);
        StockDetailsActivity a = controller.setup().get();
        assertEquals("浦发银行600000", a.getSupportActionBar().getTitle().toString());
        // The ratio needs the K-line, asked after the quote; the turnover needs the profile.
        waitFor(a, R.id.tvThan, "2.00");
        // 12.00% equals 1200000 divided by currCapital 1000 times 10000.
        waitFor(a, R.id.tvTurn, "12.00%");
        assertEquals("sh600000", first(backend, "getStockDetails").params.get("fullcode"));
        // The K-line request carries the quote's date 2024-03-01 without dashes. That is why it
        // can only be sent after the details reply.
        assertEquals("20240301", first(backend, "findDateKlineBybAnda").params.get("date"));

        assertEquals("10.49", text(a, R.id.tvBjw1));
        // mrsl1 of 30000 shares shows as 300.
        assertEquals("300", text(a, R.id.tvBsl1)); // lots of a hundred shares
        assertEquals("10.51", text(a, R.id.tvSjw1));
        assertEquals("", text(a, R.id.tvSjw2)); // an empty level shows nothing
        assertEquals("200", text(a, R.id.tvCommissionPoor));
        assertEquals("50.00%", text(a, R.id.tvAppoint));
        // The latest trade is the list's last, its after-close time shown as the close.
        assertEquals("10.48", text(a, R.id.tvZjcj));
        assertEquals("15:00", text(a, R.id.tvTime));
        // The earlier trade, at 10:29:58, shows minutes only. Its 500 shares show as 5 lots.
        assertEquals("10:29", text(a, R.id.tvDetailTime1));
        assertEquals("5", text(a, R.id.tvDetailVolume1));
        assertEquals("10.80", text(a, R.id.tvMaxi));
        // The reply has only zgcj, the 10.8 shown as the high.
        assertEquals("----", text(a, R.id.tvMini)); // no low yet
        // 1200000 shares is 12000 lots, shown as 1.20 ten-thousands. cjje 12600000 is shown as
        // 1260 ten-thousands.
        assertEquals("1.20万", text(a, R.id.tvVolume));
        assertEquals("1260万", text(a, R.id.tvAmount));
        assertEquals("400", text(a, R.id.tvOuterDisk));
        assertEquals("200", text(a, R.id.tvInnerDisk));
        // 12600000 / 1200000 = 10.50.
        assertEquals("10.50", text(a, R.id.tvAveragePrice));
        assertEquals("3.00", text(a, R.id.tvPERatio));
        // The board is taken through pause, stop and destroy before tearDown stops the stub.
        controller.pause().stop().destroy();
    }

    @Test
    public void withoutAStockNameTheBoardCloses() {
        // Only fullcode is given. Lacking a stockName, the board finishes within setup.
        StockDetailsActivity a = Robolectric.buildActivity(StockDetailsActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), StockDetailsActivity.class).putExtra("fullcode", "sh600000"))
                .setup().get();
        assertTrue(a.isFinishing());
    }
}
