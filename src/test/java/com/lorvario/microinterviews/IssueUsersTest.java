/*
 * Drives an issue's listener list and its reward ranking against the local Backend. Each test
 * registers a canned JSON reply and opens the screen with issue(). It then runs the posted first
 * refresh with settle() and polls with waitUntil until the screen's adapter is filled. Finally it
 * checks the parameters sent, a rendered row, the load-more request and a tap. USERS feeds both
 * screens, so its fields carry the paging keys of both the listener list and the ranking.
 */
package com.lorvario.microinterviews;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvario.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The people of an issue: its listeners and its reward ranking (issueId extra). */
@RunWith(RobolectricTestRunner.class)
public class IssueUsersTest extends TalkScreenTest {
    /**
     * The order matters: the second user's listenId, updateTime, arewardId and tjrBean are exactly
     * what the load-more assertions expect as paging keys, so editing them means editing those
     * expected strings too.
     */
    private static final String USERS = "[{\"userId\":7,\"name\":\"老王\",\"listenId\":70,\"updateTime\":1700,\"tjrBean\":300,\"arewardId\":11},"
            + "{\"userId\":8,\"name\":\"小李\",\"listenId\":80,\"updateTime\":1800,\"tjrBean\":120,\"arewardId\":12}]";

    /**
     * issueId travels as a string; the ranking screen is expected to turn it into combinedPayKey
     * "radio_issue_9".
     */
    private static Bundle issue() {
        Bundle b = new Bundle();
        b.putString("issueId", "9");
        return b;
    }

    /**
     * Builds a fresh row view through the ListView's own adapter, which counts one leading row
     * before the data. That is why text(list, 2, ...) reads the second user while a.adapter holds
     * only 2 items.
     */
    private static String text(ListView list, int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void listsListenersPagesOnAndOpensAListenersHome() throws Exception {
        backend.put(RADIO + "/issueListen.do", "findIssueListenList", "{\"listenList\":" + USERS + "}");
        RoomListenActivity a = open(RoomListenActivity.class, issue());
        settle();
        // a.adapter is the screen's data adapter, without the leading row, so 2 means both users
        // arrived.
        waitUntil(() -> a.adapter.getCount() == 2);
        assertEquals("9", last("findIssueListenList").params.get("issueId"));
        ListView list = a.pullListView.getRefreshableView();
        assertEquals("小李", text(list, 2, R.id.tvUsername));

        // load more asks for the rows before the last one shown
        new RoomListenLoadMoreListener(a).onLoadMore();
        // updown "1" is what tells the load-more request apart from the first fetch. Its listenId
        // 80 and time 1800 are taken from the last row shown, the second user.
        waitUntil(() -> "1".equals(last("findIssueListenList").params.get("updown")));
        assertEquals("80", last("findIssueListenList").params.get("listenId"));
        assertEquals("1800", last("findIssueListenList").params.get("time"));

        // List position 1 is the first data row after the leading row, hence userId 7 as a long
        // extra.
        list.performItemClick(null, 1, 0);
        Intent home = shadowOf(a).getNextStartedActivity();
        assertEquals("com.lorvario.friend.FriendHomeActivity", home.getComponent().getClassName());
        assertEquals(7L, home.getLongExtra("userId", 0));
    }

    @Test
    public void ranksRewardersInOrder() throws Exception {
        backend.put("/pay.service.example/tjrpaysys/payDesc.do", "findPayArewardRand", "{\"rankList\":" + USERS + "}");
        RewardRankActivity a = open(RewardRankActivity.class, issue());
        settle();
        waitUntil(() -> a.adapter.getCount() == 2);
        // The key is the prefix "radio_issue_" joined with issueId 9.
        assertEquals("radio_issue_9", last("findPayArewardRand").params.get("combinedPayKey"));
        ListView list = a.pullListView.getRefreshableView();
        // The rank text is built from the row's place in the list, so the second row reads rank 2.
        assertEquals("排名：2", text(list, 2, R.id.tvRank));
        assertEquals("小李", text(list, 2, R.id.tvName));
        assertEquals("120", text(list, 2, R.id.tvRewardNum));

        new RewardRankLoadMoreListener(a).onLoadMore();
        waitUntil(() -> "1".equals(last("findPayArewardRand").params.get("updown")));
        // The ranking pages on from its last row: arewardId 12 and tjrBean 120 of the second user.
        assertEquals("12", last("findPayArewardRand").params.get("arewardId"));
        assertEquals("120", last("findPayArewardRand").params.get("tjrBean"));
    }

    @Test
    public void issueWithoutRewardsSaysSo() throws Exception {
        backend.put("/pay.service.example/tjrpaysys/payDesc.do", "findPayArewardRand", "{\"rankList\":[]}");
        RewardRankActivity a = open(RewardRankActivity.class, issue());
        settle();
        // Both conditions are needed: the toast only counts once the request has gone out and its
        // empty rankList has been handled.
        waitUntil(() -> last("findPayArewardRand") != null && a.getString(R.string.issueNoReward).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(a.getString(R.string.issueNoReward), ShadowToast.getTextOfLatestToast());
        assertEquals(0, a.adapter.getCount());
    }

    @Test
    public void rankingWithoutAnIssueCloses() {
        // Only create() is run and no extras are given, so there is no issueId; the screen must
        // finish in onCreate and toast its parameter error.
        RewardRankActivity a = Robolectric.buildActivity(RewardRankActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RewardRankActivity.class)).create().get();
        assertTrue(a.isFinishing());
        assertEquals("参数错误", ShadowToast.getTextOfLatestToast());
    }
}
