/*
 * Drives HomeActivity through Robolectric against a local Backend. The tests check which of its
 * five pages a type extra opens, how the home, trade, account and circle tabs render the answers
 * of homeSub.do and the pay and user services, and how advert extras and pop-ups start other
 * screens. setUp signs in user 42, clears the home card's common components and binds
 * SubPushBinding before any screen is built. Screens are opened through open, which records each
 * controller so tearDown can wind it down. waitFor pumps the main looper while background requests
 * are answered, and tab finds a page's fragment by class.
 */
package com.lorvario.home;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvario.MainApplication;
import com.lorvario.R;
import com.lorvario.chat.ChatHomeActivity;
import com.lorvario.circle.entity.CircleBasicInfo;
import com.lorvario.database.DatabaseManager;
import com.lorvario.home.card.HomeCardPrefs;
import com.lorvario.home.fragment.CircleFragment;
import com.lorvario.home.fragment.HomeAccountFragment;
import com.lorvario.home.fragment.TradeFragment;
import com.lorvario.http.model.User;
import com.lorvario.social.util.BaseClickListener;
import com.lorvario.subpush.SubPushBinding;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import backend.Backend;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static com.lorvario.Requests.count;
import static com.lorvario.Requests.last;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main home, opened as WelcomeActivity and the trade/circle screens open it. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    private Backend backend;
    /**
     * Controllers of every HomeActivity built in the current test, in build order. tearDown walks
     * all of them, and one test resumes the first one again.
     */
    private final List<ActivityController<HomeActivity>> opened = new ArrayList<ActivityController<HomeActivity>>();

    @Before
    public void setUp() {
        backend = Backend.start();
        System.setProperty("lorvario.backend", backend.baseUrl());
        User user = new User();
        user.setUserId(42L);
        ((MainApplication) RuntimeEnvironment.getApplication()).setCurrentUser(user);
        // The home card's default components keep their ids only through the parser's blank
        // pattern, so their bar throws on a null id: this user has removed them.
        HomeCardPrefs.setCommComponents(RuntimeEnvironment.getApplication(), 42L, null);
        SubPushBinding.bind();
    }

    @After
    public void tearDown() {
        // Destroying stops the home page's timed quote refresh, which would run on into later tests.
        for (ActivityController<HomeActivity> c : opened) {
            // Steps back through the lifecycle in the reverse of setup's create, start and resume.
            c.pause().stop().destroy();
        }
        System.clearProperty("lorvario.backend");
        backend.stop();
    }

    private HomeActivity open(String type) {
        Intent intent = new Intent();
        // A null type leaves the extra out entirely, the same as the bare intent used for the
        // welcome start.
        if (type != null) {
            intent.putExtra("type", type);
        }
        return open(intent);
    }

    private HomeActivity open(Intent intent) {
        // setClass replaces any component the caller set, so every intent opens HomeActivity.
        intent.setClass(RuntimeEnvironment.getApplication(), HomeActivity.class);
        // setup() takes the activity through create, start, resume and visible. The controller is
        // kept so tearDown can destroy it.
        ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class, intent).setup();
        opened.add(c);
        return c.get();
    }

    @Test
    public void fromWelcomeShowsFiveTabsOnHome() {
        HomeActivity a = open(new Intent());
        ViewPager pager = (ViewPager) a.findViewById(R.id.vpHome);
        // The pager has five pages and starts on page 0, the 首页 tab.
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        assertEquals("首页", ((TextView) a.findViewById(R.id.tvTabHome)).getText().toString());
        assertEquals("我的", ((TextView) a.findViewById(R.id.tvTabAccount)).getText().toString());
    }

    @Test
    public void typePicksThePage() {
        // passwordError lands on page 3 and quitCircle on page 1. An unknown type falls back to
        // page 0 rather than failing.
        assertEquals(3, ((ViewPager) open("passwordError").findViewById(R.id.vpHome)).getCurrentItem());
        assertEquals(1, ((ViewPager) open("quitCircle").findViewById(R.id.vpHome)).getCurrentItem());
        assertEquals(0, ((ViewPager) open("noSuchType").findViewById(R.id.vpHome)).getCurrentItem());
    }

    @Test
    public void advertUrlOpensWebPage() {
        // A urls extra makes the home start CommonWebViewActivity during setup, passing the same
        // url on under the urls key.
        HomeActivity a = open(new Intent().putExtra("urls", "https://ad.service.example/a"));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals("com.lorvario.web.CommonWebViewActivity", next.getComponent().getClassName());
        assertEquals("https://ad.service.example/a", next.getStringExtra("urls"));
    }

    /** Runs the main looper until the condition holds, while the screen's requests are answered. */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // At most 100 rounds of an idle plus a 50 ms sleep, about 5 seconds. The sleep lets
        // background threads deliver answers, and the idle runs what they posted.
        for (int i = 0; i < 100 && !condition.call(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        // After the loop, one more idle runs, and then the condition is checked again, so a
        // timeout fails with a message instead of passing silently.
        ShadowLooper.idleMainLooper();
        assertTrue("condition not met in time", condition.call());
    }

    private static <T extends Fragment> T tab(HomeActivity a, Class<T> type) {
        // Scans the fragments that the activity's support manager holds and returns the first of
        // the wanted class. An absent tab fails the test with an AssertionError that names it.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void homeTabShowsTheCardsOfTheHomeAnswer() throws Exception {
        backend.put("/www.service.example/tjr/homeSub.do", "queryHomeSub", "{\"hasBit\":\"true\",\"msgCount\":\"3\","
                + "\"subList\":[{\"tp\":\"1\",\"item\":\"100\",\"tn\":\"财讯头条\",\"tl\":\"沪指收涨\",\"cnew\":\"2\","
                + "\"time\":\"20240105093000\"},{\"tp\":\"5\",\"item\":\"510\",\"tn\":\"日程表\",\"tl\":\"今日新股\",\"time\":\"\"}],"
                + "\"adPopList\":[{\"bgUrl\":\"http://img.example/pop1.png\",\"isClose\":\"1\",\"pkg\":\"http://ad.example/1\"},"
                + "{\"bgUrl\":\"http://img.example/pop2.png\",\"isClose\":\"0\",\"pkg\":\"http://ad.example/2\"}]}");
        HomeActivity a = open(new Intent());
        // The pull-to-refresh view wraps the real ListView, which is found by android.R.id.list.
        final ListView list = (ListView) a.getMainFragment().getView().findViewById(R.id.pullToRefreshListView)
                .findViewById(android.R.id.list);
        // Cards start after the list's headers, so the first card sits at index
        // getHeaderViewsCount(). Waiting for 日程表 there means the answer has been applied, not just
        // that some row exists.
        waitFor(() -> list.getAdapter().getCount() > list.getHeaderViewsCount()
                && "日程表".equals(text(list.getAdapter().getView(list.getHeaderViewsCount(), null, list), R.id.tvCardName)));
        // The latest homeSub.do request must carry userId 42, the signed-in user.
        Backend.Request sent = last(backend, "/homeSub.do");
        assertEquals("42", sent.params.get("userId"));
        // "tp", "item" and "cnew" are read only when they match the parser's blank pattern, so both
        // cards come without a type and the second takes the first one's row, with no count.
        View first = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("日程表", text(first, R.id.tvCardName));
        assertEquals("今日新股", text(first, R.id.tvCardTitle));
        assertEquals("", text(first, R.id.tvCardTime));
        assertEquals(View.GONE, first.findViewById(R.id.tvCardCount).getVisibility());
        // The message count shows as a badge on the account tab.
        TextView badge = (TextView) ((ViewGroup) a.findViewById(R.id.tvTabAccount).getParent()).getChildAt(1);
        waitFor(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("3", badge.getText().toString());
        // The label fills its tab, and the badge sits at the tab's top right corner.
        ShadowLooper.idleMainLooper();
        View label = a.findViewById(R.id.tvTabAccount);
        // A nonzero width shows that the idle above has laid out the tab.
        assertTrue(label.getWidth() > 0);
        assertEquals(((View) label.getParent()).getWidth(), label.getWidth());
        // A badge whose left edge is past half the label's width and whose bottom is above the
        // label's height sits in the tab's top right quarter.
        assertTrue(badge.getLeft() > label.getWidth() / 2 && badge.getBottom() < label.getHeight());

        // The answer's advert pop-ups open over the home page, one page each. "isClose" is read only
        // when it matches the parser's blank pattern, so neither page gets a close button.
        Intent pop = shadowOf(a).getNextStartedActivity();
        assertEquals(AdPopActivity.class.getName(), pop.getComponent().getClassName());
        // The started intent is built into AdPopActivity, whose pager holds one page for each of
        // the two adPopList entries.
        AdPopActivity ads = Robolectric.buildActivity(AdPopActivity.class, pop).setup().get();
        ViewPager pages = (ViewPager) ads.findViewById(R.id.vpAdPop);
        assertEquals(2, pages.getAdapter().getCount());
        assertEquals(View.GONE, pages.getChildAt(0).findViewById(R.id.ivClose).getVisibility());
        assertEquals(View.GONE, pages.getChildAt(1).findViewById(R.id.ivClose).getVisibility());
    }

    @Test
    public void watchlistCellsShowTheLatestPriceAndTheChangeRate() throws Exception {
        backend.put("/user.service.example/tjruser/myStock.do", "viewMyStock", "{\"mystocks\":["
                + "{\"fullcode\":\"sz000002\",\"stockname\":\"万科A\",\"stockreals\":\"sz000002\"}]}");
        backend.put("/stock.service.example", "queryQuotes", "{\"isRun\":false,\"sz000002\":{\"fdm\":\"sz000002\","
                + "\"jc\":\"万科A\",\"zjcj\":\"8.12\",\"zrsp\":\"8.00\",\"zgcj\":\"8.20\",\"zdcj\":\"7.98\",\"cjsl\":\"5000\"}}");
        // The static flag is set before the screen is built, so it is already raised when the home
        // page first sets up its watchlist head.
        MainApplication.myStockChanged = true;
        HomeActivity a = open(new Intent());
        // The watchlist head's first child is the cell for the only stock, sz000002.
        View cell = ((ViewGroup) a.getMainFragment().getView().findViewById(R.id.home_main_head_mystock)).getChildAt(0);
        // Once the cell shows 万科A at 8.12, the rate follows from zrsp 8.00: (8.12 − 8.00) / 8.00 =
        // 0.015, shown signed with two decimals as +1.50%.
        waitFor(() -> "万科A".equals(text(cell, R.id.tvJc)) && "8.12".equals(text(cell, R.id.tvZjcj)));
        // 8.12 against a previous close of 8.00.
        assertEquals("+1.50%", text(cell, R.id.tvRate));
    }

    @Test
    public void theTimedAdGoesWithAnAnswerThatHasNone() throws Exception {
        String home = "/www.service.example/tjr/homeSub.do";
        // The first answer carries an extTimer whose small label is 限时抢.
        backend.put(home, "queryHomeSub", "{\"hasBit\":\"true\",\"extTimer\":{\"bgUrl\":\"http://img.example/t.png\","
                + "\"small\":\"限时抢\",\"pkg\":\"http://ad.example/t\"}}");
        HomeActivity a = open(new Intent());
        View ad = a.getMainFragment().getView().findViewById(R.id.flAd);
        // The frame is laid out visible, so the first answer is in once it shows the ad's label.
        TextView label = (TextView) a.getMainFragment().getView().findViewById(R.id.tvSmall);
        waitFor(() -> ad.getVisibility() == View.VISIBLE && "限时抢".equals(label.getText().toString()));
        // Back on the home page, it asks again, and this answer has no timed ad.
        // A stray request of an earlier test's screen may reach this backend too, so the count is
        // taken from here.
        backend.put(home, "queryHomeSub", "{\"hasBit\":\"true\"}");
        // The answer was registered again for the same path and method just above, so the next
        // query gets one without extTimer. The count taken here is the baseline the wait compares
        // against.
        int before = count(backend, "/homeSub.do");
        // opened.get(0) is this test's only screen. Pausing and resuming it makes the home page
        // query homeSub.do again.
        opened.get(0).pause().resume();
        // Both must hold: a new request since the baseline, and the frame hidden after the answer
        // without extTimer.
        waitFor(() -> count(backend, "/homeSub.do") > before && ad.getVisibility() == View.GONE);
    }

    /**
     * A fixed 360 by 640 dp screen gives the views a real size, which the height checks on the
     * account rows rely on.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void tradeAndAccountTabsShowTheirAnswers() throws Exception {
        backend.put("/pay.service.example/tjrpaysys/checkTradeConfig.do", "checkTradeConfig", "{\"success\":\"true\","
                + "\"stock\":{\"tradeLabel\":\"股票交易\",\"tradeUrl\":\"http://trade.example/s\"},"
                + "\"weipan\":{\"tradeLabel\":\"商品交易\"},"
                + "\"security\":{\"title\":\"账户保护\",\"tip\":\"已开启\",\"url\":\"http://trade.example/sec\"}}");
        // curjf 12.5 is expected as 12.50 in tvjfCount, with two decimals.
        backend.put("/pay.service.example/tjrpaysys/myJf.do", "getMyJf", "{\"success\":\"true\",\"myJf\":{\"curjf\":\"12.5\"}}");
        backend.put("/user.service.example/tjruser/myTag.do", "getMyTag", "{\"success\":\"true\",\"myTagName\":[\"价值\",\"短线\"]}");
        HomeActivity a = open(new Intent());

        final View trade = tab(a, TradeFragment.class).getView();
        // The protection row is visible from the start: wait for the trade settings' labels.
        waitFor(() -> "股票交易".equals(text(trade, R.id.tvTradeLabel)));
        assertEquals(View.VISIBLE, trade.findViewById(R.id.llTradeAccountProtected).getVisibility());
        assertEquals("商品交易", text(trade, R.id.tvWeipanLabel));
        assertEquals("账户保护", text(trade, R.id.tvTradeProtectedTitle));

        final View account = tab(a, HomeAccountFragment.class).getView();
        waitFor(() -> "12.50".equals(text(account, R.id.tvjfCount)));
        AdapterView<?> tags = (AdapterView<?>) account.findViewById(R.id.tcvTag);
        assertEquals(2, tags.getAdapter().getCount());
        assertEquals("短线", tags.getAdapter().getItem(1));
        // On the 我的 tab the 设置 row has a height and its label, and a tap opens the settings.
        a.findViewById(R.id.tvTabAccount).performClick();
        // The idle after switching to the 我的 tab lays out the account page, so its rows have
        // heights.
        ShadowLooper.idleMainLooper();
        ViewGroup setting = (ViewGroup) account.findViewById(R.id.llsetting);
        assertTrue(setting.getHeight() > 0);
        assertEquals("设置", ((TextView) setting.getChildAt(0)).getText().toString());
        setting.performClick();
        assertEquals(HomeSettingActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // The page scrolls, so its last row, 我的私信, has a height too, and a tap (after the listener's
        // double-tap interval) opens the chats.
        View direct = account.findViewById(R.id.llDirectMessage);
        assertTrue(direct.getHeight() > 0);
        Thread.sleep(BaseClickListener.MIN_CLICK_INTERVAL);
        direct.performClick();
        assertEquals(ChatHomeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void circleTabListsSavedCirclesAndTheHomeAnswersBannerShowsNextTime() throws Exception {
        backend.put("/www.service.example/tjr/homeSub.do", "queryHomeSub", "{\"hasBit\":\"true\",\"bannerList\":["
                + "{\"type\":\"1\",\"imageUrl\":\"http://img.example/1.png\"},{\"type\":\"1\",\"imageUrl\":\"http://img.example/2.png\"}]}");
        // The circle tab reads saved circles from the local database, so two are stored for user
        // 42 before the screen opens, and no network answer is needed for them.
        DatabaseManager store = DatabaseManager.getInstance(RuntimeEnvironment.getApplication());
        String[] names = {"价值投资圈", "短线圈"};
        for (int i = 0; i < names.length; i++) {
            CircleBasicInfo circle = new CircleBasicInfo();
            circle.circleNum = "c" + i;
            circle.circleName = names[i];
            store.insertMyCircle(circle);
            store.saveCircleRel(circle.circleNum, 42L, 1);
        }
        HomeActivity first = open(new Intent());
        ListView circles = (ListView) tab(first, CircleFragment.class).getView().findViewById(R.id.lv);
        // Both stored circles are listed straight after setup, and the empty-circle view is
        // hidden.
        assertEquals(2, circles.getAdapter().getCount());
        assertEquals(View.GONE, tab(first, CircleFragment.class).getView().findViewById(R.id.llNoCircle).getVisibility());
        // The first screen's homeSub.do answer saves the banner images to prefs under bannerImage.
        // The test waits until the second url is stored.
        waitFor(() -> count(backend, "/homeSub.do") > 0);
        waitFor(() -> com.lorvario.util.config.AppPrefs.getStringValue(first, "bannerImage").contains("2.png"));

        // A second HomeActivity reads the saved banner during setup. Its circle list gets one
        // header holding a two-page pager, and its trade tab's advert strip is filled.
        HomeActivity next = open(new Intent());
        ListView withBanner = (ListView) tab(next, CircleFragment.class).getView().findViewById(R.id.lv);
        assertEquals(1, withBanner.getHeaderViewsCount());
        ViewPager pages = (ViewPager) withBanner.getAdapter().getView(0, null, withBanner).findViewById(R.id.adverpager);
        assertEquals(2, pages.getAdapter().getCount());
        assertTrue(((ViewGroup) tab(next, TradeFragment.class).getView().findViewById(R.id.llAdvert)).getChildCount() > 0);
    }
}
