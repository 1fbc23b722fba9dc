package com.lorvario.home;

import android.content.ComponentName;
import android.content.Intent;
import android.support.v4.view.ViewPager;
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
import org.robolectric.android.controller.ActivityController;

import backend.Backend;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The main home, opened as WelcomeActivity and the trade/circle screens open it. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    private Backend backend;
    private final List<ActivityController<HomeActivity>> opened = new ArrayList<ActivityController<HomeActivity>>();

    @Before
    public void setUp() {
        backend = Backend.start();
        System.setProperty("lorvario.backend", backend.baseUrl());
        backend.put("/www.service.example/tjr/homeSub", "{\"hasBit\":\"false\",\"msgCount\":\"3\"}");
        User user = new User();
        user.setUserId(42L);
        ((MainApplication) RuntimeEnvironment.getApplication()).setCurrentUser(user);
        // As on a device, the push service (not part of this build) cannot be bound.
        shadowOf(RuntimeEnvironment.getApplication()).declareComponentUnbindable(
                new ComponentName(RuntimeEnvironment.getApplication(), "com.lorvario.subpush.SubPushService"));
    }

    @After
    public void tearDown() {
        // Destroying stops the home page's timed quote refresh, which would run on into later tests.
        for (ActivityController<HomeActivity> c : opened) {
            c.pause().stop().destroy();
        }
        System.clearProperty("lorvario.backend");
        backend.stop();
    }

    private HomeActivity open(String type) {
        Intent intent = new Intent();
        if (type != null) {
            intent.putExtra("type", type);
        }
        return open(intent);
    }

    private HomeActivity open(Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), HomeActivity.class);
        ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class, intent).setup();
        opened.add(c);
        return c.get();
    }

    @Test
    public void fromWelcomeShowsFiveTabsOnHome() {
        HomeActivity a = open(new Intent());
        ViewPager pager = (ViewPager) a.findViewById(R.id.vpHome);
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        assertEquals("首页", ((TextView) a.findViewById(R.id.tvTabHome)).getText().toString());
        assertEquals("我的", ((TextView) a.findViewById(R.id.tvTabAccount)).getText().toString());
    }

    @Test
    public void typePicksThePage() {
        assertEquals(3, ((ViewPager) open("passwordError").findViewById(R.id.vpHome)).getCurrentItem());
        assertEquals(1, ((ViewPager) open("quitCircle").findViewById(R.id.vpHome)).getCurrentItem());
        assertEquals(0, ((ViewPager) open("noSuchType").findViewById(R.id.vpHome)).getCurrentItem());
    }

    @Test
    public void advertUrlOpensWebPage() {
        HomeActivity a = open(new Intent().putExtra("urls", "https://ad.service.example/a"));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals("com.lorvario.web.CommonWebViewActivity", next.getComponent().getClassName());
        assertEquals("https://ad.service.example/a", next.getStringExtra("urls"));
    }
}
