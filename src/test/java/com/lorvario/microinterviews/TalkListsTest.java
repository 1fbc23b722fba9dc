/*
 * Checks the list screens that lead into a column page, a voice room or a user's home. Each test
 * registers the reply for the screen's fetch method and opens the screen. It waits for rows,
 * checks the request parameters and one row's text, then taps a row and reads the started Intent.
 * rows, rowText and tap all work in data indices by skipping header views, so added header or
 * footer rows of a pull-to-refresh list don't shift the tests. Screens missing a required extra,
 * or refused by the server, are checked for their toast and for an empty list.
 */
package com.lorvario.microinterviews;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorvario.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The talk lists a user browses to reach a column or an issue: friends' columns and the issues I am a guest of (from
 * the "mine" page), a user's subscribed columns (from his home page), a column's listeners and the issues tied to an
 * article type (from an intent).
 */
@RunWith(RobolectricTestRunner.class)
public class TalkListsTest extends TalkScreenTest {

    /**
     * A null adapter counts as 0 so waitUntil can poll before the screen sets one. For example, 1
     * header, 2 data rows and 1 footer give 4 - 1 - 1 = 2.
     */
    private static int rows(ListView list) {
        return list.getAdapter() == null ? 0
                : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /**
     * Adds the header count to turn a data row into an adapter position before building the view.
     */
    private static String rowText(ListView list, int row, int id) {
        return ((TextView) list.getAdapter().getView(list.getHeaderViewsCount() + row, null, list).findViewById(id))
                .getText().toString();
    }

    /**
     * Uses the same header offset as rowText, so a tap hits the row whose text was checked.
     */
    private static void tap(ListView list, int row) {
        list.performItemClick(null, list.getHeaderViewsCount() + row, 0);
    }

    @Test
    public void friendsColumnsOpenAColumnPage() throws Exception {
        backend.put(RADIO + "/talkView.do", "viewMyFriendTalk", "{\"talkList\":["
                + "{\"talkId\":5,\"talkName\":\"价值投资\",\"talkDesc\":\"长线\",\"name\":\"老王\"},"
                + "{\"talkId\":6,\"talkName\":\"短线王\",\"talkDesc\":\"打板\",\"name\":\"小李\"}]}");
        FriendTalkActivity a = open(FriendTalkActivity.class, null);
        ListView list = a.refreshListView.getRefreshableView();
        settle();
        waitUntil(() -> rows(list) == 2);
        // userId is the signed-in user, not anything in the extras.
        assertEquals("42", last("viewMyFriendTalk").params.get("userId"));
        assertEquals("短线王", rowText(list, 1, R.id.tvColumnName));
        assertEquals("小李", rowText(list, 1, R.id.tvUsereName));

        // Data row 1 is the second column, so talkId "6" goes out as a string extra.
        tap(list, 1);
        Intent page = shadowOf(a).getNextStartedActivity();
        assertEquals(SubscriptionOrEditActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("6", page.getStringExtra("talkId"));
    }

    @Test
    public void issuesIamGuestOfOpenTheirRoomAndPageOnFromTheLast() throws Exception {
        // pageSize 2 with two issues makes a full page, which is what leads the list to ask for
        // the next one.
        backend.put(RADIO + "/issueView.do", "findIssueMyIsGuest", "{\"pageSize\":2,\"issueList\":["
                + "{\"issueId\":90,\"talkId\":5,\"issueTitle\":\"开盘前瞻\",\"time\":\"20240102093000\"},"
                + "{\"issueId\":91,\"talkId\":5,\"issueTitle\":\"收盘点评\",\"time\":\"20240102150000\"}]}");
        IamGuestActivity a = open(IamGuestActivity.class, null);
        ListView list = a.refreshListView.getRefreshableView();
        settle();
        // A full first page: once it shows, the list asks the next one from its last issue.
        for (int i = 0; i < 50 && requests("findIssueMyIsGuest") == 0; i++) {
            Thread.sleep(100);
        }
        assertEquals("0", last("findIssueMyIsGuest").params.get("updown"));
        // Registered after the first request, so the following fetch gets this single older issue.
        backend.put(RADIO + "/issueView.do", "findIssueMyIsGuest", "{\"pageSize\":2,\"issueList\":["
                + "{\"issueId\":80,\"talkId\":4,\"issueTitle\":\"周末复盘\",\"time\":\"20231230100000\"}]}");
        // Three rows: the two of the first page plus the one of the second.
        waitUntil(() -> rows(list) == 3);
        assertEquals("收盘点评", rowText(list, 1, R.id.tvTitle));
        assertEquals("周末复盘", rowText(list, 2, R.id.tvTitle));
        assertEquals("1", last("findIssueMyIsGuest").params.get("updown"));
        // The next page is asked from the first page's last issue: its issueId 91 and its time
        // string.
        assertEquals("91", last("findIssueMyIsGuest").params.get("issueId"));
        assertEquals("20240102150000", last("findIssueMyIsGuest").params.get("time"));

        // Data row 0 is the first issue, so issue 90 of talk 5 opens.
        tap(list, 0);
        Intent room = shadowOf(a).getNextStartedActivity();
        assertEquals(VoiceRoomActivity.class.getName(), room.getComponent().getClassName());
        assertEquals("90", room.getStringExtra("issueId"));
        assertEquals("5", room.getStringExtra("talkId"));
    }

    @Test
    public void aUsersSubscribedColumnsOpenAColumnPage() throws Exception {
        backend.put(RADIO + "/talkView.do", "viewTaSubTalkMore", "{\"success\":true,\"subTalkList\":["
                + "{\"talkId\":5,\"talkName\":\"价值投资\",\"talkDesc\":\"长线\"}]}");
        Bundle b = new Bundle();
        // "sign" carries the user whose columns are listed, as a long. The request is still
        // expected to carry the signed-in userId 42.
        b.putLong("sign", 7L);
        MySubTalkActivity a = open(MySubTalkActivity.class, b);
        ListView list = (ListView) a.findViewById(R.id.listView);
        waitUntil(() -> rows(list) == 1);
        assertEquals("42", last("viewTaSubTalkMore").params.get("userId"));
        assertEquals("价值投资", rowText(list, 0, R.id.tvColumnName));

        tap(list, 0);
        Intent page = shadowOf(a).getNextStartedActivity();
        assertEquals(SubscriptionOrEditActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("5", page.getStringExtra("talkId"));
    }

    @Test
    public void aRefusedSubscribedColumnsListShowsTheServersWord() throws Exception {
        // success false with a msg: the screen must toast msg as given and add no rows.
        backend.put(RADIO + "/talkView.do", "viewTaSubTalkMore", "{\"success\":false,\"msg\":\"对方已隐藏\"}");
        Bundle b = new Bundle();
        b.putLong("sign", 7L);
        MySubTalkActivity a = open(MySubTalkActivity.class, b);
        waitUntil(() -> "对方已隐藏".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("对方已隐藏", ShadowToast.getTextOfLatestToast());
        assertEquals(0, rows((ListView) a.findViewById(R.id.listView)));
    }

    @Test
    public void aColumnsListenersOpenTheirHomePage() throws Exception {
        backend.put(RADIO + "/issueListen.do", "findTalkListenList", "{\"listenList\":["
                + "{\"userId\":7,\"name\":\"老王\",\"listenId\":70,\"updateTime\":1700},"
                + "{\"userId\":8,\"name\":\"小李\",\"listenId\":80,\"updateTime\":1800}]}");
        Bundle b = new Bundle();
        b.putString("talkId", "5");
        FindOtherListenerActivity a = open(FindOtherListenerActivity.class, b);
        ListView list = a.refreshListView.getRefreshableView();
        settle();
        // a.adapter counts only listeners, while rowText below skips the ListView's header rows.
        waitUntil(() -> a.adapter.getCount() == 2);
        assertEquals("5", last("findTalkListenList").params.get("talkId"));
        assertEquals("小李", rowText(list, 1, R.id.tvUsername));

        tap(list, 1);
        Intent home = shadowOf(a).getNextStartedActivity();
        assertEquals("com.lorvario.friend.FriendHomeActivity", home.getComponent().getClassName());
        // The listener's userId goes to the home page as a long extra.
        assertEquals(8L, home.getLongExtra("userId", 0));
    }

    @Test
    public void listenersWithoutAColumnClose() {
        // An empty bundle has no talkId; the screen toasts its parameter error and finishes.
        FindOtherListenerActivity a = open(FindOtherListenerActivity.class, new Bundle());
        assertEquals("参数错误", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }

    @Test
    public void issuesOfAnArticleTypeOpenTheirRoom() throws Exception {
        backend.put(RADIO + "/issueView.do", "findIssueExtType", "{\"issueList\":["
                + "{\"issueId\":90,\"talkId\":5,\"issueTitle\":\"解读年报\",\"commentNum\":3},"
                + "{\"issueId\":92,\"talkId\":6,\"issueTitle\":\"再读年报\",\"commentNum\":12}]}");
        Bundle b = new Bundle();
        b.putString("extType", "paper");
        IssueListWithArticletActivity a = open(IssueListWithArticletActivity.class, b);
        ListView list = ((PullToRefreshListView) a.findViewById(R.id.lv)).getRefreshableView();
        settle();
        waitUntil(() -> rows(list) == 2);
        // extType is passed through unchanged as the request parameter.
        assertEquals("paper", last("findIssueExtType").params.get("extType"));
        assertEquals("再读年报", rowText(list, 1, R.id.tvIssueName));
        // commentNum is rendered as plain text.
        assertEquals("12", rowText(list, 1, R.id.tvCommentNum));

        tap(list, 1);
        Intent room = shadowOf(a).getNextStartedActivity();
        assertEquals(VoiceRoomActivity.class.getName(), room.getComponent().getClassName());
        assertEquals("92", room.getStringExtra("issueId"));
        assertEquals("6", room.getStringExtra("talkId"));
        // The room also gets the title of the tapped issue, besides its ids.
        assertEquals("再读年报", room.getStringExtra("issueTitle"));
    }
}
