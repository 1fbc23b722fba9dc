/*
 * Tests the user's own paper page, which is opened by paperId, its edit screen, and the list of
 * the user's other papers it leads to. The page loads the paper's details and its articles, and
 * its edit button starts ModifyPaperActivity for a result. That screen refuses a blank name and
 * sends updatePaper, and its result is fed back to update the shown name. The PAPER and OPP paths
 * and the waitFor poller here are also used by the other paper tests.
 */
package com.lorvario.paper;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import backend.Backend;

import static com.lorvario.Requests.count;
import static com.lorvario.Requests.first;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My paper's page (opened by its paperId), editing it, and the list of my papers it leads to. */
@RunWith(RobolectricTestRunner.class)
public class PaperInfoActivityTest {
    /**
     * Path of the paper service, shared through static imports with the other paper tests.
     */
    static final String PAPER = "/paper.service.example/tjr/component/newsPaper.do";
    /**
     * The www host path, used for article lists and content; the comment tests define their own
     * OPP on the paper.service host.
     */
    static final String OPP = "/www.service.example/tjr/component/newsPaperOpp.do";
    /**
     * Fresh per test, so first(...) and count(...) see only this test's requests.
     */
    private Backend backend;

    @Before
    public void setUp() {
        backend = Backend.start();
        System.setProperty("lorvario.backend", backend.baseUrl());
        ((MainApplication) RuntimeEnvironment.getApplication()).setCurrentUser(new User(42L, "me"));
    }

    @After
    public void tearDown() {
        System.clearProperty("lorvario.backend");
        backend.stop();
    }

