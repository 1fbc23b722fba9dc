/*
 * Drives the stock schedule screens under Robolectric against a local Backend that answers canned
 * JSON for a path and method and records every request it gets. setUp starts the backend, points
 * the app at it through the lorvario.backend system property and signs in user 42, and tearDown
 * undoes both so no test sees another test's server. Each test builds MainActivity or
 * ArticleInfoActivity, waits with waitUntil while background loads finish and the main looper runs
 * their callbacks, then checks the rendered rows and the parameters the screens sent. The request
 * helper picks a timeline request by its dir parameter, and the imported first, last and count
 * helpers are given the backend and a method name.
 */
package com.lorvario.stockschedule;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvario.MainApplication;
import com.lorvario.R;
import com.lorvario.http.model.User;
import com.lorvario.stockschedule.entity.Timeline;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import backend.Backend;

import static com.lorvario.Requests.count;
import static com.lorvario.Requests.first;
import static com.lorvario.Requests.last;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The stock schedule: its timeline opened as the component launcher opens it, then an article
 * opened from the timeline with its comments.
 */
@RunWith(RobolectricTestRunner.class)
public class StockScheduleTest {
    /**
     * Both timeline and comment calls go to this one path; the backend tells them apart by the
     * method name given to put.
     */
    private static final String PATH = "/www.service.example/tjr/component/timeline.do";
    /**
     * Three events: two on one day in March and one in April, so the adapter builds two month
     * headers and five rows in all.
     */
    private static final String TIMELINE = "{\"pageSize\":10,\"now\":\"20150312093000\",\"timelineList\":["
            + "{\"articleId\":11,\"happenedTime\":20150312090000,\"happenedDate\":\"20150312\",\"title\":\"CPI公布\",\"content\":\"统计局公布2月CPI\"},"
            + "{\"articleId\":12,\"happenedTime\":20150312100000,\"happenedDate\":\"20150312\",\"title\":\"新股申购\"},"
            + "{\"articleId\":13,\"happenedTime\":20150402090000,\"happenedDate\":\"20150402\",\"title\":\"年报披露\"}]}";
    /**
     * Two comments, newest first: id 5 belongs to user 42, the user signed in by setUp, and id 4
     * is the last loaded, so it becomes the anchor for the next add.
     */
    private static final String COMMENTS = "{\"commentList\":["
            + "{\"commentId\":5,\"userId\":42,\"userName\":\"老王\",\"content\":\"利好\",\"updateTime\":20150312101500},"
            + "{\"commentId\":4,\"userId\":7,\"userName\":\"小李\",\"content\":\"观望\",\"updateTime\":20150312100000}]}";
    /**
     * Started fresh for each test, so its recorded requests hold only what that test caused.
     */
    private Backend backend;

    @Before
    public void setUp() {
        backend = Backend.start();
        // The property must be set before any activity is built, so the screens send their
        // requests to this backend.
        System.setProperty("lorvario.backend", backend.baseUrl());
        ((MainApplication) RuntimeEnvironment.getApplication()).setCurrentUser(new User(42L, "老王"));
    }

    @After
    public void tearDown() {
        // The property is cleared before the server stops, so no later test picks up the address
        // of a stopped backend.
        System.clearProperty("lorvario.backend");
        backend.stop();
    }

