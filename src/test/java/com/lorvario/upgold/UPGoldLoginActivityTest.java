/*
 * Drives the gold phone verification and login screens under Robolectric against two local fake
 * servers, one answering plain HTTP paths and one answering named remote functions. setUp points
 * the app at both through system properties and sets a current user; tearDown clears the
 * properties and stops the servers. The first test walks from the verify screen to the login
 * screen by building each screen from the intent the previous one started. The second registers
 * the normal login answers, then overwrites the login reply with an encrypted refusal.
 */
package com.lorvario.upgold;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.lorvario.MainApplication;
import com.lorvario.R;
import com.lorvario.http.model.User;
import com.lorvario.util.config.UpGoldPrefs;
import com.tormetra.protocol.Trade.GoldLoginRsp;
import com.tormetra.protocol.Trade.LoginSmsCodeRequestRsp;
import com.tormetra.protocol.Trade.LoginSmsCodeVerifyRsp;
import com.tormetra.protocol.Trade.UserBaseInfoRsp;
import com.velrodor.tradesdk.constant.SdkKeyHolder;
import com.velrodor.tradesdk.util.CipherUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import taf.TafServer;

import static com.lorvario.Requests.count;
import static com.lorvario.Requests.first;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Log in to the gold account: the phone check (SMS code, its verification) and the login with the
 * account and trade password, as the gold home opens them on the way to a trade screen.
 */
@RunWith(RobolectricTestRunner.class)
public class UPGoldLoginActivityTest {
    /**
     * HTTP fake; the static count and first helpers read the requests it records.
     */
    private Backend backend;
    /**
     * Fake for named remote functions: put registers an answer per function and key, and calls()
     * keeps the packets received, in arrival order.
     */
    private TafServer taf;

    @Before
    public void setUp() {
        backend = Backend.start();
        taf = TafServer.start();
        // The servers are started first because these properties take their base URLs.
        System.setProperty("lorvario.backend", backend.baseUrl());
        System.setProperty("lorvario.taf", taf.baseUrl());
        ((MainApplication) RuntimeEnvironment.getApplication()).setCurrentUser(new User(42L, "老王"));
    }

    @After
    public void tearDown() {
        // Properties are cleared before the servers stop, so no later test can see a URL whose
        // server is gone.
        System.clearProperty("lorvario.backend");
        System.clearProperty("lorvario.taf");
        backend.stop();
        taf.stop();
    }

    /**
     * Extras naming the screen to open after a successful login; the first test expects that
     * account screen to be started once login ends.
     */
    private static Bundle target() {
        Bundle extras = new Bundle();
        extras.putString("packageName", "com.lorvario");
        extras.putString("className", UPGoldAccountActivity.class.getName());
        return extras;
    }