    /**
     * Polls up to 50 times, sleeping 100 ms and idling the main looper each round, about 5
     * seconds, then asserts the condition once more.
     */
    static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 50 && !done.call(); i++) {
            Thread.sleep(100);
            // Idling runs the main-thread callbacks that deliver the async replies.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    /**
     * Reads the text of a TextView found by id in the activity.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsMyPaperAndSavesItsNewName() throws Exception {
        // The paper details, with categoryId 3 that the save later sends back.
        backend.put(PAPER, "findMySubPaperMore", "{\"success\":true,\"paper\":{\"paperId\":6,\"paperName\":\"早盘必读\","
                + "\"userName\":\"me\",\"subscription\":12,\"paperIntroduction\":\"每日早盘\",\"categoryId\":3,\"categoryName\":\"股票\"}}");
        // Two articles for the page's list.
        backend.put(OPP, "getArticleListByPaperId", "{\"pList\":["
                + "{\"paperRelArticleId\":11,\"articleId\":5,\"articleTitle\":\"大盘展望\",\"articleContent\":\"明日看涨\",\"articleCreateTime\":\"09:00\"},"
                + "{\"paperRelArticleId\":12,\"articleId\":8,\"articleTitle\":\"午间快评\",\"articleContent\":\"震荡\",\"articleCreateTime\":\"12:00\"}]}");
        // Saving the new name succeeds.
        backend.put(PAPER, "updatePaper", "{\"success\":true}");
        // Building the activity sends findMySubPaperMore and getArticleListByPaperId.
        final PaperInfoActivity a = Robolectric.buildActivity(PaperInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PaperInfoActivity.class).putExtra("paperId", 6L)).setup().get();
        // The header row and the two articles.
        waitFor(() -> a.articleList.getAdapter() != null && a.articleList.getAdapter().getCount() == 3);
        // The name comes from findMySubPaperMore.
        assertEquals("早盘必读", text(a, R.id.tvPaperName));
        // The subscription count of 12 is shown as text.
        assertEquals("12", text(a, R.id.tvSubscription));
        // The article list was asked for paper 6, the intent's paperId.
        assertEquals("6", first(backend, "getArticleListByPaperId").params.get("paperId"));

        // The edit button starts the edit screen for a result.
        a.findViewById(R.id.btnMotify).performClick();
        // Taken as a for-result start so the result can be handed back below.
        ShadowActivity.IntentForResult modify = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(ModifyPaperActivity.class.getName(), modify.intent.getComponent().getClassName());
        // Built from the very intent the page produced.
        final ModifyPaperActivity m = Robolectric.buildActivity(ModifyPaperActivity.class, modify.intent).setup().get();
        EditText name = (EditText) m.findViewById(R.id.etModifyPaperName);
        // The current name is pre-filled.
        assertEquals("早盘必读", name.getText().toString());
        // An empty name is refused without asking the server.
        name.setText(" ");
        // A name of spaces only counts as empty.
        m.findViewById(R.id.btnModifyPaperSave).performClick();
        assertEquals("报纸名称不能为空", ShadowToast.getTextOfLatestToast());
        // The blank name never reached the server.
        assertEquals(0, count(backend, "updatePaper"));

        name.setText("收盘必读");
        // This save sends updatePaper, and the screen finishes on success.
        m.findViewById(R.id.btnModifyPaperSave).performClick();
        waitFor(() -> m.isFinishing());
        // The new name is sent.
        assertEquals("收盘必读", first(backend, "updatePaper").params.get("paperName"));
        // The categoryId loaded for the paper is sent along unchanged.
        assertEquals("3", first(backend, "updatePaper").params.get("categoryId"));
        // The edit screen's result code and intent are handed back to the page by hand.
        shadowOf(a).receiveResult(modify.intent, shadowOf(m).getResultCode(), shadowOf(m).getResultIntent());
        // The page shows the new name from the returned result.
        assertEquals("收盘必读", text(a, R.id.tvPaperName));
    }

    @Test
    public void myOtherPapersListsMyPapers() throws Exception {
        // Two of the user's papers.
        backend.put(PAPER, "myPaper", "{\"sList\":["
                + "{\"paperId\":6,\"paperName\":\"早盘必读\",\"paperIntroduction\":\"每日早盘\"},"
                + "{\"paperId\":9,\"paperName\":\"港股通\",\"paperIntroduction\":\"南下资金\"}]}");
        // Built only so its link to the other papers can be tapped.
        PaperInfoActivity info = Robolectric.buildActivity(PaperInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PaperInfoActivity.class).putExtra("paperId", 6L)).setup().get();
        // Tapping the link starts the list of the user's papers.
        info.findViewById(R.id.tvMyOtherPaper).performClick();
        // Taking the intent here also clears it from the started activities.
        Intent intent = shadowOf(info).getNextStartedActivity();
        assertEquals(MynewsMainActivity.class.getName(), intent.getComponent().getClassName());

        // Building it sends myPaper.
        final MynewsMainActivity a = Robolectric.buildActivity(MynewsMainActivity.class, intent).setup().get();
        // No header row here, so the count is exactly 2.
        waitFor(() -> a.adapter.getCount() == 2);
        ListView list = (ListView) a.findViewById(R.id.listView);
        // Row 1 is the second paper.
        View second = a.adapter.getView(1, null, list);
        assertEquals("港股通", ((TextView) second.findViewById(R.id.newsPaperName)).getText().toString());
        assertEquals("南下资金", ((TextView) second.findViewById(R.id.tvPaperIntroduction)).getText().toString());
        // Tapping a paper reopens the paper page for it.
        list.performItemClick(second, 1, 1);
        Intent paper = shadowOf(a).getNextStartedActivity();
        // The paper page opens again, this time for the tapped paper.
        assertEquals(PaperInfoActivity.class.getName(), paper.getComponent().getClassName());
        // The tapped row's paperId, 9, is passed as a long.
        assertEquals(9L, paper.getLongExtra("paperId", 0));
    }

    @Test
    public void withoutAPaperIdThePageCloses() {
        // No paperId extra.
        PaperInfoActivity a = Robolectric.buildActivity(PaperInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PaperInfoActivity.class)).setup().get();
        // The page finishes during setup.
        assertTrue(a.isFinishing());
        // It reports the missing id with this toast.
        assertTrue(ShadowToast.showedToast("参数错误"));
    }
}
