/*
 * Checks three research screens against a local HTTP fake. The recommendation list pages forward
 * from its last row. The market news list loads older items at its foot and newer ones on a pull.
 * An advert screen only turns a JSON params extra into a started adviser screen and then finishes.
 * The list tests find the parameters each screen sent by searching the fake's recorded requests,
 * so their checks state the paging rules in terms of the first or last row shown.
 */
package com.lorvario.upgold;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.lorvario.MainApplication;
import com.lorvario.R;
import com.lorvario.http.model.User;
import com.lorvario.weipan.entity.WeipanItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.Backend;

import static com.lorvario.Requests.first;
import static com.lorvario.Requests.last;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Gold research: the recommendations and the market news the gold home's "more" links open (no
 * extras), and the advert link that opens an adviser product.
 */
@RunWith(RobolectricTestRunner.class)
public class UPGoldResearchListsTest {
    private static final String INFO = "/gold.service.example/tjrgold/goldInfo.do";
    private static final String NEWS = "/gold.service.example/tjrgold/marketInfo/list.do";
    private Backend backend;

    @Before
    public void setUp() {
        backend = Backend.start();
        System.setProperty("lorvario.backend", backend.baseUrl());
        ((MainApplication) RuntimeEnvironment.getApplication()).setCurrentUser(new User(42L, "老王"));
    }

    @After
    public void tearDown() {
        System.clearProperty("lorvario.backend");
        backend.stop();
    }

    /**
     * Returns the first recorded request whose path ends with the suffix and whose parameter
     * equals the value, or null; a missing parameter never matches, because value.equals(null) is
     * false.
     */
    private Backend.Request request(String path, String key, String value) {
        for (Backend.Request request : backend.requests()) {
            if (request.path.endsWith(path) && value.equals(request.params.get(key))) {
                return request;
            }
        }
        return null;
    }

