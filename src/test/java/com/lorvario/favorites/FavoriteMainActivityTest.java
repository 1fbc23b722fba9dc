/*
 * Opens the favourites grid against a local fake backend with user 42 as the current user. The
 * screen loads the user's categories with getMyFavorites; tapping one that names its component
 * starts FavoriteContentActivity with the category's type and title. A category with an empty
 * package name is refused with a toast, and a refused list shows a network error and leaves the
 * grid empty.
 */
package com.lorvario.favorites;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;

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

import static com.lorvario.Requests.first;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** My favourites, opened as my account page opens it. */
@RunWith(RobolectricTestRunner.class)
public class FavoriteMainActivityTest {
    private Backend backend;

    @Before
    public void setUp() {
        backend = Backend.start();
        System.setProperty("lorvario.backend", backend.baseUrl());
        ((MainApplication) RuntimeEnvironment.getApplication()).setCurrentUser(new User(42L, "老王"));
    }

    @After
    public void tearDown() {
        System.clearProperty("lorvario.backend");
        backend.stop();
    }

    /**
     * Launches the screen with a bare intent and runs it through the full setup lifecycle.
     */
    private static FavoriteMainActivity open() {
        return Robolectric.buildActivity(FavoriteMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FavoriteMainActivity.class)).setup().get();
    }

    /**
     * Waits up to about five seconds for the first row; it does not assert.
     */
    private static void waitForRows(FavoriteMainActivity a) throws InterruptedException {
        for (int i = 0; i < 50 && a.adapter.getCount() == 0; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void listsMyFavouritesAndOpensACategory() throws Exception {
        // The first category names its component; the second has an empty packageName.
        backend.put("/www.service.example/tjr/favorites.do", "getMyFavorites", "{\"success\":true,\"list\":["
                + "{\"type\":1,\"title\":\"资讯\",\"packageName\":\"com.lorvario\",\"appName\":\"资讯\"},"
                + "{\"type\":3,\"title\":\"旧组件\",\"packageName\":\"\"}]}");
        FavoriteMainActivity a = open();
        waitForRows(a);
        assertEquals("42", first(backend, "getMyFavorites").params.get("userId"));
        GridView grid = (GridView) a.findViewById(R.id.lvchoice);
        assertEquals(2, grid.getAdapter().getCount());

        // The click needs no row view, so null stands in for it.
        grid.performItemClick(null, 0, 0);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(FavoriteContentActivity.class.getName(), next.getComponent().getClassName());
        // The extras are taken from the tapped category's type and title.
        assertEquals(1, next.getIntExtra("favorite_type", 0));
        assertEquals("资讯", next.getStringExtra("favorite_title"));

        // A favourite whose component is not known cannot open.
        grid.performItemClick(null, 1, 1);
        assertEquals("没有获取到组件信息，请重新进入页面", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void refusedListSaysTheNetworkFailed() throws Exception {
        backend.put("/www.service.example/tjr/favorites.do", "getMyFavorites", "{\"success\":false}");
        FavoriteMainActivity a = open();
        // No rows will come, so the wait is on the first toast instead.
        for (int i = 0; i < 50 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("网络出错", ShadowToast.getTextOfLatestToast());
        // A reply with success false leaves the grid empty.
        assertEquals(0, a.adapter.getCount());
    }
}
