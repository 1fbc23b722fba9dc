/*
 * Walks the talks entry path. The splash hands over to MainActivity after a delay, and the home's
 * hot issue grid, filled from findTalkHomeHot, opens the voice room. The newest tab pages on and
 * keeps its first page for a later visit. Time comes from the Robolectric main looper, so delays
 * are checked by idling it for set durations rather than by sleeping.
 */
package com.lorvario.microinterviews;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshGridViewWithHeaderAndFooter;
import com.lorvario.R;
import com.lorvario.microinterviews.entity.IssueEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The talks component: its splash (the component entry), then the home with the hot issues and columns. */
@RunWith(RobolectricTestRunner.class)
public class TalkHomeTest extends TalkScreenTest {

    @Test
    public void splashLeadsHomeWhereAHotIssueOpensItsRoom() throws Exception {
        WelcomeActivity splash = open(WelcomeActivity.class, null);
        // Nothing has started after 2000 ms but something has after 300 more, which pins the
        // splash delay between 2000 and 2300 ms.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Intent home = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());

        backend.put(RADIO + "/talkHome.do", "findTalkHomeHot", "{\"success\":true,\"redIssueList\":["
                + "{\"issueId\":90,\"talkId\":5,\"issueTitle\":\"开盘前瞻\"},{\"issueId\":91,\"talkId\":6,\"issueTitle\":\"收盘点评\"}],"
                + "\"redTalkList\":[{\"talkId\":5,\"talkName\":\"价值投资\"},{\"talkId\":6,\"talkName\":\"短线\"}]}");
        // The splash's extras are passed on so MainActivity opens as the splash would open it.
        MainActivity main = open(MainActivity.class, home.getExtras());
        settle();
        GridView issues = (GridView) main.findViewById(R.id.gvIssue);
        waitUntil(() -> issues.getAdapter() != null && issues.getAdapter().getCount() == 2);
        ListAdapter hot = issues.getAdapter();
        assertEquals(2, hot.getCount());
        // userId 42 is the signed-in user that TalkScreenTest sets.
        assertEquals("42", last("findTalkHomeHot").params.get("userId"));

        // The grid has no header, so position 1 is the second hot issue, and its ids go out as
        // string extras.
        issues.performItemClick(null, 1, 0);
        Intent room = shadowOf(main).getNextStartedActivity();
        assertEquals(VoiceRoomActivity.class.getName(), room.getComponent().getClassName());
        assertEquals("91", room.getStringExtra("issueId"));
        assertEquals("6", room.getStringExtra("talkId"));
    }

    @Test
    public void newestTabShowsItsFirstPageOnTheNextVisit() throws Exception {
        backend.put(RADIO + "/talkHome.do", "findTalkHomeNew", "{\"success\":true,\"newIssueList\":["
                + "{\"issueId\":95,\"talkId\":5,\"issueTitle\":\"今日新题\",\"time\":\"20150306\"}]}");
        MainActivity main = open(MainActivity.class, null);
        settle();
        main.findViewById(R.id.tvTabNewest).performClick();
        GridView newest = ((PullToRefreshGridViewWithHeaderAndFooter) main.findViewById(R.id.gv)).getRefreshableView();
        waitUntil(() -> newest.getAdapter() != null && newest.getAdapter().getCount() == 1);
        // The first page's last issue in view asks for the older page.
        backend.put(RADIO + "/talkHome.do", "findTalkHomeNew", "{\"success\":true,\"newIssueList\":["
                + "{\"issueId\":80,\"talkId\":6,\"issueTitle\":\"旧题\",\"time\":\"20150301\"}]}");
        // settle() lets the load-more request go out; the reply registered just before serves it,
        // and updown "1" marks it as the older page.
        settle();
        waitUntil(() -> newest.getAdapter().getCount() == 2);
        assertEquals("1", last("findTalkHomeNew").params.get("updown"));
        assertEquals("旧题", ((IssueEntity) newest.getAdapter().getItem(1)).issueTitle);
        main.finish();

        // The backend now answers only with the older issue. A first row showing the first page's
        // issue, read right after settle(), therefore shows that page is restored from what the
        // earlier visit kept.
        MainActivity again = open(MainActivity.class, null);
        settle();
        GridView cached = ((PullToRefreshGridViewWithHeaderAndFooter) again.findViewById(R.id.gv)).getRefreshableView();
        assertEquals("今日新题", ((IssueEntity) cached.getAdapter().getItem(0)).issueTitle);
    }
}
