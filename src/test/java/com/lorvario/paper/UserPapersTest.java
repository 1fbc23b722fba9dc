/*
 * Covers two lists of another user's papers. MySubPaperActivity is opened with a user id in the
 * "sign" extra. HisOtherPapersActivity is reached from a paper introduction's other-papers link.
 * Each test registers JSON replies on the Backend before building the activity, then polls until
 * the adapter fills or a toast appears. It then checks the params of the request the app sent and
 * the rendered rows. A row click is judged only by the intent it starts.
 */
package com.lorvario.paper;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvario.MainApplication;
import com.lorvario.R;
import com.lorvario.http.model.User;
import com.lorvario.paper.entity.NewsPaper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

import static com.lorvario.Requests.first;
import static com.lorvario.paper.PaperInfoActivityTest.OPP;
import static com.lorvario.paper.PaperInfoActivityTest.PAPER;
import static com.lorvario.paper.PaperInfoActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Another user's papers: those he subscribed (from his home page), and the other papers of a paper's author. */
@RunWith(RobolectricTestRunner.class)
public class UserPapersTest {
    private Backend backend;

    @Before
    public void setUp() {
        // Each test gets its own Backend, and the property hands its address to the app; the
        // signed-in user 42 set next is the one the requests carry.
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
     * Binds the row at position into a fresh view (null convertView) and reads one TextView. The
     * check therefore sees what the adapter binds, whatever the ListView has laid out.
     */
    private static String text(ListView list, int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    private static MySubPaperActivity openSubscribedOf(long userId) {
        // As FriendHomeActivity's paper row opens it.
        Bundle b = new Bundle();
        // The viewed user's id goes under the key "sign" in a Bundle, as FriendHomeActivity passes
        // it.
        b.putLong("sign", userId);
        return Robolectric.buildActivity(MySubPaperActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MySubPaperActivity.class).putExtras(b)).setup().get();
    }

    @Test
    public void aUsersSubscribedPapersOpenTheirIntroduction() throws Exception {
        backend.put(PAPER, "findMySubPaper", "{\"success\":true,\"mySubPaperSize\":2,\"mySubPaperList\":["
                + "{\"paperId\":6,\"paperName\":\"早盘必读\",\"paperIntroduction\":\"每日早盘\",\"userId\":9},"
                + "{\"paperId\":9,\"paperName\":\"港股通\",\"paperIntroduction\":\"南下资金\",\"userId\":9}]}");
        MySubPaperActivity a = openSubscribedOf(7L);
        final ListView list = (ListView) a.findViewById(R.id.listView);
        waitFor(() -> list.getAdapter().getCount() == 2);
        // The list opened belongs to user 7, passed as "sign", yet the userId param asserted here
        // is the signed-in user's 42.
        assertEquals("42", first(backend, "findMySubPaper").params.get("userId"));
        assertEquals("港股通", text(list, 1, R.id.tvPaperName));
        assertEquals("南下资金", text(list, 1, R.id.tvPaperBrief));

        // performItemClick gets position 1 and id 1; the started intent must carry that row's
        // paperId 9 as the long extra "paperId".
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        Intent paper = shadowOf(a).getNextStartedActivity();
        assertEquals(PaperIntroductionActivity.class.getName(), paper.getComponent().getClassName());
        assertEquals(9L, paper.getLongExtra("paperId", 0));
    }

    @Test
    public void aRefusedSubscribedPapersListShowsTheServersWord() throws Exception {
        // With success:false the msg must reach a toast while the adapter stays empty.
        backend.put(PAPER, "findMySubPaper", "{\"success\":false,\"msg\":\"对方已隐藏\"}");
        MySubPaperActivity a = openSubscribedOf(7L);
        waitFor(() -> "对方已隐藏".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, ((ListView) a.findViewById(R.id.listView)).getAdapter().getCount());
    }

    @Test
    public void anAuthorsOtherPapersOpenTheirIntroduction() throws Exception {
        backend.put(PAPER, "findMySubPaperMore", "{\"success\":true,\"paper\":{\"paperId\":9,\"paperName\":\"港股通\","
                + "\"userId\":7,\"userName\":\"他\",\"subscription\":12,\"subscribe\":false}}");
        // An empty pList lets the introduction load with no article rows; the test waits only for
        // the paper name.
        backend.put(OPP, "getArticleListByPaperId", "{\"pList\":[]}");
        backend.put(PAPER, "myPaper", "{\"sList\":["
                + "{\"paperId\":9,\"paperName\":\"港股通\",\"paperIntroduction\":\"南下资金\",\"subscribe\":true,\"userId\":7},"
                + "{\"paperId\":15,\"paperName\":\"美股早知道\",\"paperIntroduction\":\"隔夜外盘\",\"subscribe\":false,\"userId\":7}]}");
        final PaperIntroductionActivity intro = Robolectric.buildActivity(PaperIntroductionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PaperIntroductionActivity.class).putExtra("paperId", 9L)).setup().get();
        waitFor(() -> "港股通".equals(((TextView) intro.findViewById(R.id.tvPaperName)).getText().toString()));
        // The other-papers link must start HisOtherPapersActivity. The captured intent is fed back
        // unchanged to build that screen, so the extras the introduction put on it reach the list.
        intro.findViewById(R.id.tvOtherPaper).performClick();
        Intent others = shadowOf(intro).getNextStartedActivity();
        assertEquals(HisOtherPapersActivity.class.getName(), others.getComponent().getClassName());

        HisOtherPapersActivity a = Robolectric.buildActivity(HisOtherPapersActivity.class, others).setup().get();
        final ListView list = (ListView) a.findViewById(R.id.listView);
        waitFor(() -> list.getAdapter().getCount() == 2);
        // Here userId is the author's 7 from the paper detail, unlike the subscribed list above,
        // which sent the signed-in 42.
        assertEquals("7", first(backend, "myPaper").params.get("userId"));
        // The subscribe flag decides the label: true renders "已订阅", false renders "未订阅".
        assertEquals("已订阅", text(list, 0, R.id.subscribed));
        assertEquals("美股早知道", text(list, 1, R.id.tvPaperName));
        assertEquals("未订阅", text(list, 1, R.id.subscribed));

        // This list opens the introduction with a parcelable NewsPaper under "myNewsPaper" rather
        // than a "paperId" extra; row 1 carries paperId 15.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        Intent paper = shadowOf(a).getNextStartedActivity();
        assertEquals(PaperIntroductionActivity.class.getName(), paper.getComponent().getClassName());
        assertEquals(15L, ((NewsPaper) paper.getParcelableExtra("myNewsPaper")).paperId);
    }
}
