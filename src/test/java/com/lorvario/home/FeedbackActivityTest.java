package com.lorvario.home;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.lorvario.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

import static com.lorvario.Requests.all;
import static com.lorvario.Requests.first;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The feedback list, opened as OneAppActivity and RegisterActivity open it (no extras). */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {
    private static final String PATH = "/sign.service.example/tjrsign/feedBack.do";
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

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void waitForRows(FeedbackActivity a, int rows) throws InterruptedException {
        for (int i = 0; i < 50 && a.adapter.getCount() < rows; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void listsFeedbackWithRepliesAndLoadsTheNextPage() throws Exception {
        // A full first page, so the list's end (which loads the next page) stays out of view.
        StringBuilder page = new StringBuilder("{\"feedBackList\":[{\"id\":9,\"userId\":7,\"createTime\":20160102101059,"
                + "\"content\":\"行情刷新慢\",\"name\":\"老王\",\"reply\":\"已修复\"}");
        for (int i = 8; i >= 0; i--)
            page.append(",{\"id\":").append(i).append(",\"createTime\":201601021010").append(i + 10).append(",\"content\":\"闪退\"}");
        backend.put(PATH, "findFeedBackList", page.append("]}").toString());
        FeedbackActivity a = Robolectric.buildActivity(FeedbackActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FeedbackActivity.class)).setup().get();
        waitForRows(a, 10);
        assertEquals("0", first(backend, "findFeedBackList").params.get("time"));
        assertEquals(10, a.adapter.getCount());
        View first = a.adapter.getView(0, null, null);
        assertEquals("老王", text(first, R.id.tvName));
        assertEquals("行情刷新慢", text(first, R.id.tvSay));
        assertEquals("已修复", text(first, R.id.tvgfSay));
        // No name: a guest; no reply: the reply block is hidden.
        View second = a.adapter.getView(1, null, null);
        assertEquals("游客", text(second, R.id.tvName));
        assertEquals(View.GONE, second.findViewById(R.id.rlgfSay).getVisibility());

        backend.put(PATH, "findFeedBackList", "{\"feedBackList\":[{\"id\":0,\"createTime\":20151231080000,\"content\":\"老问题\"}]}");
        new FeedbackLoadMoreListener(a).onLoadMore();
        for (int i = 0; i < 50 && a.adapter.getCount() != 1; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // createTime is read only when it matches the parser's pattern, which is blank, so the next
        // page is asked from time 0 again, and it replaces the list.
        assertEquals("0", all(backend, "findFeedBackList").get(1).params.get("time"));
        assertEquals(1, a.adapter.getCount());
    }
}
