/*
 * Reaches the register screen through the login screen's register link and drives it against a
 * local Backend that answers getPhoneSMS and codeVerify on one path. Getting a code toasts success
 * and disables the code button. Sending the code with matching passwords must verify the code,
 * start the profile step and finish. The profile step receives the account, PasswordDigest.encrypt
 * of the password, mbEncry mb and the code as vcode. A short phone or mismatched passwords are
 * refused on the device, with no request to either method.
 */
package com.lorvario.login;

import android.content.Intent;
import android.widget.EditText;

import com.lorvario.R;
import com.lorvario.http.util.PasswordDigest;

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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Register with a phone, opened from the login screen's 注册新账号: an SMS code, then the profile screen. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {
    private static final String SMS = "/sign.service.example/tjrsign/getPhoneSMS.do";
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

    private RegisterActivity open() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)).setup().get();
        login.findViewById(R.id.tvRegister).performClick();
        return Robolectric.buildActivity(RegisterActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
    }

    private static void type(RegisterActivity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void smsCodeThenProfile() throws Exception {
        // Both methods share one path and are told apart by their method name.
        backend.put(SMS, "getPhoneSMS", "{\"success\":true,\"msg\":\"已发送\"}");
        backend.put(SMS, "codeVerify", "{\"success\":true}");
        RegisterActivity a = open();
        type(a, R.id.edtPhone, "13800001234");
        a.findViewById(R.id.btnGetCode).performClick();
        Screens.settle(backend, "getPhoneSMS");
        assertEquals("获取验证码成功!", ShadowToast.getTextOfLatestToast());
        // The code button must stay disabled after a successful send.
        assertFalse(a.findViewById(R.id.btnGetCode).isEnabled());
        Screens.request(backend, "getPhoneSMS");

        type(a, R.id.edtCode, "5678");
        type(a, R.id.edtPassword, "abc123");
        type(a, R.id.edtConfigPassword, "abc123");
        a.findViewById(R.id.btnSend).performClick();
        Intent next = Screens.nextStarted(a);
        assertEquals(LoginConfirmAllInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("13800001234", next.getStringExtra("userAccount"));
        // Here the password goes on as PasswordDigest.encrypt, not the digest that login stores in
        // the preferences.
        assertEquals(PasswordDigest.encrypt("abc123"), next.getStringExtra("password"));
        assertEquals("mb", next.getStringExtra("mbEncry"));
        assertEquals("5678", next.getStringExtra("vcode"));
        Screens.request(backend, "codeVerify");
        assertTrue(a.isFinishing());
    }

    @Test
    public void wrongPhoneOrPasswordsAskAgain() {
        RegisterActivity a = open();
        // Seven digits fail the phone check before any SMS request is made.
        type(a, R.id.edtPhone, "1380000");
        a.findViewById(R.id.btnGetCode).performClick();
        assertEquals("请输入正确手机号码!", ShadowToast.getTextOfLatestToast());
        type(a, R.id.edtPhone, "13800001234");
        type(a, R.id.edtCode, "5678");
        type(a, R.id.edtPassword, "abc123");
        // abc124 differs from abc123 only in its last character, which is enough for the passwords
        // to be refused.
        type(a, R.id.edtConfigPassword, "abc124");
        a.findViewById(R.id.btnSend).performClick();
        assertEquals("两次输入密码不一样!", ShadowToast.getTextOfLatestToast());
        Screens.noRequest(backend, "getPhoneSMS");
        Screens.noRequest(backend, "codeVerify");
    }
}
