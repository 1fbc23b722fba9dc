/*
 * Runs the trade content provider through the application's content resolver against a local
 * TafServer. The server's base URL is published as the system property "lorvario.taf" before each
 * test and cleared after it. The first test scripts canned server responses, then walks phone
 * verification, login, in-session queries, logout and a refused query in that order, because each
 * step relies on the session state the previous one left. The second test swaps in a provider that
 * throws and checks the error code the client passes to its callback.
 */
package com.velrodor.tradesdk.core;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import com.lorvario.upgold.GoldTrade;
import com.tormetra.jce.codec.JceStruct;
import com.tormetra.protocol.Trade.CommQueryTradeRsp;
import com.tormetra.protocol.Trade.GoldCurrBalRsp;
import com.tormetra.protocol.Trade.LoginSmsCodeVerifyRsp;
import com.velrodor.tradesdk.callback.UPGoldBaseResponse;
import com.velrodor.tradesdk.callback.UPGoldCallback;
import com.velrodor.tradesdk.constant.UPGoldSdkConstants;
import com.velrodor.tradesdk.moudle.UPGoldCurrBal;
import com.velrodor.tradesdk.moudle.UPGoldUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import taf.TafServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The trade SDK's provider, called as its client calls it (content resolver, method, extras with
 * "simulate"): the phone check, the login, a query in the session and the logout.
 */
@RunWith(RobolectricTestRunner.class)
public class UPGoldServiceTest {
    private TafServer taf;

    @Before
    public void setUp() {
        // The server must be running before its base URL can be read and published for the
        // provider.
        taf = TafServer.start();
        System.setProperty("lorvario.taf", taf.baseUrl());
    }

    @After
    public void tearDown() {
        // Clearing the property stops later tests from inheriting this test's server URL.
        System.clearProperty("lorvario.taf");
        taf.stop();
    }

    /**
     * Only non-null extras get "simulate" set to false; null extras are passed on unchanged, which
     * the last assertion of the first test relies on.
     */
    private static Bundle call(String method, Bundle extras) {
        Context context = RuntimeEnvironment.getApplication();
        if (extras != null) {
            extras.putBoolean("simulate", false);
        }
        return context.getContentResolver().call(Uri.parse("content://com.lorvario.upgold.trade"), method, null, extras);
    }

    /**
     * Arguments are read as key, value pairs, so extras("a", "1", "b", "2") holds a=1 and b=2; an
     * odd count throws at pairs[i + 1].
     */
    private static Bundle extras(String... pairs) {
        Bundle extras = new Bundle();
        for (int i = 0; i < pairs.length; i += 2) {
            extras.putString(pairs[i], pairs[i + 1]);
        }
        return extras;
    }

    @Test
    public void verifiesThePhoneLogsInAnswersQueriesAndLogsOut() throws Exception {
        // The verification answer carries the feature code "feature-9", which get_feature_code is
        // expected to return once the phone is verified.
        taf.put("verifySmsCode", "", 0).put("verifySmsCode", "rsp", new LoginSmsCodeVerifyRsp(0, "", "feature-9"));
        GoldTrade.serveLogin(taf, "张三");
        Map<Integer, JceStruct> queries = new HashMap<Integer, JceStruct>();
        // The query keyed 5063 answers with a balance whose last field, 25000, is what the test
        // later expects as curCanGet.
        queries.put(5063, new GoldCurrBalRsp(new CommQueryTradeRsp(0, ""), "80001234", 50000, 30000, 0, 0, 0, 0, 0, 25000));
        GoldTrade.serve(taf, "query", queries);

        assertEquals(0, call("ver_sms_code", extras("phone_number", "13800000000", "sms_code", "1234")).getInt("ret_code"));
        assertEquals("feature-9", call("get_feature_code", new Bundle()).getString("feature_code"));

        Bundle login = call("gold_login", extras("user_account", "80001234", "trade_pwd", "123456", "upid", ""));
        // Passing the provider's error text as the message shows why a login failed.
        assertEquals(login.getString("error"), 0, login.getInt("ret_code"));
        assertEquals("张三", ((UPGoldUser) login.getParcelable("data")).getUserName());
        assertEquals(UPGoldSdkConstants.LoginStatus.UP_LOGIN, call("get_login_state", new Bundle()).getInt("login_status"));
        assertEquals("80001234", ((UPGoldUser) call("get_user_info", new Bundle()).getParcelable("user_info")).getUserAccount());

        Bundle balance = call("query_curr_bal", new Bundle());
        assertEquals(0, balance.getInt("ret_code"));
        // A delta of 0 demands an exact match.
        assertEquals(25000, ((UPGoldCurrBal) balance.getParcelable("data")).curCanGet, 0);

        assertEquals(0, call("gold_logout", new Bundle()).getInt("ret_code"));
        assertEquals(UPGoldSdkConstants.LoginStatus.UP_LOGOUT, call("get_login_state", new Bundle()).getInt("login_status"));
        // After logout the same query that succeeded above must be refused with -90003.
        Bundle refused = call("query_curr_bal", new Bundle());
        assertEquals("out of the session a query is refused", -90003, refused.getInt("ret_code"));
        assertEquals("登录状态退出，请重新登录", refused.getString("error"));
        assertNull("a call without extras gets nothing", call("query_curr_bal", null));
    }

    @Test
    public void aProviderThatThrowsIsAFailureToTheClient() throws Exception {
        // Registering under the provider's authority sends every client call to this throwing
        // subclass.
        ShadowContentResolver.registerProviderInternal("com.lorvario.upgold.trade", new UPGoldService() {
            @Override
            public Bundle call(String method, String arg, Bundle param) {
                throw new IllegalStateException("provider failed");
            }
        });
        final AtomicReference<UPGoldBaseResponse> answer = new AtomicReference<UPGoldBaseResponse>();
        // The order id "E1" only serves to make the client call the provider.
        GoldTradeClient.getInstance(RuntimeEnvironment.getApplication()).cancelOrder(false, "E1", new UPGoldCallback() {
            @Override
            public void onResponse(UPGoldBaseResponse response) {
                answer.set(response);
            }
        });
        // Polls up to 100 times at 50 ms, about five seconds, idling the main looper each time so
        // a posted callback can run; if none arrives, answer stays null and the final assertion
        // throws.
        for (int i = 0; i < 100 && answer.get() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(-90002, answer.get().getErrorCode());
    }
}
