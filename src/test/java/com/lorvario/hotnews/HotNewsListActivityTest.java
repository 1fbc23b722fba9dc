/*
 * Loads HotNewsListActivity's newest articles from a stub answering newsSearch.do, checks how a
 * row shows title, lead, bull count and hot mark, then taps the second article. The tap must start
 * ArticleContentActivity with that article's id, change the row's title colour, and record the
 * read in the database for user 42, the user set in setUp.
 */
package com.lorvario.hotnews;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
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

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The hot news list, opened from an intent (nothing in the app starts it). */
@RunWith(RobolectricTestRunner.class)
public class HotNewsListActivityTest {
    private static final String NEWS = "/www.service.example/tjr/newsSearch.do";
    private Backend backend;

    @Before
    public void setUp() {
        // Fresh stub per test, with its address published under "lorvario.backend" and cleared
        // again in tearDown.
        backend = Backend.start();
        System.setProperty("lorvario.backend", backend.baseUrl());
        User user = new User();
        user.setUserId(42L);
        ((MainApplication) RuntimeEnvironment.getApplication()).setCurrentUser(user);
    }

    @After
    public void tearDown() {
        System.clearProperty("lorvario.backend");
        backend.stop();
    }

    @Test
    public void showsTheNewsAndOpensTheTappedArticleAsRead() throws Exception {
        // Article 11 has a long lead and bull 3; article 12 has an empty lead and no counts.
        backend.put(NEWS, "getArticleLast", "{\"articleList\":["
                + "{\"articleId\":11,\"title\":\"央行降准\",\"lead\":\"释放长期资金约一万亿元，支持实体经济发展，稳定市场预期\",\"bull\":3,\"bear\":1,\"updateTime\":\"20\"},"
                + "{\"articleId\":12,\"title\":\"新股申购\",\"lead\":\"\",\"updateTime\":\"19\"}]}");
        HotNewsListActivity a = Robolectric.buildActivity(HotNewsListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HotNewsListActivity.class)).setup().get();
        // Polls up to about 5 seconds, advancing the clock 600 ms each pass so delayed posts also
        // run, until both articles are in the adapter.
        for (int i = 0; i < 50 && a.newsAdapter.getCount() < 2; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        }
        boolean newest = false;
        for (Backend.Request r : backend.requests()) {
            // The first load asks for the newest articles with updateTime "0".
            newest |= "getArticleLast".equals(r.params.get("method")) && "0".equals(r.params.get("updateTime"));
        }
        assertTrue(newest);
        assertEquals(2, a.newsAdapter.getCount());
        ListView list = a.refreshList.getRefreshableView();
        View first = a.newsAdapter.getView(0, null, list);
        assertEquals("央行降准", ((TextView) first.findViewById(R.id.tvTitle)).getText().toString());
        // A lead of 25 characters or more is cut to 25 and an ellipsis; an empty one stays empty.
        assertEquals("释放长期资金约一万亿元，支持实体经济发展，稳定市场...",
                ((TextView) first.findViewById(R.id.tvContent)).getText().toString());
        // bull 3 is shown with the text "3人看多".
        assertEquals("3人看多", ((TextView) first.findViewById(R.id.tvBull)).getText().toString());
        // The first article shows its hot mark.
        assertEquals(View.VISIBLE, first.findViewById(R.id.tvHotNews).getVisibility());
        assertEquals("", ((TextView) a.newsAdapter.getView(1, null, list).findViewById(R.id.tvContent)).getText().toString());

        // performItemClick takes list positions counting header views, so the header count plus 1
        // addresses the second article.
        int second = list.getHeaderViewsCount() + 1;
        list.performItemClick(a.newsAdapter.getView(1, null, list), second, second);
        Intent article = shadowOf(a).getNextStartedActivity();
        assertEquals("com.lorvario.paper.ArticleContentActivity", article.getComponent().getClassName());
        // The intent carries the tapped article's id, 12, as a long extra.
        assertEquals(12L, article.getLongExtra("articleId", 0));
        TextView title = (TextView) a.newsAdapter.getView(1, null, list).findViewById(R.id.tvTitle);
        // A row rebuilt after the tap no longer has a black title, marking the article as read.
        assertTrue(title.getCurrentTextColor() != Color.BLACK);
        // The read is stored once for user 42 and article 12.
        assertEquals(1, a.getApp().getDatabaseManager().countHotNews(42L, 12));
    }
}
