/*
 * Drives the lucky-box sending screen against a local fake backend, checking both the local input
 * limits and the request the screen sends. setUp starts the backend, points the app at it through
 * the lorvario.backend property and installs user 42 as the current user; tearDown undoes both, so
 * no test reaches a stopped server. The single test first tries inputs that must be capped or
 * refused without any request, then sends a valid box and reads back the parameters the backend
 * received.
 */
package com.lorvario.circle;

import android.content.Intent;
import android.widget.EditText;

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

import static com.lorvario.Requests.count;
import static com.lorvario.Requests.first;
import static org.junit.Assert.assertEquals;

/** Sending a lucky box, opened as the chat room's menu opens it (a numeric "circleNum"). */
@RunWith(RobolectricTestRunner.class)
public class SendLuckyBoxActivityTest {
    /**
     * Full path registered with the fake backend; the count and first lookups below match it by
     * its tail alone.
     */
    private static final String ADD = "/circle.service.example/tjrcircle/boxBeanGameAdd.do";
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

    @Test
    public void splitsBeansOverBoxesWithTheDefaultWish() throws Exception {
        backend.put(ADD, "addBoxBeanGame", "{\"success\":true,\"msg\":\"宝箱已发出\"}");
        SendLuckyBoxActivity a = Robolectric.buildActivity(SendLuckyBoxActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SendLuckyBoxActivity.class).putExtra("circleNum", 1001L)).setup().get();
        EditText count = (EditText) a.findViewById(R.id.etBoxCount);
        EditText beans = (EditText) a.findViewById(R.id.etBeanCount);
        // The box field caps itself at 100: typing 150 leaves "100", and so does an eleven-digit
        // number.
        count.setText("150");
        assertEquals("100", count.getText().toString());
        count.setText("12345678901");
        assertEquals("100", count.getText().toString());
        // The bean field caps at seven nines, so a twenty-digit entry becomes "9999999".
        beans.setText("12345678901234567890");
        assertEquals("9999999", beans.getText().toString());
        // A leading zero is dropped, so "03" reads back as "3".
        count.setText("03");
        assertEquals("3", count.getText().toString());
        // Two beans cannot fill three boxes, so the send is refused locally with a toast and
        // nothing reaches the backend.
        beans.setText("2");
        a.findViewById(R.id.tvSend).performClick();
        assertEquals("金豆金额不得小于宝箱数量", ShadowToast.getTextOfLatestToast());
        assertEquals(0, count(backend, "/boxBeanGameAdd.do"));

        beans.setText("30");
        a.findViewById(R.id.tvSend).performClick();
        // With 30 beans for 3 boxes the send goes through; the screen finishes once the success
        // reply arrives, so the wait polls isFinishing.
        NearbyCircleActivityTest.waitFor(a::isFinishing);
        assertEquals("宝箱已发出", ShadowToast.getTextOfLatestToast());
        Backend.Request sent = first(backend, "/boxBeanGameAdd.do");
        assertEquals("1001", sent.params.get("circleNum"));
        assertEquals("30", sent.params.get("tjrBean"));
        assertEquals("3", sent.params.get("boxCount"));
        // No wish was typed, so the request carries the default greeting.
        assertEquals("恭喜发财，大吉大利", sent.params.get("say"));
    }
}