    @Test
    public void listsRecommendationsPagesAfterTheLastAndOpensOne() throws Exception {
        // pageSize 2 with two items makes a full page, which is what makes the footer ask for the
        // next one.
        backend.put(INFO, "getRecommendList", "{\"success\":true,\"data\":{\"pageSize\":2,\"list\":["
                + "{\"id\":7,\"title\":\"多单思路\",\"categoryName\":\"推荐\",\"time\":\"20170301080000\"},"
                + "{\"id\":8,\"title\":\"空单思路\",\"categoryName\":\"推荐\",\"time\":\"20170301120000\"}]}}");

        final UPGoldRecommendListActivity list = Robolectric.buildActivity(UPGoldRecommendListActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // At least two, since the follow-up page may already have added rows by the time the poll
        // runs.
        UPGoldHomeActivityTest.waitUntil(() -> list.adapter.getCount() >= 2);
        assertEquals("42", first(backend, "getRecommendList").params.get("targetId"));
        // A full page: the footer asks for the recommendations after the last one shown.
        UPGoldHomeActivityTest.waitUntil(() -> request("goldInfo.do", "itemId", "8") != null);
        // The next page is asked for with pageNo 1 and the id of the last row shown, 8.
        assertEquals("1", request("goldInfo.do", "itemId", "8").params.get("pageNo"));

        ListView rows = list.pullRefreshList.getRefreshableView();
        // Header views come before the data rows, so the first data row sits at the header count.
        int first = rows.getHeaderViewsCount();
        rows.performItemClick(rows.getChildAt(first), first, 0);
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(UPGoldInfoDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(7, detail.getLongExtra("id", 0));
        // Type 2 marks a recommendation, where the reference list sends 1.
        assertEquals("a recommendation", 2, detail.getIntExtra("type", 0));
    }

    @Test
    public void listsTheMarketNewsAndPutsNewerOnTop() throws Exception {
        // This one answer serves both the first load and the request for older items, so the two
        // items arrive twice.
        backend.put(NEWS, "{\"success\":true,\"data\":{\"list\":["
                + "{\"id\":2,\"title\":\"美元回落\",\"show_time\":\"20170301093000\"},"
                + "{\"id\":1,\"title\":\"金价走高\",\"show_time\":\"20170301083000\"}]}}");
        final UPGoldNewsListActivity news = Robolectric.buildActivity(UPGoldNewsListActivity.class).setup().get();
        assertEquals("黄金资讯", news.actionBar.getTitle().toString());
        // Half a second later the empty list refreshes to the latest; at the end of those rows the
        // footer asks for what came before the last, and a short page is the last one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Four rows means both items were loaded twice; hasNoMoreData means the footer stopped
        // after the second, short page.
        UPGoldHomeActivityTest.waitUntil(() -> news.newsAdapter.getCount() == 4 && news.newsListView.hasNoMoreData());
        // updown 0 asks for the latest items, as the first load does.
        assertEquals("0", first(backend, NEWS).params.get("updown"));
        // updown 1 asks for older items, keyed by the time and id of the last row, the item with
        // id 1.
        Backend.Request more = request("marketInfo/list.do", "updown", "1");
        assertEquals("20170301083000", more.params.get("time"));
        assertEquals("1", more.params.get("info_id"));

        // A pull puts what came after the first item on top.
        backend.put(NEWS, "{\"success\":true,\"data\":{\"list\":[{\"id\":3,\"title\":\"央行操作\",\"show_time\":\"20170301100000\"}]}}");
        // setRefreshing starts the pull path without a touch gesture.
        news.newsListView.setRefreshing();
        UPGoldHomeActivityTest.waitUntil(() -> news.newsAdapter.getCount() == 5);
        // The pull again sends updown 0, but keyed by the first row, id 2, so only newer items are
        // asked for.
        Backend.Request refresh = last(backend, NEWS);
        assertEquals("0", refresh.params.get("updown"));
        assertEquals("20170301093000", refresh.params.get("time"));
        assertEquals("2", refresh.params.get("info_id"));
        assertEquals("42", refresh.params.get("userId"));
        // The new item goes to the top, which pushes the earlier first page down and puts the id-1
        // item at index 2.
        assertEquals("央行操作", ((WeipanItem) news.newsAdapter.getItemAt(0)).code);
        assertEquals("金价走高", ((WeipanItem) news.newsAdapter.getItemAt(2)).code);
    }

    @Test
    public void anAdvertLinkOpensTheAdvisersProductOrSaysWhatIsMissing() throws Exception {
        // params is a JSON string; type, product_type and isToPay end up in the started intent as
        // type, NEWSTYPE as text, and PAY.
        Intent advert = new Intent(RuntimeEnvironment.getApplication(), UpGoldAdverNoshowActivity.class)
                .putExtra("params", "{\"type\":3,\"product_type\":5,\"isToPay\":true}");
        UpGoldAdverNoshowActivity a = Robolectric.buildActivity(UpGoldAdverNoshowActivity.class, advert).setup().get();
        Intent product = shadowOf(a).getNextStartedActivity();
        assertEquals("com.velrodor.investmentadviser.UpWebViewActivity", product.getComponent().getClassName());
        assertEquals(3, product.getIntExtra("type", 0));
        // uid is the current user's id, as a string.
        assertEquals("42", product.getStringExtra("uid"));
        assertEquals("5", product.getStringExtra("NEWSTYPE"));
        assertTrue(product.getBooleanExtra("PAY", false));
        // The advert screen shows nothing itself and finishes once it has started the product.
        assertTrue(a.isFinishing());

        Intent noProduct = new Intent(RuntimeEnvironment.getApplication(), UpGoldAdverNoshowActivity.class)
                .putExtra("params", "{\"type\":3}");
        // Without product_type, the screen toasts and starts nothing, yet still finishes.
        UpGoldAdverNoshowActivity b = Robolectric.buildActivity(UpGoldAdverNoshowActivity.class, noProduct).setup().get();
        assertEquals("获取投顾产品类型失败", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(b).getNextStartedActivity());
        assertTrue(b.isFinishing());
    }
}
