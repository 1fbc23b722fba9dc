/*
 * Tests the reply thread under one voice room comment. The floor comment is handed over through
 * the application cache under "mv_follow_item", the replies come from findIssueSayFollow, new
 * replies go out with addIssueSayFollow, and load-more pages on. openThread seeds the cache and
 * both backend replies before opening, because the screen reads the cache and starts its fetch
 * while being set up. Whether the cache holds a CommentNode or an empty string decides whether the
 * floor shows as row 0 and whether a reply can be sent at all.
 */
package com.lorvario.microinterviews;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvario.MainApplication;
import com.lorvario.R;
import com.lorvario.TestMainApplication;
import com.lorvario.microinterviews.entity.CommentNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** A voice room comment's thread, opened as VoiceRoomCommentClickListener opens it. */
@RunWith(RobolectricTestRunner.class)
public class MvFollowCommentActivityTest extends TalkScreenTest {
    private static final String COMMENT = RADIO + "/issueComment.do";

    /**
     * With cached true the adapter ends with the floor plus two replies (3); with false only the
     * two replies (2), which is what the wait counts.
     */
    private MvFollowCommentActivity openThread(boolean cached) throws Exception {
        CommentNode floor = new CommentNode();
        floor.commentId = 31;
        floor.speakId = 7;
        // headUrl is given the name text on purpose: the test later expects the floor row's tvName
        // to show this field.
        floor.headUrl = "老王";
        floor.content = "看多";
        ((MainApplication) RuntimeEnvironment.getApplication()).getCache().put("mv_follow_item", cached ? floor : "");
        backend.put(COMMENT, "findIssueSayFollow", "{\"followList\":["
                + "{\"commentId\":41,\"userId\":8,\"name\":\"小李\",\"content\":\"同意\"},"
                + "{\"commentId\":42,\"userId\":9,\"name\":\"阿张\",\"content\":\"不同意\",\"replyName\":\"小李\"}]}");
        backend.put(COMMENT, "addIssueSayFollow", "{\"success\":true}");
        Bundle b = new Bundle();
        b.putString("issueId", "9");
        b.putString("talkId", "5");
        b.putString("commentId", "31");
        b.putBoolean("ishost", false);
        MvFollowCommentActivity a = open(MvFollowCommentActivity.class, b);
        settle();
        // A count of at least 3 or 2 is used because later fetches may add rows before the wait
        // ends.
        waitUntil(() -> a.adapter.getCount() >= (cached ? 3 : 2));
        return a;
    }

    @Test
    public void showsTheThreadAndRepliesToAReplier() throws Exception {
        MvFollowCommentActivity a = openThread(true);
        assertEquals("31", last("findIssueSayFollow").params.get("commentId"));
        ListView list = a.refreshLayout.getRefreshableView();
        TextView floorName = (TextView) a.adapter.getView(0, null, list).findViewById(R.id.tvName);
        assertEquals("老王", floorName.getText().toString());
        // A reply with replyName renders as the replier's name, "回复了", then replyName.
        TextView replyLine = (TextView) a.adapter.getView(2, null, list).findViewById(R.id.tvName);
        assertEquals("阿张回复了小李", replyLine.getText().toString());

        // a tap on 小李's reply makes the next reply go to him
        list.performItemClick(null, 2, 0);
        // 发送 with nothing typed sends nothing
        a.findViewById(R.id.btnSend).performClick();
        // The wait has to succeed first, so the missing request means nothing was sent rather than
        // not yet recorded.
        assertTrue(TestMainApplication.awaitBackgroundTasks());
        assertNull(last("addIssueSayFollow"));
        // once sent, the thread reloads and shows the new reply
        backend.put(COMMENT, "findIssueSayFollow", "{\"followList\":["
                + "{\"commentId\":41,\"userId\":8,\"name\":\"小李\",\"content\":\"同意\"},"
                + "{\"commentId\":42,\"userId\":9,\"name\":\"阿张\",\"content\":\"不同意\",\"replyName\":\"小李\"},"
                + "{\"commentId\":43,\"userId\":42,\"name\":\"我\",\"content\":\"说得好\",\"replyName\":\"小李\"}]}");
        a.commentInput.getInputEditText().setText("说得好");
        a.findViewById(R.id.btnSend).performClick();
        // 4 rows: the floor plus the three replies of the new list.
        waitUntil(() -> a.adapter.getCount() == 4);
        Backend.Request sent = last("addIssueSayFollow");
        assertEquals("说得好", sent.params.get("content"));
        // replyId is the user of the tapped reply; commentId is the floor's id from the extras.
        assertEquals("8", sent.params.get("replyId"));
        assertEquals("31", sent.params.get("commentId"));
        assertEquals("text", sent.params.get("type"));
        // scrolled to its end, the thread pages on from the last reply shown
        new MvFollowCommentLoadMoreListener(a).onLoadMore();
        waitUntil(() -> "1".equals(last("findIssueSayFollow").params.get("updown")));
        // secondId carries the commentId of the last reply shown, 43.
        assertEquals("43", last("findIssueSayFollow").params.get("secondId"));
    }

    @Test
    public void withoutTheCachedCommentNoReplyIsSent() throws Exception {
        MvFollowCommentActivity a = openThread(false);
        // Without a cached floor, row 0 is the first reply itself.
        assertEquals(41, a.adapter.getItemAt(0).commentId);
        a.commentInput.getInputEditText().setText("说得好");
        a.findViewById(R.id.btnSend).performClick();
        assertTrue(TestMainApplication.awaitBackgroundTasks());
        // settle() runs any delayed posted step, so a send that was merely late would still have
        // shown up.
        settle();
        assertNull(last("addIssueSayFollow"));
    }
}