    /**
     * Polls a condition for about six seconds at most and fails the test if it never holds.
     */
    private static void waitUntil(Callable<Boolean> done) throws Exception {
        // Sixty rounds of 100 ms; a condition that already holds on the first check costs no wait
        // at all.
        for (int i = 0; i < 60 && !done.call(); i++) {
            // The real sleep gives the backend and the app's worker threads time to answer;
            // advancing the paused main looper alone would not do that.
            Thread.sleep(100);
            // Runs the callbacks the loads posted to the main thread, which is where the adapters
            // get their new data.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
        // The final check sits outside the loop, so a timeout surfaces as an assertion failure
        // instead of silently passing.
        assertTrue(done.call());
    }

    /** The last timeline request sent with this direction. */
    private Backend.Request request(String dir) {
        // Keeps overwriting, so the latest matching request wins; returns null when no request
        // carried that dir value.
        Backend.Request found = null;
        for (Backend.Request r : backend.requests()) {
            // The first load sends an empty dir, so request("") finds it, while a paged load is
            // found by "previous".
            if (dir.equals(r.params.get("dir"))) {
                found = r;
            }
        }
        return found;
    }

    /**
     * Reads the text of a child view of a row built by an adapter.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void timelineShowsMonthsAndOpensAnArticle() throws Exception {
        backend.put(PATH, "getTimeline", TIMELINE);
        // Built with the userId and params extras that the component launcher passes.
        final MainActivity a = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("userId", "42").putExtra("params", "{}")).setup().get();
        // A header for March, its two events, a header for April and its event.
        waitUntil(() -> a.adapter.getCount() == 5);
        Backend.Request load = request("");
        assertEquals("getTimeline", load.params.get("method"));
        // A happenedTime of 0 with an empty type asks for the first page of all categories.
        assertEquals("0", load.params.get("happenedTime"));
        assertEquals("", load.params.get("type"));
        // Rows come from getView with this list as the parent; row 0 is the March header and row 3
        // the April header.
        ListView list = a.pinnedList;
        assertEquals("2015年03月", text(a.adapter.getView(0, null, list), R.id.tvTime));
        View row = a.adapter.getView(1, null, list);
        assertEquals("12", text(row, R.id.tvDate));
        assertEquals("CPI公布", text(row, R.id.tvTitle));
        // The second event of the same day hides its day number.
        assertEquals(View.INVISIBLE, a.adapter.getView(2, null, list).findViewById(R.id.tvDate).getVisibility());
        assertEquals("2015年04月", text(a.adapter.getView(3, null, list), R.id.tvTime));

        // Row 0 of the list is the pull-to-refresh header.
        list.performItemClick(null, 2, 0);
        // List position 2 is adapter row 1, the first event, so the opened article is id 11 with
        // its content.
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(ArticleInfoActivity.class.getName(), started.getComponent().getClassName());
        Timeline article = started.getParcelableExtra("article");
        assertEquals(11, article.articleId);
        assertEquals("统计局公布2月CPI", article.content);

        // The market tab reloads the timeline for that category.
        a.findViewById(R.id.tvTwo).performClick();
        // The tab click sends a new getTimeline request with type macro; the rows then return to
        // five because the backend answers with the same list.
        waitUntil(() -> "macro".equals(last(backend, "getTimeline").params.get("type")));
        waitUntil(() -> a.adapter.getCount() == 5);
        assertEquals("大盘", ((TextView) a.findViewById(R.id.tvCurr)).getText().toString());
    }

    @Test
    public void pagingUsesTheEdgeEventsAsAnchors() throws Exception {
        backend.put(PATH, "getTimeline", TIMELINE);
        // Built without extras: the screen still loads the first page.
        final MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> a.adapter.getCount() == 5);
        // Pulling down asks for what lies before the first row, the March header.
        backend.put(PATH, "getTimeline", "{\"timelineList\":[{\"articleId\":9,\"happenedTime\":20150227090000,"
                + "\"happenedDate\":\"20150227\",\"title\":\"两会\"}]}");
        // getFirstTimeline gives the anchor for the pull down; the answer holds one earlier event.
        a.startLoad(a.getFirstTimeline(), "previous");
        // The new event is in another month, so it brings its own header: 5 + 2 = 7 rows.
        waitUntil(() -> a.adapter.getCount() == 7);
        // The anchor is the time of the first event, not of the header row above it.
        assertEquals("20150312090000", request("previous").params.get("happenedTime"));
        // The older event comes first: row 0 is its header, row 1 the event, row 2 the March
        // header, row 3 the first March event.
        assertEquals("两会", a.adapter.getItemAt(1).title);
        assertEquals("CPI公布", a.adapter.getItemAt(3).title);
    }

    /**
     * Starts the article screen the way the timeline does, with a Timeline parcelled under
     * "article".
     */
    private ArticleInfoActivity openArticle() {
        Timeline article = new Timeline();
        article.articleId = 11;
        article.title = "CPI公布";
        article.content = "统计局公布2月CPI";
        article.happenedDate = "20150312";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticleInfoActivity.class)
                .putExtra("article", article);
        return Robolectric.buildActivity(ArticleInfoActivity.class, intent).setup().get();
    }

