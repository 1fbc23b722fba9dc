package com.lorvario.http.tjrcpt;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import backend.Backend;

import static org.junit.Assert.assertEquals;

/** The quote client: which server method each kline period asks for, and how quotes are read. */
@RunWith(RobolectricTestRunner.class)
public class TjrStockHttpTest {
    private static final String KLINE = "/stock.service.example/tjrrt/kline.do";
    private Backend backend;

    @Before
    public void setUp() {
        backend = Backend.start();
        System.setProperty("lorvario.backend", backend.baseUrl());
    }

    @After
    public void tearDown() {
        System.clearProperty("lorvario.backend");
        backend.stop();
    }

    @Test
    public void klinePeriodsAskTheirMethods() {
        backend.put(KLINE, "findWeekDateKlineByNum", "{\"week\":1}");
        backend.put(KLINE, "findDateKlineBybAnda", "{\"day\":1}");
        assertEquals("{\"week\":1}", TjrStockHttp.getInstance()
                .getKline("sh600000", TjrStockHttp.KlineMethod.KLINE_WEEK, "xd", "80", "sh01"));
        // StockDetailsActivity asks for period 4: the day kline.
        assertEquals("{\"day\":1}", TjrStockHttp.getInstance().getKlineData("sh600000", 4, "5", "20160104", "b"));
        List<Backend.Request> sent = backend.requests();
        assertEquals("xd", sent.get(0).params.get("xd"));
        assertEquals("80", sent.get(0).params.get("num"));
        assertEquals("20160104", sent.get(1).params.get("date"));
    }

    @Test
    public void quotesAreReadWithGet() {
        backend.put("/stock.service.example", "getStockQuotes", "{\"isRun\":true}");
        assertEquals("{\"isRun\":true}", TjrStockHttp.getInstance().getStockQuotes("sh600000,sz000001", "rate"));
        Backend.Request r = backend.requests().get(0);
        assertEquals("GET", r.httpMethod);
        assertEquals("sh600000,sz000001", r.params.get("fullcodes"));
        assertEquals("rate", r.params.get("field"));
    }
}
