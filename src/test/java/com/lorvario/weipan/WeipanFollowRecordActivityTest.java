/*
 * Checks the follow-record screen against a faked backend. Each test stores a reply for the record
 * endpoint, opens the activity with an empty intent, and polls until either the list or the empty
 * text settles before it asserts anything. One test traces a two-record reply through the adapter
 * to a row's name and message. The other shows that an empty array hides the list and shows the
 * no-data text instead.
 */
package com.lorvario.weipan;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.ui.PullToRefreshListViewAutoLoadMore;
import com.lorvario.R;
import com.lorvario.weipan.entity.WeipanRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** The follow records, opened from the account page's subscriptions row (no extras). */
@RunWith(RobolectricTestRunner.class)
public class WeipanFollowRecordActivityTest extends WeipanTestBase {

    @Test
    public void listsWhatTheFollowedTradersDid() throws Exception {
        backend.put(GG + "/follow/record.do", ok("[{\"userId\":77,\"name\":\"老李\",\"createTime\":20240103100000,"
                + "\"msg\":\"建仓 白银 看多\",\"tip\":\"跟单\",\"status\":0},"
                + "{\"userId\":78,\"name\":\"小张\",\"createTime\":20240102100000,\"msg\":\"平仓 白银 盈利4.00\",\"status\":1}]"));
        final WeipanFollowRecordActivity a = open(WeipanFollowRecordActivity.class, new Intent());
        final ListView list = ((PullToRefreshListViewAutoLoadMore) a.findViewById(R.id.pullToRefreshListView)).getRefreshableView();
        // The adapter count includes the pull-to-refresh list's header and footer views, so a
        // count above 2 only holds once both records have arrived and the no-data text is gone.
        waitUntil(() -> a.findViewById(R.id.tvNoData).getVisibility() == View.GONE && list.getAdapter().getCount() > 2);
        assertEquals("42", request("/follow/record.do").params.get("userId"));
        int header = list.getHeaderViewsCount();
        // Adapter positions start after the header views, so header + 1 is the second record of
        // the reply, the later-listed entry.
        assertEquals("小张", ((WeipanRecord) list.getAdapter().getItem(header + 1)).name);
        // The row's message text is copied verbatim from msg, with no extra formatting.
        assertEquals("平仓 白银 盈利4.00", text(list.getAdapter().getView(header + 1, null, list), R.id.tvMsg));
    }

    @Test
    public void noRecordsShowsTheEmptyText() throws Exception {
        backend.put(GG + "/follow/record.do", ok("[]"));
        final WeipanFollowRecordActivity a = open(WeipanFollowRecordActivity.class, new Intent());
        waitUntil(() -> a.findViewById(R.id.tvNoData).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, a.findViewById(R.id.pullToRefreshListView).getVisibility());
    }
}
