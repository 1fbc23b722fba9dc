/*
 * Opens the phone-binding screen with no extras against a local Backend, fills every field and
 * clicks bind. An accepted reply must toast success, start home, set the app's pending action to
 * 3, and send the current user's id as userId. A number that is too short must be refused on the
 * device before any request. A refusal from the server shows its msg unchanged.
 */
package com.lorvario.login;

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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Bind a phone, opened as the bound-accounts list opens it for an unbound phone (no extras). */
@RunWith(RobolectricTestRunner.class)
public class BindPhoneActivityTest {
    private static final String ACCOUNT = "/user.service.example/tjruser/account.do";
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

    private BindPhoneActivity open() {
        return Robolectric.buildActivity(BindPhoneActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BindPhoneActivity.class)).setup().get();
    }

    /**
     * Only the phone varies between calls. Code 5678 and the matching passwords abc123 stay fixed,
     * so the number alone decides the outcome.
     */
    private static void fill(BindPhoneActivity a, String phone) {
        ((EditText) a.findViewById(R.id.edtPhone)).setText(phone);
        ((EditText) a.findViewById(R.id.edtCode)).setText("5678");
        ((EditText) a.findViewById(R.id.edtPassword)).setText("abc123");
        ((EditText) a.findViewById(R.id.edtConfigPassword)).setText("abc123");
    }

    @Test
    public void boundPhoneGoesHome() throws Exception {
        backend.put(ACCOUNT, "addBindAccount", "{\"success\":true}");
        BindPhoneActivity a = open();
        fill(a, "13800001234");
        a.findViewById(R.id.btnBindPhone).performClick();
        Intent next = Screens.nextStarted(a);
        assertEquals("com.lorvario.home.HomeActivity", next.getComponent().getClassName());
        assertEquals("绑定成功!", ShadowToast.getTextOfLatestToast());
        assertEquals(3, ((MainApplication) a.getApplication()).getPendingAction());
        // userId comes from the user set in setUp and is sent as the string 42.
        assertEquals("42", Screens.request(backend, "addBindAccount").params.get("userId"));
    }

    @Test
    public void aNumberStartingWith17Binds() throws Exception {
        backend.put(ACCOUNT, "addBindAccount", "{\"success\":true}");
        BindPhoneActivity a = open();
        fill(a, "17800001234");
        a.findViewById(R.id.btnBindPhone).performClick();
        Screens.settle(backend, "addBindAccount");
        assertEquals("绑定成功!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusedOrWrongNumberIsShown() throws Exception {
        backend.put(ACCOUNT, "addBindAccount", "{\"success\":false,\"msg\":\"该手机号已绑定\"}");
        BindPhoneActivity a = open();
        // Ten digits, one fewer than the eleven in 13800001234, so this number is rejected before
        // any request is made.
        fill(a, "1380000123");
        a.findViewById(R.id.btnBindPhone).performClick();
        assertEquals("请输入正确手机号码!", ShadowToast.getTextOfLatestToast());
        Screens.noRequest(backend, "addBindAccount");
        // The same screen is refilled with a valid number, and the server's msg must appear as the
        // toast.
        fill(a, "13800001234");
        a.findViewById(R.id.btnBindPhone).performClick();
        Screens.settle(backend, "addBindAccount");
        assertEquals("该手机号已绑定", ShadowToast.getTextOfLatestToast());
    }
}
