/*
 * Opens a voice room with issueId, talkId and issueTitle against replies for intoIssueHome,
 * findIssueSpeak and findIssueSay. It checks the title, the speech and comment adapters and the
 * reply preview under a comment. Tapping a comment must open its thread and hand the comment over
 * through the application cache. A room opened without an issue must finish before sending any
 * request.
 */
package com.lorvario.microinterviews;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.ui.PullToRefreshListViewAutoLoadMore;
import com.lorvario.MainApplication;
import com.lorvario.R;
import com.lorvario.microinterviews.entity.CommentNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A talk's voice room, opened as the issue lists open it (issueId, talkId, issueTitle). */
@RunWith(RobolectricTestRunner.class)
public class VoiceRoomActivityTest extends TalkScreenTest {

    @Test
    public void showsSpeechesAndCommentsAndOpensACommentsThread() throws Exception {
        // isHost true is expected to reach the thread screen as the "ishost" extra.
        backend.put(RADIO + "/issueView.do", "intoIssueHome", "{\"issueId\":9,\"issueTitle\":\"开盘前瞻\",\"isHost\":true}");
        backend.put(RADIO + "/issueSpeak.do", "findIssueSpeak", "{\"count\":2,\"speakList\":["
                + "{\"speakId\":1,\"floor\":1,\"name\":\"主持人\",\"content\":\"a.amr\",\"second\":3},"
                + "{\"speakId\":2,\"floor\":2,\"name\":\"嘉宾\",\"content\":\"b.amr\",\"second\":4}]}");
        backend.put(RADIO + "/issueComment.do", "findIssueSay", "{\"sayList\":["
                + "{\"commentId\":31,\"floor\":1,\"userId\":7,\"name\":\"老王\",\"content\":\"看多\",\"moreCount\":2,"
                + "\"replaylist\":[{\"commentId\":41,\"userId\":8,\"name\":\"小李\",\"content\":\"同意\"}]},"
                + "{\"commentId\":32,\"floor\":2,\"userId\":8,\"name\":\"小李\",\"content\":\"看空\"}]}");
        Bundle extras = new Bundle();
        extras.putString("issueId", "9");
        extras.putString("talkId", "5");
        // The extra's title differs from the reply's issueTitle; the title asserted below is the
        // reply's.
        extras.putString("issueTitle", "节目");
        VoiceRoomActivity a = open(VoiceRoomActivity.class, extras);
        // Waits for both adapters because speeches and comments come from separate requests.
        waitUntil(() -> a.commentAdapter.getCount() == 2 && a.voiceAdapter.getCount() == 2);

        assertEquals("开盘前瞻", a.getTitle().toString());
        assertEquals("9", last("intoIssueHome").params.get("issueId"));
        assertEquals(2, a.voiceAdapter.getCount());
        ListView list = ((PullToRefreshListViewAutoLoadMore) a.findViewById(R.id.pullToRefreshListView)).getRefreshableView();
        TextView name = (TextView) a.commentAdapter.getView(1, null, list).findViewById(R.id.tvName);
        assertEquals("小李", name.getText().toString());
        // one reply shown, then the row that offers the two more
        ViewGroup follow = (ViewGroup) a.commentAdapter.getView(0, null, list).findViewById(R.id.llFollow);
        assertEquals("小李: 同意", ((TextView) follow.getChildAt(0).findViewById(R.id.tvContent)).getText().toString());
        assertEquals("更多2条评论", ((TextView) follow.getChildAt(2)).getText().toString());

        // The ListView has one leading row, so list position 2 is comment adapter row 1, comment
        // 32.
        list.performItemClick(null, 2, 0);
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(MvFollowCommentActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("32", started.getStringExtra("commentId"));
        assertTrue(started.getBooleanExtra("ishost", false));
        Object cached = ((MainApplication) RuntimeEnvironment.getApplication()).getCache().get("mv_follow_item");
        // assertSame requires the very adapter item in the cache, the object
        // MvFollowCommentActivity later reads.
        assertSame(a.commentAdapter.getItemAt(1), (CommentNode) cached);
    }

    @Test
    public void withoutAnIssueTheRoomCloses() {
        // a screen that finishes in onCreate is not resumed
        VoiceRoomActivity a = Robolectric.buildActivity(VoiceRoomActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VoiceRoomActivity.class)).create().get();
        assertTrue(a.isFinishing());
        assertNull(last("intoIssueHome"));
    }
}
