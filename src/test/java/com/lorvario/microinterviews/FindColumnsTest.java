/*
 * Robolectric tests of the talk-column screens. The search screen sends the SearchView query as
 * searchTalkHome and opens SubscriptionOrEditActivity for the clicked column. The column page
 * loads the column with intoMyTalkToView, subscribes with subTalk and opens VoiceRoomActivity for
 * a clicked issue. The subscriber list pages on from its last row. Every backend answer is stubbed
 * before the screen that asks for it is opened or used.
 */
package com.lorvario.microinterviews;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.ui.PullToRefreshListViewAutoLoadMore;
import com.lorvario.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Finding a talk column by name, its page (subscribe, its issues) and its subscribers. */
@RunWith(RobolectricTestRunner.class)
public class FindColumnsTest extends TalkScreenTest {

    @Test
    public void searchOpensAColumnWhichIsSubscribedAndLeadsToItsIssues() throws Exception {
        // Two matches are stubbed so the rows can be told apart. The first one, talkId 5, is the
        // column opened below.
        backend.put(RADIO + "/talkHome.do", "searchTalkHome", "{\"talkList\":["
                + "{\"talkId\":5,\"talkName\":\"价值投资\",\"talkDesc\":\"长线\",\"hostId\":7},"
                + "{\"talkId\":6,\"talkName\":\"价值发现\",\"talkDesc\":\"选股\",\"hostId\":8}]}");
        SearchColumnActivity search = open(SearchColumnActivity.class, null);
        ((SearchView) search.actionBar.getCustomView()).setQuery("价值", true);
        waitUntil(() -> search.adapter.getCount() == 2);
        assertEquals("价值", last("searchTalkHome").params.get("key"));
        ListView results = (ListView) search.findViewById(R.id.lvSearch);
        TextView name = (TextView) search.adapter.getView(1, null, results).findViewById(R.id.tvColumnName);
        assertEquals("价值发现", name.getText().toString());

        // Clicking position 0 opens the page of talkId 5, which is passed as a string extra.
        results.performItemClick(null, 0, 0);
        Intent page = shadowOf(search).getNextStartedActivity();
        assertEquals(SubscriptionOrEditActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("5", page.getStringExtra("talkId"));

        // isSub false makes the button start as 订阅. The page lists the two issues 90 and 91.
        backend.put(RADIO + "/talkView.do", "intoMyTalkToView", "{\"success\":true,\"isSub\":false,"
                + "\"talk\":{\"talkId\":5,\"talkName\":\"价值投资\",\"talkDesc\":\"长线\",\"hostId\":7},\"issueList\":["
                + "{\"issueId\":90,\"talkId\":5,\"issueTitle\":\"开盘前瞻\"},{\"issueId\":91,\"talkId\":5,\"issueTitle\":\"收盘点评\"}]}");
        backend.put(RADIO + "/talkOpp.do", "subTalk", "{\"success\":true}");
        // The page is opened with the extras of the recorded intent, just as the real start would
        // pass them.
        SubscriptionOrEditActivity column = open(SubscriptionOrEditActivity.class, page.getExtras());
        waitUntil(() -> column.adapter.getCount() == 2);
        assertEquals("5", last("intoMyTalkToView").params.get("talkId"));
        TextView subscribe = (TextView) column.findViewById(R.id.btnSubscribe);
        assertEquals("订阅", subscribe.getText().toString());

        subscribe.performClick();
        // The label flips to 取消订阅 only after the subTalk answer arrives, so the test polls for it.
        waitUntil(() -> "取消订阅".equals(subscribe.getText().toString()));
        assertEquals("42", last("subTalk").params.get("userId"));
        // After a successful subscription the column page sets the result code 1383.
        assertEquals(1383, shadowOf(column).getResultCode());

        // the issues follow the pull header and the column's head
        ListView issues = ((PullToRefreshListViewAutoLoadMore) column.findViewById(R.id.pullToRefreshListView)).getRefreshableView();
        // Positions 0 and 1 are taken by the header rows, so position 2 is issue 90 and position 3
        // is issue 91, 收盘点评.
        issues.performItemClick(null, 3, 0);
        Intent room = shadowOf(column).getNextStartedActivity();
        assertEquals(VoiceRoomActivity.class.getName(), room.getComponent().getClassName());
        assertEquals("91", room.getStringExtra("issueId"));
        assertEquals("收盘点评", room.getStringExtra("issueTitle"));
    }

    @Test
    public void searchWithoutMatchesSaysSo() throws Exception {
        // An empty talkList is the case where the no-result view must show.
        backend.put(RADIO + "/talkHome.do", "searchTalkHome", "{\"talkList\":[]}");
        SearchColumnActivity search = open(SearchColumnActivity.class, null);
        ((SearchView) search.actionBar.getCustomView()).setQuery("无此台", true);
        View none = search.findViewById(R.id.tvNoresult);
        // The no-result view is shown only once the empty answer arrives, so the test polls its
        // visibility.
        waitUntil(() -> none.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, none.getVisibility());
        assertEquals(0, search.adapter.getCount());
    }

    @Test
    public void listsSubscribersAndPagesOnFromTheLastOne() throws Exception {
        // The two subscribers are ordered so that the last one carries orderId 80 and updateTime
        // 1800, the values the next page must send.
        backend.put(RADIO + "/issueListen.do", "findTalkOrderList", "{\"orderList\":["
                + "{\"userId\":7,\"name\":\"老王\",\"orderId\":70,\"updateTime\":1700},"
                + "{\"userId\":8,\"name\":\"小李\",\"orderId\":80,\"updateTime\":1800}]}");
        Bundle b = new Bundle();
        b.putString("talkId", "5");
        FindOtherSubscriptionerActivity a = open(FindOtherSubscriptionerActivity.class, b);
        settle();
        waitUntil(() -> a.adapter.getCount() == 2);
        ListView list = a.refreshListView.getRefreshableView();
        assertEquals("老王", ((TextView) a.adapter.getView(0, null, list).findViewById(R.id.tvUsername)).getText().toString());

        // The listener is built directly on the activity, and a load-more is fired without
        // scrolling. It asks for updown 1, starting from the last row's orderId and time.
        new FindOtherSubscriptionerLoadMoreListener(a).onLoadMore();
        waitUntil(() -> "1".equals(last("findTalkOrderList").params.get("updown")));
        assertEquals("80", last("findTalkOrderList").params.get("orderId"));
        assertEquals("1800", last("findTalkOrderList").params.get("time"));
    }
}
