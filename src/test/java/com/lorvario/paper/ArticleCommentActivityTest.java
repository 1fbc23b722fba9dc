/*
 * Drives the article comment screen against a local stub backend. Each test starts a fresh server,
 * points the app at it through the lorvario.backend system property and sets user 42 as the
 * current user. It then scripts the server's reply for each method, builds the activity from an
 * intent and polls until the background requests have answered. The checks cover the parameters
 * the screen sends, the rows it shows, the post and delete round trips, paging at the bottom of a
 * full page, and closing when an id is missing.
 */
package com.lorvario.paper;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

import static com.lorvario.Requests.last;
import static com.lorvario.paper.PaperInfoActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** An article's comments (opened from an intent with the article's three ids): reading, posting and deleting. */
@RunWith(RobolectricTestRunner.class)
public class ArticleCommentActivityTest {
    /**
     * Comments are served from the paper.service host, unlike PaperInfoActivityTest.OPP, which
     * names the www host with the same path.
     */
    private static final String OPP = "/paper.service.example/tjr/component/newsPaperOpp.do";
    private Backend backend;

    @Before
    public void setUp() {
        // A new server per test, so the requests recorded in one test never show up in another's
        // last(...) lookups.
        backend = Backend.start();
        // Set before the activity is built, so every request the screen makes goes to this test's
        // server.
        System.setProperty("lorvario.backend", backend.baseUrl());
        ((MainApplication) RuntimeEnvironment.getApplication()).setCurrentUser(new User(42L, "me"));
    }

    @After
    public void tearDown() {
        // Cleared before stopping the server, so a later test never inherits the URL of a server
        // that is gone.
        System.clearProperty("lorvario.backend");
        backend.stop();
    }

    /**
     * All three ids are non-zero here; the last test shows that a zero paperRelArticleId is enough
     * to close the page.
     */
    private Intent intent() {
        return new Intent(RuntimeEnvironment.getApplication(), ArticleCommentActivity.class)
                .putExtra("articleId", 5L).putExtra("paperId", 6L).putExtra("paperRelArticleId", 11L)
                .putExtra("articleTitle", "大盘展望");
    }

    @Test
    public void listsPostsAndDeletesComments() throws Exception {
        // The reply list names user 42 as the one who may delete every comment.
        backend.put(OPP, "getReplyList", "{\"uid\":\"42\",\"replyList\":["
                + "{\"articleReviewId\":1,\"userId\":\"8\",\"userName\":\"甲\",\"reViewContent\":\"同意\"},"
                + "{\"articleReviewId\":2,\"userId\":\"9\",\"userName\":\"乙\",\"reViewContent\":\"不同意\"}]}");
        backend.put(OPP, "addReview", "{\"success\":true}");
        backend.put(OPP, "deleteReview", "{\"success\":true}");
        // setup() runs the activity through create, start and resume, which starts the first list
        // request; the assertions must wait for its answer.
        final ArticleCommentActivity a = Robolectric.buildActivity(ArticleCommentActivity.class, intent()).setup().get();
        // Two comments from the scripted reply; the adapter count leaves out the list's refresh
        // header.
        waitFor(() -> a.adapter.getCount() == 2);
        assertEquals("大盘展望", a.actionBar.getTitle().toString());
        // last(...) picks the most recent recorded getReplyList request, so this checks the id the
        // screen sent, read from the intent's paperRelArticleId extra.
        assertEquals("11", last(backend, "getReplyList").params.get("paperRelArticleId"));
        // Row 1 of the adapter is the second comment, built with null parent and convertView just
        // to read its text.
        assertEquals("不同意", ((TextView) a.adapter.getView(1, null, null).findViewById(R.id.tvContent)).getText().toString());

        ((EditText) a.findViewById(R.id.etInput)).setText("看好");
        // Sending posts addReview and then reloads the list, which is why loading is awaited
        // below.
        a.findViewById(R.id.btnSend).performClick();
        // The post reloads the list: its rows are tapped once that reload has answered (the old rows
        // stand laid out from the start, and a reload landing after the tap drops the tapped row).
        android.widget.ListView list = (android.widget.ListView) a.findViewById(R.id.lvList);
        waitFor(() -> ShadowToast.showedToast("评论成功") && !a.loading && list.getChildAt(2) != null);
        // The post carries the articleId extra (5), not paperRelArticleId (11).
        assertEquals("5", last(backend, "addReview").params.get("articleId"));
        assertEquals("看好", last(backend, "addReview").params.get("reviewContent"));

        // Tapping the second comment (the list's row 2, after its refresh header) and confirming deletes it.
        list.performItemClick(list.getChildAt(2), 2, 2);
        // The item click above picks the comment; the confirmation dialog is then raised directly
        // and its positive button triggers deleteReview.
        a.showDeleteDialog();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The reload after posting returned the same two comments, so one delete leaves a count of
        // 1.
        waitFor(() -> a.adapter.getCount() == 1);
        // List row 2 minus the header gives adapter position 1, the comment with articleReviewId
        // 2.
        assertEquals("2", last(backend, "deleteReview").params.get("articleReviewId"));
    }

    @Test
    public void aFullPageLoadsTheNextAtTheBottom() throws Exception {
        // Builds twenty comment objects joined by commas, with ids 1 to 20, enough to count as a
        // full page.
        StringBuilder rows = new StringBuilder();
        for (int i = 1; i <= 20; i++) {
            rows.append(i > 1 ? "," : "").append("{\"articleReviewId\":").append(i).append(",\"userId\":\"8\",\"reViewContent\":\"评").append(i).append("\"}");
        }
        // The same twenty rows answer every getReplyList call, page 1 and page 2 alike.
        backend.put(OPP, "getReplyList", "{\"replyList\":[" + rows + "]}");
        final ArticleCommentActivity a = Robolectric.buildActivity(ArticleCommentActivity.class, intent()).setup().get();
        // Waiting for loading to clear as well keeps the bottom-scroll call from landing while the
        // first page is still in flight.
        waitFor(() -> a.adapter.getCount() == 20 && !a.loading);
        // The last of 21 rows (the 20 comments after the refresh header) is reached.
        a.onScrollToBottom(20, 21);
        // Page 2 returns the same twenty rows and they are appended: 20 + 20 = 40.
        waitFor(() -> a.adapter.getCount() == 40);
        // The page number counts from 1, so the first load-more asks for page 2.
        assertEquals("2", last(backend, "getReplyList").params.get("page"));
    }

    @Test
    public void withoutTheArticleIdsThePageCloses() {
        // A zero paperRelArticleId counts as missing, even with the other two ids set.
        ArticleCommentActivity a = Robolectric.buildActivity(ArticleCommentActivity.class,
                intent().putExtra("paperRelArticleId", 0L)).setup().get();
        // The activity finishes during setup, before any request is needed.
        assertTrue(a.isFinishing());
        assertTrue(ShadowToast.showedToast("进入页面错误，请重新进入"));
    }
}
