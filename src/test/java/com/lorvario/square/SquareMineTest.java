/*
 * Covers the square's mine tab and the screens it opens. setUp registers the my-info reply and
 * opens SquareActivity on its first tab. It then taps the mine tab and waits until the fragment is
 * attached and shows the msgCount of 1. openFromMine taps an entry, checks which activity the tab
 * started, and builds it from that intent, so each screen gets exactly the tab's extras. sent
 * finds recorded requests by method and updown so each test can check paging parameters.
 */
package com.lorvario.square;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvario.MainApplication;
import com.lorvario.R;
import com.lorvario.http.model.User;
import com.lorvario.square.fragment.SquareMineFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

import static com.lorvario.square.SquareTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The square's "mine" tab and the pages it opens: my comments, my messages, my favourites and the
 * follow lists, each opened with the intent the tab (or a profile) starts it with.
 */
@RunWith(RobolectricTestRunner.class)
public class SquareMineTest {
    /**
     * The prefix under which the comment, message, follow and my-info paths sit. Favourites use a
     * different host path.
     */
    private static final String SQUARE = "/bar.service.example/tjrsquare";
    private Backend backend;
    private SquareActivity square;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        System.setProperty("lorvario.backend", backend.baseUrl());
        ((MainApplication) RuntimeEnvironment.getApplication()).setCurrentUser(new User(42L, "老王"));
        // msgCount 1 is what setUp waits to see in tvNewsNum.
        backend.put(SQUARE + "/squareUser.do", "getSquareMyInfo", "{\"squareUser\":{\"atMyCount\":2,\"msgCount\":1}}");
        // defaultPos 0 starts on the first tab, so the mine tab is reached by a tap.
        square = Robolectric.buildActivity(SquareActivity.class, new Intent().putExtra("defaultPos", 0)).setup().get();
        square.findViewById(R.id.tvSquareMine).performClick();
        waitUntil(() -> mine() != null && mine().getView() != null);
        // Tapped from the first tab, the mine tab still loads its counts once it is attached.
        waitUntil(() -> "1".equals(((TextView) mine().getView().findViewById(R.id.tvNewsNum)).getText().toString()));
    }

    @After
    public void tearDown() {
        System.clearProperty("lorvario.backend");
        backend.stop();
    }

    /**
     * Returns null until the fragment manager holds the mine fragment. setUp waits on this before
     * any test touches the tab.
     */
    private SquareMineFragment mine() {
        for (Fragment f : square.getSupportFragmentManager().getFragments()) {
            if (f instanceof SquareMineFragment) {
                return (SquareMineFragment) f;
            }
        }
        return null;
    }

    /** Taps an entry of the mine tab and opens the screen it starts, from the intent it starts. */
    private <T extends Activity> T openFromMine(int entry, Class<T> type) {
        mine().getView().findViewById(entry).performClick();
        Intent started = shadowOf(square).getNextStartedActivity();
        assertEquals(type.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(type, started).setup().get();
    }

    private static ListView list(Activity a) {
        return (ListView) a.findViewById(android.R.id.list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Matches the method with any direction.
     */
    private Backend.Request sent(String method) {
        return sent(method, null);
    }

    /** The first request of the method, with the given direction (updown) when one is given. */
    private Backend.Request sent(String method, String updown) {
        for (Backend.Request r : backend.requests()) {
            if (method.equals(r.params.get("method")) && (updown == null || updown.equals(r.params.get("updown")))) {
                return r;
            }
        }
        return null;
    }

    @Test
    public void myCommentsListTheRepliesAndPutNewerOnesFirst() throws Exception {
        String comments = SQUARE + "/myComment.do";
        // Two comments, newest first. The second page is never asked because this page is short.
        backend.put(comments, "findMyComments", "{\"commentList\":["
                + "{\"userId\":42,\"userName\":\"老王\",\"say\":\"跟一手\",\"createTime\":20150312100000,\"squareId\":31},"
                + "{\"userId\":42,\"userName\":\"老王\",\"say\":\"空仓\",\"createTime\":20150311100000,\"squareId\":30}]}");
        final MyCommentActivity a = openFromMine(R.id.llMyComment, MyCommentActivity.class);
        // The refresh half a second later asks for the first page; a short page is the last one.
        waitUntil(() -> a.adapter.getCount() == 2 && !a.refreshList.isRefreshing());
        // The first page goes out with updown 0 and the user id 42 set in setUp.
        assertEquals("42", sent("findMyComments", "0").params.get("userId"));
        assertNull("the empty list asks no older page", sent("findMyComments", "1"));
        // A pull asks for what is newer than the first row.
        backend.put(comments, "findMyComments", "{\"commentList\":[{\"userId\":42,\"userName\":\"老王\",\"say\":\"补仓\","
                + "\"createTime\":20150312110000,\"squareId\":32,"
                + "\"squareChildItem\":\"{\\\"type\\\":\\\"text\\\",\\\"say\\\":\\\"今天满仓\\\"}\"}]}");
        // Setting refreshing to true starts the pull's load.
        a.refreshList.setRefreshing(true);
        waitUntil(() -> a.adapter.getCount() == 3);
        // The pull's startTime is the top row's createTime, 20150312100000. The 110000 comment
        // then lands above it, giving three rows.
        assertEquals("20150312100000", com.lorvario.Requests.last(backend, "findMyComments").params.get("startTime"));
        ListView list = list(a);
        // The pull header comes first.
        assertEquals("补仓", text(list.getAdapter().getView(1, null, list), R.id.tvContent));
        // Position 3 is the oldest row, because the header sits at 0 and the new row at 1.
        assertEquals("空仓", text(list.getAdapter().getView(3, null, list), R.id.tvContent));
        // Clicks go by list position, header included, so position 3 opens squareId 30.
        list.performItemClick(null, 3, 0);
        Intent post = shadowOf(a).getNextStartedActivity();
        assertEquals(SquareInfoActivity.class.getName(), post.getComponent().getClassName());
        assertEquals(30, post.getLongExtra("squareId", 0));
    }

    @Test
    public void myMessagesShowTheirKindAndANewOneClearsTheCount() throws Exception {
        // The count is a static field, set to 3 here so the drop to 0 shows that the load cleared
        // it.
        MainApplication.newMessageCount = 3;
        String messages = SQUARE + "/myMessage.do";
        backend.put(messages, "findMyMessages", "{\"messageList\":["
                + "{\"userId\":8,\"userName\":\"老张\",\"createTime\":20150311100000,\"msgType\":0,\"type\":5,\"squareId\":30}]}");
        final MyMsgActivity a = openFromMine(R.id.llMyNews, MyMsgActivity.class);
        // The refresh half a second later brings the first page, which clears the unread count.
        waitUntil(() -> a.adapter.getCount() == 1 && MainApplication.newMessageCount == 0 && !a.refreshList.isRefreshing());
        assertEquals("42", sent("findMyMessages", "0").params.get("userId"));
        // Reset again so the pull's clearing can be seen apart from the first load's.
        MainApplication.newMessageCount = 3;
        backend.put(messages, "findMyMessages", "{\"messageList\":["
                + "{\"userId\":7,\"userName\":\"小李\",\"createTime\":20150312100000,\"msgType\":2,\"type\":5,\"squareId\":31}]}");
        // A pull that brings messages clears the unread count.
        a.refreshList.setRefreshing(true);
        waitUntil(() -> a.adapter.getCount() == 2 && MainApplication.newMessageCount == 0);
        ListView list = list(a);
        View first = list.getAdapter().getView(1, null, list);
        assertEquals("小李", text(first, R.id.tvName));
        // Both messages have type 5. This row's msgType of 2 is what gives its content text.
        assertEquals("创建群", text(first, R.id.tvContent));
        // Position 2 is the older message, squareId 30, below the newer one at 1.
        list.performItemClick(null, 2, 0);
        assertEquals(30, shadowOf(a).getNextStartedActivity().getLongExtra("squareId", 0));
    }

    @Test
    public void myFavouritesListTheSavedPosts() throws Exception {
        backend.put("/www.service.example/tjr/squareFavor.do", "getFavorSquare", "{\"squareList\":["
                + "{\"squareId\":31,\"userId\":7,\"userName\":\"小李\",\"type\":\"text\",\"say\":\"今天满仓\",\"favorId\":9,\"favorTime\":\"20150312100000\"}]}");
        final MyStoreActivity a = openFromMine(R.id.llSquareStore, MyStoreActivity.class);
        final ListView list = list(a);
        // Three rows: the header, the one saved post and a footer.
        waitUntil(() -> list.getAdapter().getCount() == 3);
        Backend.Request load = sent("getFavorSquare");
        assertEquals("42", load.params.get("userId"));
        // The first load asks from a favorTime larger than any real time stamp.
        assertEquals("99999999999999", load.params.get("favorTime"));
        assertEquals("小李", text(list.getAdapter().getView(1, null, list), R.id.tvName));
        // Position 1 is the only post, squareId 31.
        list.performItemClick(null, 1, 0);
        Intent post = shadowOf(a).getNextStartedActivity();
        assertEquals(SquareInfoActivity.class.getName(), post.getComponent().getClassName());
        assertEquals(31, post.getLongExtra("squareId", 0));

        // Started without whose favourites to show, it says so and closes.
        MyStoreActivity none = Robolectric.buildActivity(MyStoreActivity.class).setup().get();
        assertTrue(none.isFinishing());
        assertTrue(ShadowToast.showedToast("参数错误"));
    }

    @Test
    public void followListsShowWhomIFollowAndWhoFollowsMe() throws Exception {
        String at = SQUARE + "/squareAt.do";
        // atTaCount 2 appears in the title. The second row, 老张, has no selfDescription.
        backend.put(at, "findSquareAtTaList", "{\"atTaCount\":2,\"list\":[{\"userId\":7,\"name\":\"小李\",\"selfDescription\":\"价值投资\",\"atId\":\"5\",\"createTime\":\"20150312100000\",\"isAt\":1},"
                + "{\"userId\":8,\"name\":\"老张\",\"atId\":\"4\",\"createTime\":\"20150311100000\",\"isAt\":1}]}");
        backend.put(at, "findSquareAtMyList", "{\"list\":[{\"userId\":9,\"name\":\"小周\",\"atId\":\"6\",\"isAt\":0}]}");
        final UserConcernInfoActivity follows = openFromMine(R.id.llMyConcern, UserConcernInfoActivity.class);
        waitUntil(() -> follows.adapter.getCount() == 2);
        Backend.Request load = sent("findSquareAtTaList");
        assertEquals("42", load.params.get("targetUid"));
        // The first page of follows is asked with atId 0 and the current user as targetUid.
        assertEquals("0", load.params.get("atId"));
        assertEquals("我关注的人(2)", follows.actionBar.getTitle().toString());
        ListView list = list(follows);
        assertEquals("价值投资", text(list.getAdapter().getView(1, null, list), R.id.tvSelfDescription));
        // Position 2 is the second person, userId 8, because the header sits at 0.
        list.performItemClick(null, 2, 0);
        Intent profile = shadowOf(follows).getNextStartedActivity();
        assertEquals(SquareUserInfoActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(8, profile.getLongExtra("userId", 0));

        // The same tab opens the fans list, and getNextStartedActivity returns starts in order. So
        // this is the second screen started from the tab.
        final UserConcernInfoActivity fans = openFromMine(R.id.llConcernMe, UserConcernInfoActivity.class);
        waitUntil(() -> fans.adapter.getCount() == 1);
        // The fans reply carries no count, and the title shows none.
        assertEquals("关注我的人", fans.actionBar.getTitle().toString());
        assertEquals("小周", text(list(fans).getAdapter().getView(1, null, list(fans)), R.id.tvName));
        // Building the fans screen starts no further screen.
        assertNull(shadowOf(fans).getNextStartedActivity());
    }
}
