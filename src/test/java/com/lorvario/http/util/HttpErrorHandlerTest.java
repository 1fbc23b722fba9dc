package com.lorvario.http.util;

import android.app.Application;

import com.lorvario.R;
import com.lorvario.http.exception.HttpException;
import com.lorvario.http.tjrcpt.TalkApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

/** What the user is told when a request fails. */
@RunWith(RobolectricTestRunner.class)
public class HttpErrorHandlerTest {
    private Backend backend;
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        backend = Backend.start();
        System.setProperty("lorvario.backend", backend.baseUrl());
    }

    @After
    public void tearDown() {
        System.clearProperty("lorvario.backend");
        backend.stop();
    }

    private HttpException failedRequest() {
        try {
            TalkApi.getInstance().findTalkHomeHot("7");
        } catch (HttpException e) {
            return e;
        }
        fail("request must fail");
        return null;
    }

    @Test
    public void errorAnswerShowsServerMessage() {
        HttpErrorHandler.handle(app, failedRequest());
        assertEquals(app.getString(R.string.http_error_server), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noConnectionShowsNetworkMessage() {
        System.setProperty("lorvario.backend", "http://127.0.0.1:1");
        HttpErrorHandler.handleError(app, failedRequest());
        assertEquals(app.getString(R.string.http_error_network), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ownMessageOfScreenIsShown() {
        HttpErrorHandler.handle(app, new HttpException("删除自选股失败..."));
        assertEquals("删除自选股失败...", ShadowToast.getTextOfLatestToast());
    }
}
