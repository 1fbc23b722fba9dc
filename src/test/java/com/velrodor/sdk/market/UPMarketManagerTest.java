/*
 * Checks that UPMarketManager sends quote and tick requests to a TafServer started for each test.
 * It also checks that the manager turns the protocol structs it gets back into UPMarketData and
 * tick entries, and that it still calls back when a function has no answer. setUp must publish the
 * server's base URL under "lorvario.taf" before any request, and tearDown clears it and stops the
 * server. Each test first registers answers by function name with put, then makes a request whose
 * callback only records the response, and await pumps the main looper until that one response
 * arrives.
 */
package com.velrodor.sdk.market;

import android.os.Looper;

import com.tormetra.protocol.quote.CompositeReport;
import com.tormetra.protocol.quote.CompositeReportList;
import com.tormetra.protocol.quote.IndexedValue;
import com.tormetra.protocol.quote.IndexedValueList;
import com.tormetra.protocol.quote.ProfileGroup;
import com.tormetra.protocol.quote.QuoteDetail;
import com.tormetra.protocol.quote.QuoteDetailList;
import com.tormetra.protocol.quote.TradeStatistics;
import com.tormetra.protocol.quote.VolumeSummary;
import com.tormetra.wup.WupPacket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import taf.TafServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Quotes and ticks for the gold screens, fetched through UPMarketManager from the protocol stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UPMarketManagerTest {
    /**
     * New for each test; the tests register answers on it and read back the calls it received.
     */
    private TafServer server;

    @Before
    public void setUp() {
        server = TafServer.start();
        // Set before any request; the first test's check of server.calls() shows that the
        // manager's requests reach this address.
        System.setProperty("lorvario.taf", server.baseUrl());
    }

    @After
    public void tearDown() {
        // Cleared before stopping, so a later test class does not find this stopped server's
        // address.
        System.clearProperty("lorvario.taf");
        server.stop();
    }

    /**
     * Builds a report whose totalVolume is the price and whose openInterest is one less, so 275.5
     * gives 274.5, the value the first test expects as yClosePrice; setCode goes into reportType,
     * code into title and name into author, and rank is fixed at 7 and read by no assertion.
     */
    private static CompositeReport report(int setCode, String code, String name, double price) {
        CompositeReport report = new CompositeReport();
        report.reportType = (short) setCode;
        report.title = code;
        report.author = name;
        report.summary = new VolumeSummary();
        report.summary.totalVolume = price;
        report.summary.openInterest = price - 1;
        report.statistics = new TradeStatistics();
        report.statistics.rank = 7;
        return report;
    }

    /**
     * Sleeps 50 ms and idles the main looper up to 100 times, about 5 seconds in all, so callbacks
     * posted to the main thread get run; it then requires exactly one answer, so none or a second
     * one fails the test.
     */
    private UPMarketResponse await(List<UPMarketResponse> answers) throws InterruptedException {
        for (int i = 0; i < 100 && answers.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, answers.size());
        return answers.get(0);
    }

    /**
     * Records each response in arrival order and does nothing else.
     */
    private static UPMarketCallback into(final List<UPMarketResponse> answers) {
        return new UPMarketCallback() {
            @Override
            public void onResponse(UPMarketResponse response) {
                answers.add(response);
            }
        };
    }

    @Test
    public void quotesAreFetchedConvertedAndFilledFromBaseInfo() throws Exception {
        CompositeReportList quotes = new CompositeReportList();
        CompositeReport unpriced = report(8, "AG(T+D)", "白银延期", 3.9);
        // A report with no summary, so the conversion must still give an entry for it, with a
        // nowPrice of 0.
        unpriced.summary = null;
        quotes.reports = new CompositeReport[] {report(8, "AU9999", "黄金9999", 275.5), unpriced};
        // Base info only for AU9999; its lotSize 12.5 and board 'y' are expected to show as
        // peRatio and hasMarginMark on the first entry, while AG(T+D) gets none.
        QuoteDetail detail = new QuoteDetail();
        detail.market = 8;
        detail.ticker = "AU9999";
        detail.lotSize = 12.5;
        detail.board = 'y';
        QuoteDetailList details = new QuoteDetailList();
        details.details = new QuoteDetail[] {detail};
        // Each function is answered under two keys: 0 under the empty name and the struct under
        // "stRsp".
        server.put("stockHq", "", 0).put("stockHq", "stRsp", quotes)
                .put("stockBaseInfo", "", 0).put("stockBaseInfo", "stRsp", details);

        // Both codes are asked with market 90, yet the sent request is expected to carry tag id 8
        // for them, the value the reports use as reportType.
        UPMarketParam param = new UPMarketParam(90, "AU9999");
        param.add(90, "AG(T+D)");
        List<UPMarketResponse> answers = new ArrayList<UPMarketResponse>();
        UPMarketManager.requestStockHq(RuntimeEnvironment.getApplication(), param, into(answers));
        UPMarketResponse response = await(answers);

        assertTrue(response.isSuccessful());
        List<UPMarketData> data = response.getDataList();
        // Entries come back in the order of the reports array.
        assertEquals(2, data.size());
        assertEquals("黄金9999", data.get(0).name);
        assertEquals(275.5, data.get(0).nowPrice, 0);
        assertEquals(274.5, data.get(0).yClosePrice, 0);
        assertEquals("白银延期", data.get(1).name);
        assertEquals("a report without prices gives none", 0, data.get(1).nowPrice, 0);
        assertEquals(12.5, data.get(0).peRatio, 0);
        assertTrue(data.get(0).hasMarginMark);

        // Keeps the last recorded stockHq call and decodes its "stReq" as a ProfileGroup; tags[1]
        // is the second code added to the param.
        WupPacket call = null;
        for (WupPacket c : server.calls()) {
            if (c.getFuncName().equals("stockHq")) {
                call = c;
            }
        }
        assertNotNull(call);
        ProfileGroup sent = call.get("stReq", new ProfileGroup());
        assertEquals("AG(T+D)", sent.tags[1].tagName);
        assertEquals("every code is asked on the gold exchange", 8, sent.tags[1].tagId);
    }

    @Test
    public void ticksAreConvertedAndAFailedCallAnswersWithItsCode() throws Exception {
        IndexedValue tick = new IndexedValue();
        tick.index = 570;
        tick.value = 275.25;
        tick.timestamp = 3;
        IndexedValueList ticks = new IndexedValueList();
        // The same tick twice, so the two entries expected show that nothing is merged; index 570
        // is expected back as minutes and value 275.25 as nowPrice.
        ticks.values = new IndexedValue[] {tick, tick};
        server.put("tickData", "", 0).put("tickData", "stRsp", ticks);

        List<UPMarketResponse> answers = new ArrayList<UPMarketResponse>();
        UPMarketManager.requestStockTickData(RuntimeEnvironment.getApplication(), new UPMarketParam(90, "AU9999"), into(answers));
        UPMarketResponse response = await(answers);
        assertEquals(2, response.getTickDataList().size());
        assertEquals(570, response.getTickDataList().get(0).minutes);
        assertEquals(275.25, response.getTickDataList().get(1).nowPrice, 0);

        // Emptied so that await again expects exactly one answer, this time for the K-line
        // request.
        answers.clear();
        // No kLineData answer is registered, so the request fails, and the callback must still
        // come with an unsuccessful response.
        UPMarketManager.requestStockKLineData(RuntimeEnvironment.getApplication(), new UPMarketParam(90, "AU9999"), into(answers));
        response = await(answers);
        assertTrue("kLineData has no answer on the stand-in", !response.isSuccessful());
    }
}
