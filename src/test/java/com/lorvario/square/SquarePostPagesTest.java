/*
 * Robolectric tests for the two pages a square post leads to besides its follows: the users who
 * liked it and the large-picture viewer. Each test starts a fresh Backend, publishes its base URL
 * through the lorvario.backend property and sets a current user. Replies are registered by path
 * and method name before an activity is built. The test then polls with SquareTest.waitUntil and
 * checks views, started intents, toasts and the recorded requests.
 */
package com.lorvario.square;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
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

import static com.lorvario.Requests.last;
import static com.lorvario.square.SquareTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The pages a square post opens besides its follows: who liked it, and its pictures. */
@RunWith(RobolectricTestRunner.class)
public class SquarePostPagesTest {
    /**
     * getSquareFollow and getGood are both served under this one path, told apart by the method
     * name given to put.
     */
    private static final String SEARCH = "/www.service.example/tjr/squareSearch.do";
    private Backend backend;

    @Before
    public void setUp() {
        backend = Backend.start();
        // Set before any activity is built so its requests reach this test's backend; tearDown
        // clears it before stopping the server.
        System.setProperty("lorvario.backend", backend.baseUrl());
        ((MainApplication) RuntimeEnvironment.getApplication()).setCurrentUser(new User(42L, "老王"));
    }

    @After
    public void tearDown() {
        System.clearProperty("lorvario.backend");
        backend.stop();
    }

    /**
     * Paths are compared without the base URL, so the picture test prefixes addresses with baseUrl
     * but checks only the part after it.
     */
    private boolean requested(String path) {
        for (Backend.Request r : backend.requests()) {
            if (r.path.equals(path)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void likesOfAPostListTheUsersAndOpenOne() throws Exception {
        // goodNames ends with a separator, and the header is expected to show the names without
        // it.
        backend.put(SEARCH, "getSquareFollow", "{\"square\":{\"squareId\":31,\"userName\":\"小李\",\"say\":\"今天满仓\","
                + "\"goodNum\":2,\"goodNames\":\"老张,小周,\"},\"followList\":[]}");
        backend.put(SEARCH, "getGood", "{\"goodList\":[{\"userId\":8,\"userName\":\"老张\",\"updateTime\":\"20150312100000\"},"
                + "{\"userId\":9,\"userName\":\"小周\",\"updateTime\":\"20150312090000\"}]}");
        final SquareInfoActivity post = Robolectric.buildActivity(SquareInfoActivity.class,
                new Intent().putExtra("squareId", 31L).putExtra("jumpType", 0).putExtra("fromComment", false)).setup().get();
        // followList is empty, so the adapter holds only the post itself as one row.
        waitUntil(() -> post.adapter.getCount() == 1);
        View head = post.adapter.getView(0, null, null);
        assertEquals("老张,小周", ((TextView) head.findViewById(R.id.tvGood)).getText().toString());
        // The intent this click starts is fed into the next activity, so the squareId it carries
        // is what the likes page sends.
        head.findViewById(R.id.llGoodInfo).performClick();
        Intent started = shadowOf(post).getNextStartedActivity();
        assertEquals(GoodInfoActivity.class.getName(), started.getComponent().getClassName());

        GoodInfoActivity likes = Robolectric.buildActivity(GoodInfoActivity.class, started).setup().get();
        final ListView list = (ListView) likes.findViewById(android.R.id.list);
        // The pull header, two users, the footer.
        waitUntil(() -> list.getAdapter().getCount() == 4);
        Backend.Request load = last(backend, "getGood");
        assertEquals("31", load.params.get("squareId"));
        // Position 2 is the second user because position 0 is the pull header, and users keep the
        // reply's order.
        assertEquals("小周", ((TextView) list.getAdapter().getView(2, null, list).findViewById(R.id.tvName)).getText().toString());
        // Position 1 is the first user, whose userId 8 must reach the profile page.
        list.performItemClick(null, 1, 0);
        Intent profile = shadowOf(likes).getNextStartedActivity();
        assertEquals(SquareUserInfoActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(8, profile.getLongExtra("userId", 0));

        // Without a post the page says so and closes.
        GoodInfoActivity none = Robolectric.buildActivity(GoodInfoActivity.class).setup().get();
        assertTrue(none.isFinishing());
        assertTrue(ShadowToast.showedToast("出错了"));
    }

    @Test
    public void picturesPageThroughTheLargeOnesFromTheChosenOne() throws Exception {
        // The pictures' addresses point at the stand-in, which records what the page fetches.
        String img = backend.baseUrl() + "/img.example/";
        // picString holds parallel min and max lists of equal length, and defaultPos 1 selects the
        // second picture.
        PictureViewActivity a = Robolectric.buildActivity(PictureViewActivity.class, new Intent()
                .putExtra("picString", "{\"min\":[\"" + img + "1_min.png\",\"" + img + "2_min.png\"],"
                        + "\"max\":[\"" + img + "1_max.png\",\"" + img + "2_max.png\"]}")
                .putExtra("defaultPos", 1)).setup().get();
        ViewPager pager = (ViewPager) a.findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertEquals(View.VISIBLE, a.findViewById(R.id.indicator).getVisibility());
        // Both large pictures are fetched, not only the selected one, while the small ones are
        // never requested.
        waitUntil(() -> requested("/img.example/1_max.png") && requested("/img.example/2_max.png"));
        assertTrue(!requested("/img.example/1_min.png") && !requested("/img.example/2_min.png"));

        // Lists of different lengths give no pictures: the page says so and closes.
        PictureViewActivity bad = Robolectric.buildActivity(PictureViewActivity.class, new Intent()
                .putExtra("picString", "{\"min\":[\"a.png\"],\"max\":[\"a.png\",\"b.png\"]}")).setup().get();
        // One small and two large addresses cannot be paired, so no page is built.
        assertTrue(bad.isFinishing());
        assertTrue(ShadowToast.showedToast("参数错误"));
    }
}
