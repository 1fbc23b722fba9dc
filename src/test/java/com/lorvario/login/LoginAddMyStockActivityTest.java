/*
 * Opens the first-stocks step with the extras passed after registering: the account, the password
 * digest, mbEncry and is_login. open() calls Screens.settle for viewMyStock before returning. The
 * saved stocks must fill the list and let the user go on to LoginMoreFriend, which receives the
 * account while this screen finishes. With no stock saved, going on is refused with a toast.
 */
package com.lorvario.login;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Pick the first stocks, opened as the profile screen opens it after registering. */
@RunWith(RobolectricTestRunner.class)
public class LoginAddMyStockActivityTest {
    private static final String MY_STOCK = "/user.service.example/tjruser/myStock.do";
    private Backend backend;

    @Before
    public void setUp() {
        backend = Backend.start();
        System.setProperty("lorvario.backend", backend.baseUrl());
        // A current user must exist before the screen opens. Only its id is set here.
        User user = new User();
        user.setUserId(42L);
        ((MainApplication) RuntimeEnvironment.getApplication()).setCurrentUser(user);
    }

    @After
    public void tearDown() {
        System.clearProperty("lorvario.backend");
        backend.stop();
    }

    /**
     * Each test must put its viewMyStock reply before calling this, because the screen is settled
     * on that call before it is returned.
     */
    private LoginAddMyStockActivity open() throws InterruptedException {
        Bundle b = new Bundle();
        b.putString("userAccount", "13800001234");
        b.putString("password", "digest");
        b.putString("mbEncry", "mb");
        b.putBoolean("is_login", true);
        LoginAddMyStockActivity a = Robolectric.buildActivity(LoginAddMyStockActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginAddMyStockActivity.class).putExtras(b))
                .setup().get();
        Screens.settle(backend, "viewMyStock");
        return a;
    }

    @Test
    public void savedStocksAreListedThenTheLastStep() throws Exception {
        backend.put(MY_STOCK, "viewMyStock", "{\"mystocks\":[{\"fullcode\":\"sh600000\",\"stockname\":\"浦发银行\"},"
                + "{\"fullcode\":\"sz000001\",\"stockname\":\"平安银行\"}]}");
        LoginAddMyStockActivity a = open();
        ListView list = (ListView) a.findViewById(R.id.lvMyStockList);
        shadowOf(list).populateItems();
        // The adapter count includes the footer views, so those are subtracted to leave one row
        // per stock, two here.
        assertEquals(2, list.getAdapter().getCount() - list.getFooterViewsCount());
        assertEquals("浦发银行", ((TextView) list.getChildAt(0).findViewById(R.id.tvStock)).getText().toString());
        // tvFullcode shows the code without its market prefix, so sz000001 is shown as 000001.
        assertEquals("000001", ((TextView) list.getChildAt(1).findViewById(R.id.tvFullcode)).getText().toString());

        // llGoInto moves on to the next step only when at least one stock is saved.
        a.findViewById(R.id.llGoInto).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(LoginMoreFriend.class.getName(), next.getComponent().getClassName());
        assertEquals("13800001234", next.getStringExtra("userAccount"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void noStockYetAsksForOne() throws Exception {
        backend.put(MY_STOCK, "viewMyStock", "{\"mystocks\":[]}");
        LoginAddMyStockActivity a = open();
        a.findViewById(R.id.llGoInto).performClick();
        assertEquals("请点击添加自选股，增加自选股", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