    @Test
    public void articleShowsCommentsAndTakesOne() throws Exception {
        backend.put(PATH, "getComment", COMMENTS);
        backend.put(PATH, "addComment", "{\"success\":true}");
        final ArticleInfoActivity a = openArticle();
        assertEquals("CPI公布", ((TextView) a.findViewById(R.id.tvArticleTitle)).getText().toString());
        // The stored yyyyMMdd happenedDate is shown with dashes.
        assertEquals("2015-03-12", ((TextView) a.findViewById(R.id.tvArticleDate)).getText().toString());
        waitUntil(() -> a.commentAdapter.getCount() == 2);
        Backend.Request load = first(backend, "getComment");
        assertEquals("11", load.params.get("articleId"));
        // The first page uses fourteen nines, a time later than any stored updateTime, as its
        // upper anchor.
        assertEquals("99999999999999", load.params.get("updateTime"));
        View row = a.commentAdapter.getView(1, null, null);
        assertEquals("小李", text(row, R.id.tvName));
        assertEquals("观望", text(row, R.id.tv_content));
        // updateTime is a yyyyMMddHHmmss number and is shown down to the minute.
        assertEquals("2015-03-12 10:00", text(row, R.id.tv_time));
        // An afternoon time keeps its hour.
        a.commentAdapter.getItemAt(0).updateTime = 20150312153000L;
        assertEquals("2015-03-12 15:30", text(a.commentAdapter.getView(0, null, null), R.id.tv_time));

        // An empty comment is refused before anything is sent.
        new CommentSubmitListener(a).sendText("");
        assertEquals("内容不能全为空!", ShadowToast.getTextOfLatestToast());
        // No request counts as sent: the empty text is refused before any network call.
        assertEquals(0, count(backend, "addComment"));

        new CommentSubmitListener(a).sendText("看好");
        // A second getComment means the add finished and the list was reloaded.
        waitUntil(() -> count(backend, "getComment") == 2);
        Backend.Request add = first(backend, "addComment");
        assertEquals("看好", add.params.get("content"));
        // userId comes from the signed-in user set in setUp.
        assertEquals("42", add.params.get("userId"));
        // The anchor of the add is the last loaded comment; the list then reloads from the top.
        assertEquals("4", add.params.get("commentId"));
        // The reload is recorded after the add, so it reflects the new comment.
        assertTrue(backend.requests().indexOf(last(backend, "getComment")) > backend.requests().indexOf(add));
    }

    @Test
    public void ownCommentIsDeletedAfterConfirming() throws Exception {
        backend.put(PATH, "getComment", COMMENTS);
        backend.put(PATH, "delComment", "{\"success\":true}");
        final ArticleInfoActivity a = openArticle();
        waitUntil(() -> a.commentAdapter.getCount() == 2);
        // Row 0 is comment 5, written by the signed-in user 42.
        a.selectedPosition = 0;
        // Stands for pressing the confirm button of the delete dialog.
        new ConfirmDialogListener(a).onClick(null, 0);
        waitUntil(() -> a.commentAdapter.getCount() == 1);
        // The request names the selected comment; after success it is dropped from the list
        // without a reload, leaving comment 4.
        assertEquals("5", first(backend, "delComment").params.get("commentId"));
        assertEquals("观望", a.commentAdapter.getItemAt(0).content);
    }

    @Test
    public void sharesALongArticleToTalkieAndTheFriendsCircle() throws Exception {
        final ArticleInfoActivity a = openArticle();
        // Over 100 characters with spaces around: trimmed it is shorter than the 99 kept.
        String body = new String(new char[98]).replace('\0', '涨');
        // 3 + 98 + 3 = 104 characters before trimming, 98 after.
        a.article.content = "   " + body + "   ";
        new ShareMenuListener(a).onMenuItemClick(new RoboMenuItem(R.id.action_share_talkie));
        waitUntil(() -> count(backend, "getShareTypeByInfo") == 1);
        // The share request carries the trimmed body, whole because it fits.
        assertEquals(body, first(backend, "getShareTypeByInfo").params.get("content"));

        new ShareMenuListener(a).onMenuItemClick(new RoboMenuItem(R.id.action_share_frtalkie));
        Intent post = shadowOf(a).getNextStartedActivity();
        assertEquals("com.lorvario.friendscircle.FriendCircleSendActivity", post.getComponent().getClassName());
        // Type 1 tells the friends-circle screen what kind of post it is given.
        assertEquals(1, post.getIntExtra("type", 0));
        // The post text is the title, a newline, then the trimmed body.
        assertEquals("CPI公布\n" + body, post.getStringExtra("content"));
    }

    @Test
    public void articleWithoutArticleFinishes() {
        // Built with no article extra at all.
        ArticleInfoActivity a = Robolectric.buildActivity(ArticleInfoActivity.class).setup().get();
        assertTrue(a.isFinishing());
        assertEquals("参数错误", ShadowToast.getTextOfLatestToast());
        // The screen stops before it creates its comment adapter, so no comment load is started.
        assertNull(a.commentAdapter);
    }
}
