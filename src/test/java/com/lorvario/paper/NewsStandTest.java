/*
 * Tests the newsstand: keyword search, an empty result, a stock search without a picked stock, and
 * browsing categories down to a category's papers. Every screen is built from an intent with
 * Robolectric and runs against a fresh stub backend with scripted replies. Taps go through tap(),
 * which clicks a row and returns the next started intent, so each step builds the following screen
 * from that intent. Request parameters are read back with Requests.last to check what each screen
 * asked for.
 */
package com.lorvario.paper;

import android.content.Intent;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvario.MainApplication;
import com.lorvario.R;
import com.lorvario.http.model.User;
import com.lorvario.paper.category.OtherActivity;
import com.lorvario.paper.category.PlaneActivity;
import com.lorvario.paper.category.StockActivity;
import com.lorvario.paper.entity.NewsPaper;
import com.lorvario.paper.entity.NewsPaperSecondCategory;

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
import static com.lorvario.paper.PaperInfoActivityTest.PAPER;
import static com.lorvario.paper.PaperInfoActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The newsstand (opened by my papers' last row): its search, and its categories down to a category's papers. */
@RunWith(RobolectricTestRunner.class)
public class NewsStandTest {
    /**
     * Fresh per test, so last(...) and the toasts checked below belong to this test alone.
     */
    private Backend backend;

    @Before
    public void setUp() {
        backend = Backend.start();
        System.setProperty("lorvario.backend", backend.baseUrl());
        ((MainApplication) RuntimeEnvironment.getApplication()).setCurrentUser(new User(42L, "me"));
        // Scripted before each test so any screen that asks for scanPaper gets one paper.
        backend.put(PAPER, "scanPaper", "{\"sList\":[{\"paperId\":3,\"paperName\":\"早盘必读\",\"userId\":7}]}");
    }

    @After
    public void tearDown() {
        System.clearProperty("lorvario.backend");
        backend.stop();
    }

    /**
     * Built and resumed with a bare intent, as the newsstand needs no extras.
     */
    private static NewsStandMainActivity openNewsStand() {
        return Robolectric.buildActivity(NewsStandMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewsStandMainActivity.class)).setup().get();
    }

    /**
     * Builds, starts and resumes any activity from the given intent and returns it.
     */
    private static <T extends android.app.Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Makes a new row view through the adapter, with no convertView, and reads the text of one
     * child view from it.
     */
    private static String text(AdapterView<?> list, int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    /**
     * Clicks the row with its position as both position and id, then returns the intent the
     * activity started, or null if it started none.
     */
    private static Intent tap(AdapterView<?> list, int position, android.app.Activity a) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void searchesPapersByKeywordAndOpensOne() throws Exception {
        backend.put(PAPER, "searchPaper", "{\"sList\":["
                + "{\"paperId\":9,\"paperName\":\"港股通\",\"paperIntroduction\":\"南下资金\",\"userId\":7},"
                + "{\"paperId\":11,\"paperName\":\"港股夜报\",\"paperIntroduction\":\"收盘复盘\",\"userId\":8}]}");
        // The newsstand is opened before the search so its button and field can be used.
        NewsStandMainActivity main = openNewsStand();
        // An empty keyword opens nothing.
        main.findViewById(R.id.btnSearch).performClick();
        // A blank search field only raises this toast.
        assertEquals("请输入搜索的内容", ShadowToast.getTextOfLatestToast());
        // Nothing was started, so no search screen opens.
        assertNull(shadowOf(main).getNextStartedActivity());

        ((EditText) main.findViewById(R.id.etSearch)).setText(" 港股 ");
        // The keyword has spaces on both sides, and the request below shows them trimmed.
        main.findViewById(R.id.btnSearch).performClick();
        Intent search = shadowOf(main).getNextStartedActivity();
        assertEquals(NewsStandSreachActivity.class.getName(), search.getComponent().getClassName());
        // The search screen is built from the intent the button produced and sends its own
        // request.
        final NewsStandSreachActivity a = open(NewsStandSreachActivity.class, search);
        final ListView list = (ListView) a.findViewById(R.id.lvList);
        // Two results and no header, so the adapter count is exactly 2.
        waitFor(() -> list.getAdapter().getCount() == 2);
        // " 港股 " arrives as "港股".
        assertEquals("港股", last(backend, "searchPaper").params.get("condition"));
        // Search starts at page 1.
        assertEquals("1", last(backend, "searchPaper").params.get("page"));
        // Row 1 is the second result; no header shifts the positions here.
        assertEquals("港股夜报", text(list, 1, R.id.tvName));
        assertEquals("收盘复盘", text(list, 1, R.id.tvContent));

        // Tapping a result passes the whole paper as the parcelable extra myNewsPaper.
        Intent paper = tap(list, 1, a);
        assertEquals(PaperIntroductionActivity.class.getName(), paper.getComponent().getClassName());
        // paperId 11 is the second paper in the scripted reply.
        assertEquals(11L, ((NewsPaper) paper.getParcelableExtra("myNewsPaper")).paperId);
    }

    @Test
    public void aSearchWithoutResultsSaysSo() throws Exception {
        // An empty sList is the no-results case.
        backend.put(PAPER, "searchPaper", "{\"sList\":[]}");
        // The keyword travels in the extra named Sreach, spelled as the screen reads it.
        final NewsStandSreachActivity a = open(NewsStandSreachActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewsStandSreachActivity.class).putExtra("Sreach", "无此报"));
        // The toast comes after the async reply, so it is polled for.
        waitFor(() -> "搜索无结果".equals(ShadowToast.getTextOfLatestToast()));
        // The list stays empty.
        assertEquals(0, ((ListView) a.findViewById(R.id.lvList)).getAdapter().getCount());
    }

    @Test
    public void aStockSearchWithoutAPickedStockAsksForOne() {
        // As the newsstand's first category opens it; the field is typed in, no stock is picked from the keyboard.
        StockActivity a = open(StockActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), StockActivity.class)
                        .putExtra("Sreach", "个股").putExtra("flag", true));
        ((EditText) a.findViewById(R.id.etStock)).setText("浦发");
        // Typed text alone is not enough, so search is refused.
        a.findViewById(R.id.btnSearch).performClick();
        // The screen asks for a stock with this toast.
        assertEquals("请输入", ShadowToast.getTextOfLatestToast());
        // No search screen is started.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void categoriesLeadToTheirPapers() throws Exception {
        // Two sectors under category 5.
        backend.put(PAPER, "findPlate", "{\"list\":["
                + "{\"categoryId\":\"5\",\"secondCategoryId\":\"51\",\"secondCategoryName\":\"新能源\"},"
                + "{\"categoryId\":\"5\",\"secondCategoryId\":\"52\",\"secondCategoryName\":\"芯片\"}]}");
        // One other category, 111 under 11.
        backend.put(PAPER, "findOtherCategory", "{\"sList\":["
                + "{\"categoryId\":\"11\",\"secondCategoryId\":\"111\",\"secondCategoryName\":\"外汇\"}]}");
        // One paper for whichever category is asked for.
        backend.put(PAPER, "findByCategory", "{\"sList\":["
                + "{\"paperId\":21,\"paperName\":\"芯片日报\",\"paperIntroduction\":\"国产替代\",\"userId\":7}]}");
        NewsStandMainActivity main = openNewsStand();
        // The menu button opens the category grid.
        main.findViewById(R.id.btnMenu).performClick();
        // The grid is read from the activity's field, not looked up by id.
        GridView grid = main.categoryGrid;

        // "题材板块" opens the sector page, which lists the sectors.
        Intent sectors = tap(grid, 4, main);
        // Grid position 4 opens the sector page.
        assertEquals(PlaneActivity.class.getName(), sectors.getComponent().getClassName());
        final PlaneActivity plane = open(PlaneActivity.class, sectors);
        // This list has a pull-to-refresh header, so sector rows start at position 1.
        final ListView sectorList = (ListView) plane.findViewById(R.id.lvCategory);
        // The pull-to-refresh header and the two sectors.
        waitFor(() -> sectorList.getAdapter().getCount() == 3);
        // The action bar shows the sector page's name.
        assertEquals("题材板块", plane.getSupportActionBar().getTitle().toString());
        // Sectors are paged from 1.
        assertEquals("1", last(backend, "findPlate").params.get("page"));
        // Row 2 is the second sector, after the header and the first sector.
        assertEquals("芯片", text(sectorList, 2, R.id.tvCategory));

        // A sector opens its papers.
        Intent category = tap(sectorList, 2, plane);
        // A sector opens the category papers screen.
        assertEquals(NewsStandCategoryActivity.class.getName(), category.getComponent().getClassName());
        final NewsStandCategoryActivity papers = open(NewsStandCategoryActivity.class, category);
        final ListView paperList = (ListView) papers.findViewById(R.id.lvList);
        // One paper and no header, so the count is 1.
        waitFor(() -> paperList.getAdapter().getCount() == 1);
        // The title is the sector's secondCategoryName.
        assertEquals("芯片", papers.getSupportActionBar().getTitle().toString());
        // The categoryId comes from the sector's categoryId.
        assertEquals("5", last(backend, "findByCategory").params.get("categoryId"));
        // The secondCategoryId is the tapped sector's id, 52.
        assertEquals("52", last(backend, "findByCategory").params.get("secondCategoryId"));
        // Row 0 is the only paper.
        assertEquals("芯片日报", text(paperList, 0, R.id.tvName));
        // Tapping the paper opens its introduction.
        Intent paper = tap(paperList, 0, papers);
        assertEquals(PaperIntroductionActivity.class.getName(), paper.getComponent().getClassName());
        // paperId 21 comes from the findByCategory reply.
        assertEquals(21L, ((NewsPaper) paper.getParcelableExtra("myNewsPaper")).paperId);

        // "其他" lists the other categories; one opens its papers.
        Intent others = tap(grid, 10, main);
        // Grid position 10 opens the other-categories page.
        assertEquals(OtherActivity.class.getName(), others.getComponent().getClassName());
        final OtherActivity other = open(OtherActivity.class, others);
        final GridView otherGrid = (GridView) other.findViewById(R.id.gvList);
        // One other category, no header.
        waitFor(() -> otherGrid.getAdapter().getCount() == 1);
        // The grid cell shows the category name.
        assertEquals("外汇", text(otherGrid, 0, R.id.tvName));
        Intent otherPapers = tap(otherGrid, 0, other);
        assertEquals(NewsStandCategoryActivity.class.getName(), otherPapers.getComponent().getClassName());
        // The whole second category travels as the parcelable extra, here with id 111.
        assertEquals("111", ((NewsPaperSecondCategory) otherPapers.getParcelableExtra("newsPaperSecondCategory")).secondCategoryId);

        // A plain category ("机构专栏", the third) opens its papers by its number; an empty one says so.
        backend.put(PAPER, "findByCategory", "{\"cList\":[]}");
        // Position 2 is the third category, with no second category.
        Intent plain = tap(grid, 2, main);
        final NewsStandCategoryActivity empty = open(NewsStandCategoryActivity.class, plain);
        // An empty cList raises this toast once the reply arrives.
        waitFor(() -> "该分类目前还没有报纸".equals(ShadowToast.getTextOfLatestToast()));
        // The title comes from the category that was tapped.
        assertEquals("机构专栏", empty.getSupportActionBar().getTitle().toString());
        // Position 2 sends categoryId "3", one more than its grid position.
        assertEquals("3", last(backend, "findByCategory").params.get("categoryId"));

        // Without a category, a code or a name there is nothing to ask for; the sector page without its extras closes too.
        assertTrue(open(NewsStandCategoryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewsStandCategoryActivity.class)).isFinishing());
        // The sector page with no extras also finishes during setup.
        assertTrue(open(PlaneActivity.class, new Intent(RuntimeEnvironment.getApplication(), PlaneActivity.class)).isFinishing());
        // At least one of the two closing screens showed this toast.
        assertTrue(ShadowToast.showedToast("连接超时,请重新登陆"));
    }
}
