package com.lorvario.pay;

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
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The wallet, opened as HomeAccountFragment's wallet row opens it (no extras). */
@RunWith(RobolectricTestRunner.class)
public class PayHomeActivityTest {
    private static final String PATH = "/pay.service.example/tjrpaysys/payAccount.do";
    private Backend backend;

    @Before
    public void setUp() {
        backend = Backend.start();
        System.setProperty("lorvario.backend", backend.baseUrl());
        User user = new User();
        user.setUserId(42L);
        ((MainApplication) RuntimeEnvironment.getApplication()).setCurrentUser(user);
    }

    @After
    public void tearDown() {
        System.clearProperty("lorvario.backend");
        backend.stop();
    }

    private PayHomeActivity open() throws InterruptedException {
        PayHomeActivity a = Robolectric.buildActivity(PayHomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PayHomeActivity.class)).setup().get();
        for (int i = 0; i < 50 && backend.requests().isEmpty(); i++) {
            Thread.sleep(100);
        }
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    @Test
    public void showsCoinAndBeanBalances() throws Exception {
        backend.put(PATH, "intoMyPayAccount", "{\"success\":true,\"tjrCoin\":120,\"tjrBean\":3500}");
        PayHomeActivity a = open();
        assertEquals("42", backend.requests().get(0).params.get("userId"));
        assertEquals("120", ((TextView) a.findViewById(R.id.tvCoin)).getText().toString());
        assertEquals("3500", ((TextView) a.findViewById(R.id.tvBean)).getText().toString());
    }

    @Test
    public void showsServerMessageWhenRefused() throws Exception {
        backend.put(PATH, "intoMyPayAccount", "{\"success\":false,\"msg\":\"账户不存在\"}");
        PayHomeActivity a = open();
        assertEquals("账户不存在", ShadowToast.getTextOfLatestToast());
        assertEquals("", ((TextView) a.findViewById(R.id.tvCoin)).getText().toString());
    }
}
