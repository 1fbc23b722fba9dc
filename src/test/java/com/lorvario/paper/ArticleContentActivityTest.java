/*
 * Opens an article the same way the paper introduction list does and checks its content, its
 * comment list and the bull/bear vote. The article body comes from getContent on the www host,
 * while comments and votes go to the paper.service host. A local waitFor polls the main looper
 * until the async replies are applied, and votes() counts the recorded requests per method name.
 */
package com.lorvario.paper;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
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
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

import static com.lorvario.Requests.last;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** An article opened as PaperIntroductionItemClickListener opens it: content, comments, bull vote. */
@RunWith(RobolectricTestRunner.class)
public class ArticleContentActivityTest {
    /**
     * Comments and votes use this host; getContent is scripted separately on the www host.
     */
    private static final String OPP = "/paper.service.example/tjr/component/newsPaperOpp.do";
    /**
     * Fresh per test, so votes() only counts this test's requests.
     */
    private Backend backend;

    @Before
    public void setUp() {
        backend = Backend.start();
        System.setProperty("lorvario.backend", backend.baseUrl());
    }

    @After
    public void tearDown() {
        System.clearProperty("lorvario.backend");
        backend.stop();
    }

    /**
     * Up to 50 rounds of a 100 ms sleep plus idling the main looper, about 5 seconds in all,
     * before the final check fails with a message.
     */
    private static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 50 && !done.call(); i++) {
            Thread.sleep(100);
            // Idling the looper runs the callbacks that background requests posted to the main
            // thread; sleeping alone would never apply them.
            shadowOf(Looper.getMainLooper()).idle();
        }
        org.junit.Assert.assertTrue("condition not met in time", done.call());
    }

    /**
     * Scans every request the backend recorded and counts those whose method parameter equals the
     * given name.
     */
    private int votes(String method) {
        int n = 0;
        for (Backend.Request r : backend.requests()) {
            if (method.equals(r.params.get("method"))) n++;
        }
        return n;
    }

    @Test
    public void showsTheArticleAndItsCommentsAndVotesOnce() throws Exception {
        ((MainApplication) RuntimeEnvironment.getApplication()).setCurrentUser(new User(42L, "me"));
        // Sets the article's title, body and its current bull and bear counts, 3 and 1.
        backend.put("/www.service.example/tjr/component/newsPaperOpp.do", "getContent",
                "{\"article\":{\"articleTitle\":\"大盘展望\",\"articleContent\":\"明日看涨\",\"bull\":3,\"bear\":1}}");
        backend.put(OPP, "getReplyList", "{\"uid\":\"7\",\"replyList\":["
                + "{\"articleReviewId\":1,\"userId\":\"8\",\"userName\":\"甲\",\"reViewContent\":\"同意\"},"
                + "{\"articleReviewId\":2,\"userId\":\"9\",\"userName\":\"乙\",\"reViewContent\":\"不同意\"}]}");
        backend.put(OPP, "addBull", "{\"success\":true}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticleContentActivity.class);
        intent.putExtra("articleId", 5L).putExtra("paperId", 6L).putExtra("paperRelArticleId", 11L)
                .putExtra("articleTitle", "大盘展望").putExtra("type", 1);
        // The type extra of 1 matches how the introduction list opens an article.
        final ArticleContentActivity a = Robolectric.buildActivity(ArticleContentActivity.class, intent).setup().get();
        // More than 4 rows means both comments have been added to the headers and footer.
        waitFor(() -> a.replyListView.getAdapter().getCount() > 4);
        assertEquals("大盘展望", ((TextView) a.findViewById(R.id.tvArticleTitle)).getText().toString());
        assertEquals("明日看涨", ((TextView) a.findViewById(R.id.tvArticleContent)).getText().toString());
        // The pull header, the article header and the footer around the two comments.
        assertEquals(5, a.replyListView.getAdapter().getCount());
        // The content request is keyed by paperRelArticleId, not by articleId.
        assertEquals("11", last(backend, "getContent").params.get("paperRelArticleId"));

        final Button bull = (Button) a.findViewById(R.id.btnBull);
        // The label joins the vote word and the bull count from getContent.
        assertEquals("看多 3", bull.getText().toString());
        bull.performClick();
        // After one successful addBull the shown count rises from 3 to 4.
        waitFor(() -> "看多 4".equals(bull.getText().toString()));
        assertEquals("看多 4", bull.getText().toString());
        // A second vote, of either kind, is refused without asking the server.
        a.findViewById(R.id.btnBear).performClick();
        // Any second vote on the article is refused with this toast.
        assertEquals("您已经投过票了！", ShadowToast.getTextOfLatestToast());
        // Exactly one addBull and no addBear request reached the server.
        assertEquals(1, votes("addBull"));
        assertEquals(0, votes("addBear"));
    }
}
