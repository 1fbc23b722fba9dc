package com.lorvario.task;

import android.os.Looper;

import com.lorvario.quotation.entity.StockInfo;
import com.lorvario.quotation.entity.parser.QuoteParser2;
import com.lorvario.stockselect.StockSelector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The quote a chat room sends for a chosen stock, loaded as CircleChatRoomActivity loads it. */
@RunWith(RobolectricTestRunner.class)
public class QuotationTaskTest {
    private Backend backend;
    private final List<StockInfo> received = new ArrayList<StockInfo>();
    private final StockSelector.QuotationListener listener = new StockSelector.QuotationListener() {
        @Override
        public void onQuotationReceived(StockInfo stockInfo) {
            received.add(stockInfo);
        }
    };

    @Before
    public void setUp() {
        backend = Backend.start();
        System.setProperty("lorvario.backend", backend.baseUrl());
        backend.put("/stock.service.example", "{\"isRun\":true,"
                + "\"sh600000\":{\"fdm\":\"sh600000\",\"jc\":\"浦发银行\",\"zjcj\":11,\"zrsp\":10,\"zgcj\":11.2,"
                + "\"zdcj\":9.9,\"cjsl\":5000,\"cjje\":55000,\"time\":\"10:31:00\"}}");
    }

    @After
    public void tearDown() {
        System.clearProperty("lorvario.backend");
        backend.stop();
    }

    private void load(String code) throws InterruptedException {
        new QuotationTask(new QuoteParser2(), listener).start(code);
        for (int i = 0; i < 50 && received.isEmpty(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void handsOnTheQuoteOfTheCode() throws Exception {
        load("sh600000");
        assertEquals(1, received.size());
        StockInfo q = received.get(0);
        assertEquals("浦发银行", q.name);
        assertEquals(11, q.low, 0);
        assertEquals(10, q.price, 1e-9);
        assertEquals(11.2, q.amount, 0);
        assertEquals(9.9, q.volume, 0);
        assertEquals("10:31:00", q.remark);
        assertEquals("sh600000", backend.requests().get(0).params.get("fullcodes"));
    }

    @Test
    public void handsOnNothingForACodeWithoutQuote() throws Exception {
        load("sz000001");
        assertEquals(0, received.size());
    }
}
