package com.lorvario.virualtrade;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.lorvario.MainApplication;
import com.lorvario.R;
import com.lorvario.http.model.User;
import com.lorvario.ui.TJRBaseActionBarSwipeBackActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The simulated assets screen's sell button and its "more" menu's guide and relief entries open
 * their screens, each under its title.
 */
@RunWith(RobolectricTestRunner.class)
public class StockAssetsEntriesTest {
    private Backend backend;

    @Before
    public void setUp() {
        backend = Backend.start();
        System.setProperty("lorvario.backend", backend.baseUrl());
        ((MainApplication) RuntimeEnvironment.getApplication()).setCurrentUser(new User(42L, "me"));
        backend.put("/www.service.example/tjr/virtualTrade.do", "getHoldAssets", "{\"success\":true,\"code\":200,\"data\":{"
                + "\"account\":{\"currentBalance\":\"50000\",\"ableBalance\":\"50000\"},\"holds\":[]}}");
    }

    @After
    public void tearDown() {
        System.clearProperty("lorvario.backend");
        backend.stop();
    }

    /** Opens the screen the intent names and gives its title. */
    private static String titleOf(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity a = Robolectric.buildActivity(screen, intent).setup().get();
        return ((TJRBaseActionBarSwipeBackActivity) a).getSupportActionBar().getTitle().toString();
    }

    /** Taps the entry of the shown popup menu that bears the title. */
    private static void tapMenu(String title) {
        ListView items = (ListView) findList(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            Object item = items.getAdapter().getItem(i);
            if (item instanceof android.view.MenuItem && title.equals(String.valueOf(((android.view.MenuItem) item).getTitle()))) {
                items.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no menu entry " + title);
    }

    /** The list of a popup menu's window. */
    private static View findList(View view) {
        if (view instanceof ListView) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = findList(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void sellGuideAndReliefOpenUnderTheirTitles() throws Exception {
        StockAssetsActivity assets = Robolectric.buildActivity(StockAssetsActivity.class).setup().get();
        assets.findViewById(R.id.llSell).performClick();
        assertEquals("模拟卖出", titleOf(shadowOf(assets).getNextStartedActivity()));

        Thread.sleep(550);
        assets.findViewById(R.id.llMore).performClick();
        tapMenu("模拟炒股");
        assertEquals("模拟炒股", titleOf(shadowOf(assets).getNextStartedActivity()));

        Thread.sleep(550);
        assets.findViewById(R.id.llMore).performClick();
        tapMenu("紧急赚娱");
        tapMenu("紧急赚娱");
        assertEquals("紧急赚娱", titleOf(shadowOf(assets).getNextStartedActivity()));
    }
}
