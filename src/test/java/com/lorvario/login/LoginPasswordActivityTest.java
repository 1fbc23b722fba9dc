/*
 * Reaches the reset screen through the login screen's forgot-password link and drives it against a
 * local Backend that answers updateForgetPass. A password shorter than six characters is refused
 * before any request. A valid one must toast success, start LoginActivity with CLEAR_TOP and
 * finish the reset screen.
 */
package com.lorvario.login;

import android.content.Intent;
import android.widget.EditText;

import com.lorvario.R;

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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Reset a forgotten password with an SMS code, opened from the login screen's 忘记密码, then back to login. */
@RunWith(RobolectricTestRunner.class)
public class LoginPasswordActivityTest {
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

    private static void type(LoginPasswordActivity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void newPasswordThenLogin() throws Exception {
        backend.put("/sign.service.example/tjrsign/forgetPhonePass.do", "updateForgetPass", "{\"success\":true}");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)).setup().get();
        // Building from the intent the link starts keeps whatever extras the login screen adds.
        login.findViewById(R.id.tvForgetPassword).performClick();
        LoginPasswordActivity a = Robolectric.buildActivity(LoginPasswordActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        type(a, R.id.edtPhone, "13800001234");
        type(a, R.id.edtCode, "5678");
        // abc has three characters, below the 6 to 15 the toast asks for.
        type(a, R.id.edtPassword, "abc");
        type(a, R.id.edtConfigPassword, "abc");
        a.findViewById(R.id.btnSend).performClick();
        assertEquals("请输入6-15位新密码", ShadowToast.getTextOfLatestToast());
        Screens.noRequest(backend, "updateForgetPass");

        type(a, R.id.edtPassword, "abc123");
        type(a, R.id.edtConfigPassword, "abc123");
        a.findViewById(R.id.btnSend).performClick();
        Intent next = Screens.nextStarted(a);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // CLEAR_TOP brings back an existing login screen instead of stacking a new one above this
        // one.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertEquals("更新密码成功!", ShadowToast.getTextOfLatestToast());
        Screens.request(backend, "updateForgetPass");
        // The screen must finish as well, so back doesn't return to it.
        assertTrue(a.isFinishing());
    }
}
