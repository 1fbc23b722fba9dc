/*
 * Follows a user from the paper component's main screen, through their subscribed papers, into one
 * paper's article list and on to its introduction. The first screen loads the papers from myPaper
 * and ends its list with a newsstand row. Tapping a paper marks it read and starts the article
 * list, which is then built from that very intent. The article list asks getArticleListByPaperId
 * for that paper.
 */
package com.lorvario.paper;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvario.MainApplication;
import com.lorvario.R;
import com.lorvario.http.model.User;
import com.lorvario.paper.entity.DbNewsPaper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

import static com.lorvario.Requests.last;
import static com.lorvario.paper.PaperInfoActivityTest.OPP;
import static com.lorvario.paper.PaperInfoActivityTest.PAPER;
import static com.lorvario.paper.PaperInfoActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** My subscribed papers (the paper component's MainActivity), a paper's article list, and its way to the paper's introduction. */
@RunWith(RobolectricTestRunner.class)
public class MyPapersTest {
    /**
     * Fresh per test, so last(...) sees only this test's requests.
     */
    private Backend backend;

    @Before
    public void setUp() {
        backend = Backend.start();
        // Points the app at this test's server before any screen is built.
        System.setProperty("lorvario.backend", backend.baseUrl());
        // A user of its own: the papers are stored per user in the app's database.
        ((MainApplication) RuntimeEnvironment.getApplication()).setCurrentUser(new User(44L, "me"));
    }

    @After
    public void tearDown() {
        System.clearProperty("lorvario.backend");
        backend.stop();
    }

    @Test
    public void listsMyPapersAndOpensOnesArticles() throws Exception {
        // Two papers, each with a time field.
        backend.put(PAPER, "myPaper", "{\"sList\":["
                + "{\"paperId\":6,\"paperName\":\"早盘必读\",\"time\":\"1\"},{\"paperId\":9,\"paperName\":\"港股通\",\"time\":\"2\"}]}");
        backend.put(OPP, "getArticleListByPaperId", "{\"pList\":["
                + "{\"paperRelArticleId\":11,\"articleId\":5,\"articleTitle\":\"大盘展望\",\"articleContent\":\"明日看涨\"},"
                + "{\"paperRelArticleId\":12,\"articleId\":8,\"articleTitle\":\"午间快评\",\"articleContent\":\"震荡\"}]}");
        // Building and resuming the main screen starts the myPaper request.
        final MainActivity a = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        // The two papers and the newsstand row after them.
        waitFor(() -> a.paperAdapter.getCount() == 3);
        // The same list view is used for both taps below, the paper row and the newsstand row.
        ListView list = (ListView) a.findViewById(R.id.listView);
        // Kept so its fields can be compared with what the article list shows and sends, and so
        // its read status can be checked after the tap.
        DbNewsPaper second = (DbNewsPaper) a.paperAdapter.getItemAt(1);
        // The row view is built through the adapter and passed with position and id 1, the second
        // paper.
        list.performItemClick(a.paperAdapter.getView(1, null, list), 1, 1);
        // getNextStartedActivity also removes the intent, so the newsstand check below sees only
        // the later start.
        Intent articles = shadowOf(a).getNextStartedActivity();
        assertEquals(NewsPaperArticleListActivity.class.getName(), articles.getComponent().getClassName());
        // Opening a paper marks it as read.
        assertEquals(0, second.status);

        // Reusing the intent the tap produced checks that it carries everything the article list
        // needs.
        final NewsPaperArticleListActivity l = Robolectric.buildActivity(NewsPaperArticleListActivity.class, articles).setup().get();
        waitFor(() -> l.articleAdapter.getCount() == 2);
        // The title comes from the paper that was tapped.
        assertEquals(second.paperName, ((TextView) l.findViewById(R.id.tvPaperName)).getText().toString());
        // The request's paperId is sent as text, so it is compared with the tapped paper's id as a
        // string.
        assertEquals(String.valueOf(second.paperId), last(backend, "getArticleListByPaperId").params.get("paperId"));
        // Tapping the paper's name opens its introduction.
        l.findViewById(R.id.tvPaperName).performClick();
        assertEquals(PaperIntroductionActivity.class.getName(), shadowOf(l).getNextStartedActivity().getComponent().getClassName());

        // The last row opens the newsstand.
        list.performItemClick(a.paperAdapter.getView(2, null, list), 2, 2);
        // Row 2, after the two papers, opens the newsstand.
        assertEquals(NewsStandMainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
