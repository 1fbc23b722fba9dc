/*
 * Tests the reply screen for an article comment, opened directly from an intent that carries the
 * reply text and the comment's ids. Each test starts a fresh stub backend, points the app at it
 * and sets user 42 as the current user. The screen pre-fills the text, shows how many of 140
 * characters are left, and loads the user's papers into a spinner behind a checkbox. It closes
 * when the comment's articleReviewId is missing.
 */
package com.lorvario.paper;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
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

import static com.lorvario.Requests.first;
import static com.lorvario.paper.PaperInfoActivityTest.PAPER;
import static com.lorvario.paper.PaperInfoActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Replying to an article's comment (nothing in the app starts it; opened from an intent with the comment's ids). */
@RunWith(RobolectricTestRunner.class)
public class ArticleCommentAdapterAddReviewTest {
    /**
     * Started anew for each test so recorded requests never carry over.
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
     * Leaves out articleReviewId, so the bare intent tests closing and the other test adds the id
     * itself.
     */
    private static Intent reply() {
        return new Intent(RuntimeEnvironment.getApplication(), ArticleCommentAdapterAddReview.class)
                .putExtra("etContent", "好文章").putExtra("paperId", 6L).putExtra("articleId", 5L)
                .putExtra("paperRelArticleId", 11L);
    }

    @Test
    public void showsTheReplyAndOffersMyPapers() throws Exception {
        backend.put(PAPER, "myPaper", "{\"sList\":[{\"paperId\":6,\"paperName\":\"早盘必读\"},{\"paperId\":9,\"paperName\":\"港股通\"}]}");
        // The comment id is passed as a String extra, unlike the Long ids in reply().
        final ArticleCommentAdapterAddReview a = Robolectric.buildActivity(ArticleCommentAdapterAddReview.class,
                reply().putExtra("articleReviewId", "31")).setup().get();
        EditText content = (EditText) a.findViewById(R.id.etTalk);
        TextView count = (TextView) a.findViewById(R.id.tvCount);
        assertEquals("好文章", content.getText().toString());
        // The cursor sits after the last of the three pre-filled characters.
        assertEquals(3, content.getSelectionStart());
        // 140 allowed minus 3 typed gives 137.
        assertEquals("剩余字数:137/140", count.getText().toString());

        // My papers fill the spinner; ticking the box shows it.
        waitFor(() -> a.myPaperCheckBox.isEnabled());
        // Filled from the myPaper reply once it arrives, which is why the checkbox being enabled
        // is awaited first.
        Spinner papers = (Spinner) a.findViewById(R.id.sptoMyPaper);
        // The request takes its userId from the current user set in setUp.
        assertEquals("42", first(backend, "myPaper").params.get("userId"));
        assertEquals(2, papers.getAdapter().getCount());
        assertEquals("港股通", papers.getAdapter().getItem(1));
        // The paper picker stays hidden until the box is ticked.
        assertEquals(View.GONE, a.findViewById(R.id.rlToPaper).getVisibility());
        ((CheckBox) a.findViewById(R.id.cbMyPaper)).setChecked(true);
        assertEquals(View.VISIBLE, a.findViewById(R.id.rlToPaper).getVisibility());

        // Past 140 characters the count turns into a warning.
        StringBuilder tooLong = new StringBuilder();
        // 141 characters, one past the limit.
        for (int i = 0; i < 141; i++) tooLong.append('字');
        content.setText(tooLong);
        // The warning comes as a toast when the text grows past 140 characters.
        assertEquals("标题不能超过140个中文", ShadowToast.getTextOfLatestToast());
        // 140 minus 141 gives -1; the count goes negative and is still shown.
        assertEquals("剩余字数:-1/140", count.getText().toString());
    }

    @Test
    public void withoutTheCommentToReplyToItCloses() {
        // Without articleReviewId the activity finishes during setup.
        ArticleCommentAdapterAddReview a = Robolectric.buildActivity(ArticleCommentAdapterAddReview.class, reply()).setup().get();
        assertTrue(a.isFinishing());
    }
}
