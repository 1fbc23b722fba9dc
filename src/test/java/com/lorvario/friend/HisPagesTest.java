/*
 * Checks two screens reached from a friend's home page: HisStockActivity loads the friend's
 * watchlist and then the quotes for those codes, and HisFriendActivity lists the friend's friends
 * and opens a tapped one's home. Each test starts a new local Backend, points the app at it
 * through the lorvario.backend system property, and signs in user 42. Alice, id 7, is the friend
 * whose pages are opened. Answers are registered before each activity is built, so requests sent
 * during setup find them.
 */
package com.lorvario.friend;

import android.content.Intent;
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

import static com.lorvario.Requests.first;
import static com.lorvario.friend.FriendActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A friend's stocks and friends, opened from his home page with user_info and title. */
@RunWith(RobolectricTestRunner.class)
public class HisPagesTest {
    private Backend backend;
    private User alice;

    @Before
    public void setUp() {
        // A new Backend per test, stopped in tearDown, so each test's answers and recorded
        // requests stand alone.
        backend = Backend.start();
        System.setProperty("lorvario.backend", backend.baseUrl());
        User me = new User();
        me.setUserId(42L);
        ((MainApplication) RuntimeEnvironment.getApplication()).setCurrentUser(me);
        alice = new User();
        alice.setUserId(7L);
        alice.setName("Alice");
        alice.setSex("0");
    }

    @After
    public void tearDown() {
        // Cleared so a later test's screens don't read this test's backend address.
        System.clearProperty("lorvario.backend");
        backend.stop();
    }

    /**
     * Builds an intent carrying Alice as user_info and the given title. Only the friends test uses
     * it, and there the title extra becomes the action-bar title.
     */
    private Intent intent(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("user_info", alice)
                .putExtra("title", "她的朋友们");
    }

    @Test
    public void herStocksWithQuotes() throws Exception {
        // The watchlist answer lists two codes, and the quote answer below holds one entry under
        // each of those codes, so both rows can be filled.
        backend.put("/user.service.example/tjruser/myStock.do", "viewMyStock", "{\"mystocks\":["
                + "{\"fullcode\":\"sh600000\",\"stockname\":\"浦发银行\",\"stockreals\":\"sh600000\"},"
                + "{\"fullcode\":\"sz000002\",\"stockname\":\"万科A\",\"stockreals\":\"sz000002\"}]}");
        backend.put("/stock.service.example/", "{\"isRun\":false,"
                + "\"sh600000\":{\"fdm\":\"sh600000\",\"jc\":\"浦发银行\",\"zjcj\":10.5,\"rate\":5,\"val\":5},"
                + "\"sz000002\":{\"fdm\":\"sz000002\",\"jc\":\"万科A\",\"zjcj\":9.8,\"rate\":-2,\"val\":-0.2}}");
        final HisStockActivity a = Robolectric.buildActivity(HisStockActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HisStockActivity.class).putExtra("user_info", alice)).setup().get();
        // No title extra is passed here, yet the screen shows 她的自选股 as its title.
        assertEquals("她的自选股", a.actionBar.getTitle().toString());
        waitFor(() -> a.adapter.getCount() == 2);
        assertEquals(2, a.adapter.getCount());
        // The watchlist request must carry userId 42, the signed-in user's id from setUp, rather
        // than Alice's 7.
        assertEquals("42", first(backend, "viewMyStock").params.get("userId"));
        ListView list = (ListView) a.findViewById(R.id.lv_friendstock);
        View first = a.adapter.getView(0, null, list);
        assertTrue(((TextView) first.findViewById(R.id.tvJc)).getText().toString().contains("浦发银行"));
        // The quote request joins the watchlist codes in list order, each followed by a comma, so
        // two codes give sh600000,sz000002, with a trailing comma.
        assertEquals("sh600000,sz000002,", first(backend, "/stock.service.example").params.get("fullcodes"));

        // Without a user there is nothing to show.
        HisStockActivity none = Robolectric.buildActivity(HisStockActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HisStockActivity.class)).setup().get();
        // Without user_info, the activity shows the 参数错误 toast and finishes during setup.
        assertEquals("参数错误", ShadowToast.getTextOfLatestToast());
        assertTrue(none.isFinishing());
    }

    @Test
    public void herStockRowShowsTheLatestPriceAndTheChange() throws Exception {
        backend.put("/user.service.example/tjruser/myStock.do", "viewMyStock", "{\"mystocks\":["
                + "{\"fullcode\":\"sh600000\",\"stockname\":\"浦发银行\",\"stockreals\":\"sh600000\"}]}");
        backend.put("/stock.service.example/", "{\"isRun\":false,\"sh600000\":{\"fdm\":\"sh600000\",\"jc\":\"浦发银行\","
                + "\"zjcj\":10.5,\"zrsp\":10,\"cjje\":250000}}");
        final HisStockActivity a = Robolectric.buildActivity(HisStockActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HisStockActivity.class).putExtra("user_info", alice)).setup().get();
        waitFor(() -> a.adapter.getCount() == 1);
        View row = a.adapter.getView(0, null, (ListView) a.findViewById(R.id.lv_friendstock));
        // zjcj 10.5 shows with two decimals as 10.50. Against zrsp 10, the change is (10.5 − 10) /
        // 10 = 5%, shown signed as +5.00%.
        assertEquals("10.50", ((TextView) row.findViewById(R.id.tvZjcj)).getText().toString());
        assertEquals("+5.00%", ((TextView) row.findViewById(R.id.tvVal)).getText().toString());
    }

    @Test
    public void herFriendsOpenTheirPages() throws Exception {
        backend.put("/user.service.example/tjruser/friend.do", "viewFriends", "{\"fList\":["
                + "{\"userId\":8,\"name\":\"Bob\"},{\"userId\":9,\"name\":\"Carol\"}]}");
        final HisFriendActivity a = Robolectric.buildActivity(HisFriendActivity.class, intent(HisFriendActivity.class)).setup().get();
        assertEquals("她的朋友们", a.actionBar.getTitle().toString());
        final ListView list = (ListView) a.findViewById(R.id.elNews);
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("42", first(backend, "viewFriends").params.get("userId"));
        // The test doesn't rely on the friends' order in the adapter: it reads Carol's index from
        // the list itself and then confirms it.
        int carol = "Carol".equals(((User) list.getAdapter().getItem(1)).getName()) ? 1 : 0;
        assertEquals("Carol", ((User) list.getAdapter().getItem(carol)).getName());
        // Position and id are both Carol's index. The tap must start FriendHomeActivity with her
        // as user_info, id 9.
        list.performItemClick(null, carol, carol);
        Intent home = shadowOf(a).getNextStartedActivity();
        assertEquals(FriendHomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(9L, ((User) home.getParcelableExtra("user_info")).getUserId().longValue());
    }
}
