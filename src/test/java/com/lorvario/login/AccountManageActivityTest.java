/*
 * Opens the bound-accounts screen the way the settings screen does: it clicks the account row
 * there and builds the intent that click starts. A local Backend serves canned getAllAccount
 * replies. setUp signs in a user, stores a phone login in the local preferences and empties the
 * recorded WeChat requests. tearDown clears the backend property and stops the server. The tests
 * check which rows the list shows for the bound accounts and what each row starts when tapped.
 */
package com.lorvario.login;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvario.MainApplication;
import com.lorvario.R;
import com.lorvario.home.HomeSettingActivity;
import com.lorvario.http.model.User;
import com.lorvario.http.util.UserPreferences;
import com.lorvario.social.view.TJRTAuthView;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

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

/** Manage bound accounts, opened from the settings' 账号管理 row, for a user signed in by phone. */
@RunWith(RobolectricTestRunner.class)
public class AccountManageActivityTest {
    private Backend backend;

    @Before
    public void setUp() {
        backend = Backend.start();
        // System properties are shared by the whole JVM, so this one is set before any activity is
        // built and cleared in tearDown.
        System.setProperty("lorvario.backend", backend.baseUrl());
        User user = new User();
        user.setUserId(42L);
        user.setName("李雷");
        ((MainApplication) RuntimeEnvironment.getApplication()).setCurrentUser(user);
        // A phone-login record, mbEncry mb plus the account number, must be present before the
        // screen opens.
        UserPreferences.getLocalPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("mbEncry", "mb").putString("userAccount", "13800001234").commit();
        // requests is a static field, so it is emptied here. Otherwise a SendAuth left by an
        // earlier test would satisfy get(0).
        WXAPIFactory.requests.clear();
    }

    @After
    public void tearDown() {
        System.clearProperty("lorvario.backend");
        backend.stop();
    }

    /**
     * Going through HomeSettingActivity means the intent carries whatever extras the settings row
     * adds.
     */
    private AccountManageActivity open() {
        HomeSettingActivity settings = Robolectric.buildActivity(HomeSettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeSettingActivity.class)).setup().get();
        settings.findViewById(R.id.llAccountManage).performClick();
        return Robolectric.buildActivity(AccountManageActivity.class, shadowOf(settings).getNextStartedActivity())
                .setup().get();
    }

    /**
     * populateItems must run before this, or getChildAt has no child to return.
     */
    private static String row(ListView list, int i) {
        return ((TextView) list.getChildAt(i).findViewById(R.id.tvAcount)).getText().toString();
    }

    @Test
    public void boundAccountsListedAndBindingStarts() throws Exception {
        // The bound phone is not listed. With mb and qq bound, the list holds the QQ row plus
        // binding rows for Weibo and WeChat, three in all.
        backend.put("/user.service.example/tjruser/account.do", "getAllAccount",
                "{\"accounts\":[{\"type\":\"mb\",\"account\":\"13800001234\"},{\"type\":\"qq\",\"accountName\":\"老李\"}]}");
        AccountManageActivity a = open();
        Screens.settle(backend, "getAllAccount");
        ListView list = (ListView) a.findViewById(R.id.lvList);
        shadowOf(list).populateItems();
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("QQ账户(老李)", row(list, 0));
        assertEquals("绑定新浪微博帐号", row(list, 1));
        assertEquals("绑定微信帐号", row(list, 2));
        Screens.request(backend, "getAllAccount");

        // WeChat and Weibo go to their SDKs, which answer as a user who cancelled.
        shadowOf(list).performItemClick(2);
        assertTrue(WXAPIFactory.requests.get(0) instanceof SendAuth.Req);
        // Position 1 is the Weibo binding row from the list checked above.
        shadowOf(list).performItemClick(1);
        assertEquals("你已取消微博绑定!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unboundPhoneOpensBindingAndQqWithoutTheAppSignsInOnAPage() throws Exception {
        // With nothing bound the list has four rows. Position 0 is the phone binding row and
        // position 2 is the QQ row.
        backend.put("/user.service.example/tjruser/account.do", "getAllAccount", "{\"accounts\":[]}");
        AccountManageActivity a = open();
        Screens.settle(backend, "getAllAccount");
        ListView list = (ListView) a.findViewById(R.id.lvList);
        shadowOf(list).populateItems();
        assertEquals(4, list.getAdapter().getCount());
        shadowOf(list).performItemClick(0);
        assertEquals(BindPhoneActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        shadowOf(list).performItemClick(2);
        // With no QQ app present in the test environment, QQ sign-in must open the TJRTAuthView
        // page and pass it the QQ callback URL.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(TJRTAuthView.class.getName(), next.getComponent().getClassName());
        assertEquals("tencentauth://auth.qq.com", next.getStringExtra("callback"));
    }
}
