package com.lorvario.http;

import com.lorvario.http.exception.HttpException;
import com.lorvario.http.tjrcpt.TalkApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

/** HttpRequester through the app's own clients, against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class HttpRequesterTest {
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
    public void postSendsPairsAndReturnsBody() {
        backend.put("/radio.service.example/tjrradio/talkHome.do", "findTalkHomeNew", "{\"success\":true,\"n\":\"新\"}");
        String body = TalkApi.getInstance().findTalkHomeNew(12L, "2016-01-02 10:00", 1, 7L);

        assertEquals("{\"success\":true,\"n\":\"新\"}", body);
        List<Backend.Request> sent = backend.requests();
        assertEquals(1, sent.size());
        assertEquals("POST", sent.get(0).httpMethod);
        assertEquals("12", sent.get(0).params.get("issueId"));
        assertEquals("2016-01-02 10:00", sent.get(0).params.get("time"));
        assertEquals("1", sent.get(0).params.get("updown"));
        assertEquals("7", sent.get(0).params.get("userId"));
    }

    @Test
    public void getPutsPairsInQuery() {
        backend.put("/radio.service.example/tjrradio/talkHome.do", "findTalkHomeRed", "{\"red\":3}");
        assertEquals("{\"red\":3}", TalkApi.getInstance().findTalkHomeRed("7"));
        Backend.Request r = backend.requests().get(0);
        assertEquals("GET", r.httpMethod);
        assertEquals("7", r.params.get("userId"));
    }

    @Test
    public void errorStatusThrowsHttpException() {
        try {
            TalkApi.getInstance().findTalkHomeHot("7");
            fail("no data must fail");
        } catch (HttpException e) {
            assertEquals(404, e.getStatusCode());
        }
    }

    @Test
    public void routeKeepsUrlWithoutSetting() {
        System.clearProperty("lorvario.backend");
        assertEquals("http://stock.service.example:8089/tjrrt/a.do?x=1",
                HttpRequester.route("http://stock.service.example:8089/tjrrt/a.do?x=1"));
        System.setProperty("lorvario.backend", "http://127.0.0.1:9/");
        assertEquals("http://127.0.0.1:9/stock.service.example/tjrrt/a.do?x=1",
                HttpRequester.route("http://stock.service.example:8089/tjrrt/a.do?x=1"));
    }
}
