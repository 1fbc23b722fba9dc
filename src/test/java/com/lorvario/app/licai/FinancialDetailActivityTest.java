/*
 * Opens FinancialDetailActivity with a code and a title extra, as the product list does, then
 * waits for the findJhjrInfo reply. It checks the shown fields, the profit calculator and the buy
 * button. Each test's controller is kept so tearDown can take the activity through pause, stop and
 * destroy before the backend stops. The status, totalMoney and remainMoney in each reply decide
 * whether buying is allowed and how full the sold bar is.
 */
package com.lorvario.app.licai;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorvario.MainApplication;
import com.lorvario.R;
import com.lorvario.http.model.User;
import com.lorvario.web.CommonWebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import backend.Backend;

import static com.lorvario.Requests.last;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A financial product's detail, opened as WebViewItemClickListener opens it (code and title). */
@RunWith(RobolectricTestRunner.class)
public class FinancialDetailActivityTest {
    private static final String LICAI = "/licai.service.example/tjrwebunit/financialJson.do";
    private Backend backend;
    /**
     * Held so tearDown can close the activity; it stays null when a test never opened one.
     */
    private ActivityController<FinancialDetailActivity> controller;

    @Before
    public void setUp() {
        backend = Backend.start();
        System.setProperty("lorvario.backend", backend.baseUrl());
        ((MainApplication) RuntimeEnvironment.getApplication()).setCurrentUser(new User(42L, "me"));
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        System.clearProperty("lorvario.backend");
        backend.stop();
    }

    private FinancialDetailActivity open(Intent intent) {
        // Sets the target class on the caller's intent, so tests only add extras.
        intent.setClass(RuntimeEnvironment.getApplication(), FinancialDetailActivity.class);
        controller = Robolectric.buildActivity(FinancialDetailActivity.class, intent).setup();
        return controller.get();
    }

    private static String text(FinancialDetailActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheProductAndReckonsTheProfitOfAnAmount() throws Exception {
        backend.put(LICAI, "findJhjrInfo", "{\"success\":true,\"data\":{\"code\":\"J01\",\"proName\":\"稳赢30天\","
                + "\"profit\":\"5.2\",\"term\":\"30\",\"bankRate\":2.5,\"status\":1,\"buyMoney\":\"1000\","
                + "\"totalMoney\":500000,\"remainMoney\":0,\"fundName\":\"稳赢一号\",\"saleCompany\":\"某基金\","
                + "\"curTs\":\"1000\",\"endTs\":\"90062000\",\"buyUrl\":\"https://licai.example/buy/J01\"}}");
        final FinancialDetailActivity a = open(new Intent().putExtra("code", "J01").putExtra("title", "稳赢30天"));
        // detail is filled once the reply arrives; the extra idle after the loop runs view updates
        // posted after that.
        for (int i = 0; i < 50 && a.detail == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("J01", last(backend, "findJhjrInfo").params.get("code"));
        assertEquals("稳赢30天", a.actionBar.getTitle().toString());
        assertEquals("5.2", text(a, R.id.tvprofit));
        assertEquals("30天", text(a, R.id.tvterm));
        // bankRate 2.5 is shown with 倍 appended.
        assertEquals("2.5倍", text(a, R.id.tvbankRate));
        assertEquals("稳赢一号", text(a, R.id.tvfundName));
        // remainMoney 0 of a totalMoney of 500000 means all of it is sold, so the bar is full at
        // 100.
        assertEquals(100, ((ProgressBar) a.findViewById(R.id.pbMoney)).getProgress());
        // endTs minus curTs is 90061000 ms, or 90061 s. That is one day of 86400 s plus 3661 s,
        // which is one hour, one minute and one second.
        assertTrue(text(a, R.id.tvTime).startsWith("1天1小时1分"));
        assertTrue(a.findViewById(R.id.btnSend).isEnabled());

        // 10000 yuan at 5.2% for 30 days, and the bank's 2.5 times smaller share; more than 100000 is cut.
        EditText amount = (EditText) a.findViewById(R.id.edPay);
        amount.setText("10000");
        // 10000 × 5.2% × 30 / 365 is 42.739..., shown as 42.74; divided by bankRate 2.5 it is
        // 17.0959..., shown as 17.10.
        assertEquals("42.74元", text(a, R.id.tvshouyi));
        assertEquals("17.10元", text(a, R.id.tvBankshouyi));
        amount.setText("250000");
        // 250000 is over the 100000 limit, so the field is rewritten to 100000.
        assertEquals("100000", amount.getText().toString());

        a.findViewById(R.id.btnSend).performClick();
        Intent buy = shadowOf(a).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), buy.getComponent().getClassName());
        // The buy intent carries the reply's buyUrl under urls.
        assertEquals("https://licai.example/buy/J01", buy.getStringExtra("urls"));
    }

    @Test
    public void withoutAProductCodeTheScreenCloses() {
        // Without a code, the activity is already finishing right after setup.
        assertTrue(open(new Intent().putExtra("title", "稳赢30天")).isFinishing());
    }

    @Test
    public void aProductNotOnSaleCannotBeBought() throws Exception {
        backend.put(LICAI, "findJhjrInfo", "{\"success\":true,\"data\":{\"code\":\"J03\",\"status\":2,\"bankRate\":1,\"term\":\"7\",\"profit\":\"4\"}}");
        final FinancialDetailActivity a = open(new Intent().putExtra("code", "J03"));
        // The term text is the sign that the reply was applied, since this test does not wait on
        // the detail field.
        for (int i = 0; i < 50 && !"7天".equals(text(a, R.id.tvterm)); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("7天", text(a, R.id.tvterm));
        // status 2, unlike the status 1 above, leaves the buy button disabled.
        assertTrue(!a.findViewById(R.id.btnSend).isEnabled());
    }

    @Test
    public void theBarShowsTheSoldShareOfTheTotal() throws Exception {
        backend.put(LICAI, "findJhjrInfo", "{\"success\":true,\"data\":{\"code\":\"J02\",\"status\":2,\"bankRate\":1,"
                + "\"term\":\"7\",\"profit\":\"4\",\"totalMoney\":400000,\"remainMoney\":100000}}");
        final FinancialDetailActivity a = open(new Intent().putExtra("code", "J02"));
        for (int i = 0; i < 50 && !"7天".equals(text(a, R.id.tvterm)); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // With 100000 remaining of 400000, 300000 is sold, so the bar shows 75.
        assertEquals(75, ((ProgressBar) a.findViewById(R.id.pbMoney)).getProgress());
    }
}