    /**
     * Sets the text directly on the view, with no key events; the id must resolve to a TextView or
     * a subclass such as EditText, or the cast fails.
     */
    private static void type(android.app.Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    @Test
    public void verifiesThePhoneThenLogsInAndGoesOn() throws Exception {
        // Each function gets a result code under the empty key and a typed response under its own
        // key; the verify reply carries the same feature code that the refused-login test writes
        // into the database itself.
        taf.put("getSmsCode", "", 0).put("getSmsCode", "rsp", new LoginSmsCodeRequestRsp(0, ""));
        taf.put("verifySmsCode", "", 0).put("verifySmsCode", "rsp", new LoginSmsCodeVerifyRsp(0, "", "feature-9"));
        // Registers the login and user-info answers; the name passed here is the one expected in
        // the prefs after login.
        GoldTrade.serveLogin(taf, "张三");
        // Path the app reports a successful login to; the account it sends is checked at the end.
        backend.put("/gold.service.example/tjrgold/login/update.do", "{\"success\":true}");

        Intent verifyIntent = new Intent(RuntimeEnvironment.getApplication(), UPGoldPhoneVerifyActivity.class).putExtras(target());
        final UPGoldPhoneVerifyActivity verify = Robolectric.buildActivity(UPGoldPhoneVerifyActivity.class, verifyIntent).setup().get();
        verify.findViewById(R.id.tvGetCode).performClick();
        // With the phone field empty, the tap ends in a local toast.
        assertEquals("no phone, no code", "请输入手机号码", ShadowToast.getTextOfLatestToast());
        type(verify, R.id.etPhone, "13800138000");
        verify.findViewById(R.id.tvGetCode).performClick();
        // The code request completes asynchronously, so the test polls for the success toast.
        UPGoldHomeActivityTest.waitUntil(() -> "获取验证码成功!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("还剩59秒", verify.getCodeButton.getText().toString());
        type(verify, R.id.etSmsCode, "6688");
        verify.findViewById(R.id.tvVerify).performClick();
        // A successful verify finishes the screen and starts the login screen.
        UPGoldHomeActivityTest.waitUntil(verify::isFinishing);
        Intent loginIntent = shadowOf(verify).getNextStartedActivity();
        assertEquals(UPGoldLoginActivity.class.getName(), loginIntent.getComponent().getClassName());
        // Call 0 is the code request and call 1 is the verify; its req field is decoded into a
        // fresh request object to read the phone number sent.
        assertEquals("13800138000", taf.calls().get(1).get("req", new com.tormetra.protocol.Trade.LoginSmsCodeVerifyReq()).phoneNumber);

        final UPGoldLoginActivity login = Robolectric.buildActivity(UPGoldLoginActivity.class, loginIntent).setup().get();
        type(login, R.id.etGoldAccount, "80001234");
        login.findViewById(R.id.tvGoldLogin).performClick();
        // An account without a trade password is rejected locally with a toast.
        assertEquals("请输入交易密码", ShadowToast.getTextOfLatestToast());
        type(login, R.id.etGoldPwd, "123456");
        login.findViewById(R.id.tvGoldLogin).performClick();
        // Login completes asynchronously; finishing signals that it went on to the target screen.
        UPGoldHomeActivityTest.waitUntil(login::isFinishing);
        assertEquals(UPGoldAccountActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(MainApplication.upGoldLoggedIn);
        assertEquals("80001234", UpGoldPrefs.getUserAccount(login));
        assertEquals("张三", UpGoldPrefs.getUserName(login));
        // The login report is awaited separately, because it may be recorded only after the screen
        // has finished.
        UPGoldHomeActivityTest.waitUntil(() -> count(backend, "/login/update.do") == 1);
        assertEquals("80001234", first(backend, "/login/update.do").params.get("account"));
    }

    @Test
    public void aRefusedLoginShowsTheServersReason() throws Exception {
        GoldTrade.serveLogin(taf, "张三");
        // The login buffer is encrypted with the SDK key, as a real reply would be; result code 5
        // and its message make the screen show that message.
        taf.put("login", "rspBuff", CipherUtil.encrypt(new GoldLoginRsp("", 5, "交易密码错误", "").toByteArray(), SdkKeyHolder.key));
        // This test skips the verification that returned the feature code in the first test, so
        // the code is written to the database directly.
        com.velrodor.tradesdk.db.GoldDbHelper.getInstance(RuntimeEnvironment.getApplication()).updateFeatureCode("feature-9", false);

        // Built without an intent, so there are no target extras.
        final UPGoldLoginActivity login = Robolectric.buildActivity(UPGoldLoginActivity.class).setup().get();
        type(login, R.id.etGoldAccount, "80001234");
        type(login, R.id.etGoldPwd, "654321");
        login.findViewById(R.id.tvGoldLogin).performClick();
        UPGoldHomeActivityTest.waitUntil(() -> "交易密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A refusal leaves the screen open and the global logged-in flag false.
        assertTrue(!login.isFinishing());
        assertTrue(!MainApplication.upGoldLoggedIn);
    }
}
