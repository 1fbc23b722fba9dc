/*
 * Checks that the wallet screen, opened with a bare intent, asks for the signed-in user's account.
 * It must then show the coin and bean balances, or toast the server's msg when success is false.
 * The class keeps its own Backend lifecycle and polling helper instead of extending PayScreenTest.
 */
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

import java.util.concurrent.Callable;

import backend.Backend;

import static com.lorvario.Requests.first;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The wallet, opened as HomeAccountFragment's wallet row opens it (no extras). */
@RunWith(RobolectricTestRunner.class)
public class PayHomeActivityTest {
    /**
     * The path the Backend answers on for the account call; each test registers its method name
     * and reply against it.
     */
    private static final String PATH = "/pay.service.example/tjrpaysys/payAccount.do";
    private Backend backend;

    @Before
    public void setUp() {
        backend = Backend.start();
        System.setProperty("lorvario.backend", backend.baseUrl());
        // A bare User with only id 42 set; that id must reach the request as userId "42".
        User user = new User();
        user.setUserId(42L);
        ((MainApplication) RuntimeEnvironment.getApplication()).setCurrentUser(user);
    }

    @After
    public void tearDown() {
        System.clearProperty("lorvario.backend");
        backend.stop();
    }

    private PayHomeActivity open() {
        return Robolectric.buildActivity(PayHomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PayHomeActivity.class)).setup().get();
    }

    /**
     * Polls up to 50 times, 100 ms apart, which is about five seconds at most. After each sleep it
     * runs the main looper's due tasks so a posted reply gets applied. The last call decides the
     * assertion, so a condition met in the final round still passes. Unlike PayScreenTest's
     * idleFor, idle() does not advance the looper clock.
     */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 50 && !done.call(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("condition not met in time", done.call());
    }

    @Test
    public void showsCoinAndBeanBalances() throws Exception {
        backend.put(PATH, "intoMyPayAccount", "{\"success\":true,\"tjrCoin\":120,\"tjrBean\":3500}");
        final PayHomeActivity a = open();
        waitFor(() -> "120".equals(((TextView) a.findViewById(R.id.tvCoin)).getText().toString()));
        assertEquals("42", first(backend, "intoMyPayAccount").params.get("userId"));
        assertEquals("120", ((TextView) a.findViewById(R.id.tvCoin)).getText().toString());
        assertEquals("3500", ((TextView) a.findViewById(R.id.tvBean)).getText().toString());
    }

    @Test
    public void showsServerMessageWhenRefused() throws Exception {
        backend.put(PATH, "intoMyPayAccount", "{\"success\":false,\"msg\":\"账户不存在\"}");
        PayHomeActivity a = open();
        // On refusal tvCoin must stay empty, which shows no balance is written when success is
        // false.
        waitFor(() -> ShadowToast.showedToast("账户不存在"));
        assertEquals("", ((TextView) a.findViewById(R.id.tvCoin)).getText().toString());
    }
}
