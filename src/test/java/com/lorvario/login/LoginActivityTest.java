/*
 * Builds the login screen fresh against a local Backend and covers three ways in: account and
 * password, Enter pressed with an empty password, and third-party sign-in. A successful login must
 * start home and finish the login screen. It must also send a signPassword parameter. Afterwards
 * the account, the digested password, mbEncry, the session id and the user must be kept in the
 * preferences and the application. The WeChat path is driven by the broadcast that carries the
 * code, and the code must then reach the backend.
 */
package com.lorvario.login;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.widget.EditText;

import com.lorvario.MainApplication;
import com.lorvario.R;
import com.lorvario.http.util.PasswordDigest;
import com.lorvario.http.util.UserPreferences;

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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Login with account and password, opened as the introduction's login button opens it. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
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

    private LoginActivity open() {
        return Robolectric.buildActivity(LoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)).setup().get();
    }

    private void type(LoginActivity a, String account, String password) {
        ((EditText) a.findViewById(R.id.etAccount)).setText(account);
        ((EditText) a.findViewById(R.id.etPassword)).setText(password);
    }

    @Test
    public void accountLoginSavesUserAndGoesHome() throws Exception {
        backend.put("/sign.service.example/tjrsign/phoneLogin.do", "login",
                "{\"success\":true,\"sessionid\":\"s9\",\"user\":{\"userId\":42,\"name\":\"Li\"}}");
        LoginActivity a = open();
        // The button starts disabled and becomes enabled once both fields are filled.
        assertFalse(a.findViewById(R.id.btnLogin).isEnabled());
        type(a, "13800001234", "abc123");
        assertTrue(a.findViewById(R.id.btnLogin).isEnabled());
        a.findViewById(R.id.btnLogin).performClick();
        Intent next = Screens.nextStarted(a);
        assertEquals("com.lorvario.home.HomeActivity", next.getComponent().getClassName());
        assertTrue(a.isFinishing());

        // The recorded login call is returned, so its path and params can be checked.
        Backend.Request sent = Screens.request(backend, "login");
        assertEquals("/sign.service.example/tjrsign/phoneLogin.do", sent.path);
        assertEquals("login", sent.params.get("method"));
        assertTrue(sent.params.containsKey("signPassword"));

        SharedPreferences sp = UserPreferences.getLocalPreferences(a);
        assertEquals("13800001234", sp.getString("userAccount", ""));
        // The stored password is PasswordDigest.digest of the typed text, not the plain text.
        assertEquals(PasswordDigest.digest("abc123"), sp.getString("password", ""));
        // An account login stores mb as mbEncry. The WeChat test expects weixin here instead.
        assertEquals("mb", sp.getString("mbEncry", ""));
        assertEquals("s9", sp.getString("sessionid", ""));
        assertEquals(42L, (long) ((MainApplication) a.getApplication()).getCurrentUser().getUserId());
    }

    @Test
    public void enterWithEmptyPasswordOnlyWarns() {
        LoginActivity a = open();
        type(a, "13800001234", "");
        // Pressing Enter on the password field tries to log in. With an empty password it must
        // only warn.
        a.findViewById(R.id.etPassword).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertTrue(ShadowToast.showedToast("密码不能为空!"));
        assertNull(shadowOf(a).getNextStartedActivity());
        Screens.noRequest(backend, "login");
    }

    @Test
    public void weChatQqAndWeiboReachTheirSdks() throws Exception {
        // requests is static and shared across tests, so it is cleared before the WeChat click.
        com.tencent.mm.sdk.openapi.WXAPIFactory.requests.clear();
        // This reply is registered without a method name, unlike the login reply below.
        backend.put("/api.weixin.qq.com/sns/oauth2/access_token",
                "{\"access_token\":\"wt\",\"openid\":\"wx-open-1\",\"refresh_token\":\"rt\"}");
        backend.put("/sign.service.example/tjrsign/phoneLogin.do", "login",
                "{\"success\":true,\"sessionid\":\"s7\",\"user\":{\"userId\":43,\"name\":\"Wu\"}}");
        LoginActivity a = open();
        // QQ and Weibo answer as a user who cancelled.
        a.findViewById(R.id.btnQq).performClick();
        assertTrue(ShadowToast.showedToast("已取消授权"));
        // The reset stops the Weibo check from passing on the toast that QQ already raised.
        ShadowToast.reset();
        a.findViewById(R.id.btnWeibo).performClick();
        assertTrue(ShadowToast.showedToast("已取消授权"));
        // Neither cancelled sign-in may reach the login call.
        Screens.noRequest(backend, "login");

        a.findViewById(R.id.btnWeixin).performClick();
        assertTrue(com.tencent.mm.sdk.openapi.WXAPIFactory.requests.get(0) instanceof com.tencent.mm.sdk.modelmsg.SendAuth.Req);
        // WeChat hands back the code of the sign-in.
        a.sendBroadcast(new Intent("com.lorvario.intent.action.WX_AUTH_LOGGED_IN").setPackage(a.getPackageName())
                .putExtra("wx_code", "c0de"));
        // Home must be reached only after the broadcast. setPackage keeps that broadcast inside
        // the app.
        Intent next = Screens.nextStarted(a);
        assertEquals("com.lorvario.home.HomeActivity", next.getComponent().getClassName());
        assertEquals("/sign.service.example/tjrsign/phoneLogin.do", Screens.request(backend, "login").path);
        // Scans every recorded request, because the code exchange isn't looked up by method name.
        // Any request whose code param is c0de counts.
        boolean tokenAsked = false;
        for (Backend.Request r : backend.requests()) {
            tokenAsked |= "c0de".equals(r.params.get("code"));
        }
        assertTrue(tokenAsked);
        // A WeChat login stores weixin as mbEncry.
        assertEquals("weixin", UserPreferences.getLocalPreferences(a).getString("mbEncry", ""));
    }
}
