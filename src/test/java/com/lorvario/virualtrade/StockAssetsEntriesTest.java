/*
 * Runs Robolectric tests on the simulated assets screen's "more" popup. Each test builds the
 * assets screen, clicks llMore and taps popup entries by title. It then builds whatever activity
 * the last tap started, using the intent that tap sent, so extras reach it as in a real launch.
 * The backend stub from TradeTestSupport answers each virtualTrade action by name. setUp gives a
 * default account so the assets screen can load. Each test then checks the started screen's text
 * and the userId its request carried.
 */
package com.lorvario.virualtrade;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.trade.TradeTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.lorvario.Requests.first;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The simulated assets screen's "more" menu: the traders' list (模拟炒股) and the urgent relief (紧急赚娱). */
@RunWith(RobolectricTestRunner.class)
public class StockAssetsEntriesTest extends TradeTestSupport {
    /**
     * Every trade action goes to this one path; the stub tells them apart by the action name given
     * to put.
     */
    private static final String TRADE = "/www.service.example/tjr/virtualTrade.do";

    @Before
    public void setUp() {
        // Each test opens the assets screen first, so it needs an account answer: 50000 in cash
        // and no holdings.
        backend.put(TRADE, "getHoldAssets", "{\"success\":true,\"code\":200,\"data\":{"
                + "\"account\":{\"currentBalance\":\"50000\",\"ableBalance\":\"50000\"},\"holds\":[]}}");
    }

    /** Taps the entry of the shown popup menu that bears the title. */
    private static void tapMenu(String title) {
        // Only the most recently shown popup is searched, so after a tap opens a second popup the
        // next lookup lands in it. The list is searched for because it can sit inside wrapper
        // views.
        ListView items = (ListView) findList(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            Object item = items.getAdapter().getItem(i);
            // Entries that are not MenuItems are skipped. Titles are compared as Strings because
            // getTitle returns a CharSequence.
            if (item instanceof android.view.MenuItem && title.equals(String.valueOf(((android.view.MenuItem) item).getTitle()))) {
                items.performItemClick(null, i, i);
                // Stops at the first match, so a later entry with the same title in this popup is
                // never tapped.
                return;
            }
        }
        // A missing or renamed entry fails here with its title, not later as a null intent.
        throw new AssertionError("no menu entry " + title);
    }

    /** The list of a popup menu's window. */
    private static View findList(View view) {
        // Depth-first in child order: returns the first ListView found, or null when the tree has
        // none.
        if (view instanceof ListView) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = findList(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Opens the assets screen, taps the menu's entries and opens the screen they start, with the intent it sends. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T fromMenu(String... entries) throws Exception {
        StockAssetsActivity assets = Robolectric.buildActivity(StockAssetsActivity.class).setup().get();
        assets.findViewById(R.id.llMore).performClick();
        for (String entry : entries) {
            tapMenu(entry);
        }
        // Takes the oldest started intent not yet read; if no tap started a screen this is null
        // and the next line throws.
        Intent next = shadowOf(assets).getNextStartedActivity();
        // The unchecked cast means the caller's declared type must match the started class, or the
        // assignment throws ClassCastException.
        return Robolectric.buildActivity((Class<T>) Class.forName(next.getComponent().getClassName()), next).setup().get();
    }

    @Test
    public void simListShowsTheTraders() throws Exception {
        backend.put(TRADE, "getSimList", "{\"success\":true,\"code\":200,\"data\":{\"simList\":["
                + "{\"userName\":\"老王\",\"totalAssets\":123456.7,\"totalRatio\":0.2345},"
                + "{\"userName\":\"me\",\"totalAssets\":50000,\"totalRatio\":-0.01}]}}");
        StockSimListActivity a = fromMenu("模拟炒股");
        assertEquals("模拟炒股", a.getTitle().toString());
        final ListAdapter adapter = listAdapter(a);
        waitFor(() -> adapter.getCount() == 2);
        // Worked example: totalAssets 123456.7 is grouped to two decimals as "123,456.70".
        // totalRatio 0.2345 × 100 gives "+23.45%", while -0.01 gives "-1.00%" with no plus sign.
        // Fields are separated by two spaces.
        assertEquals("老王  总资产 123,456.70  收益率 +23.45%", adapter.getItem(0));
        assertEquals("me  总资产 50,000.00  收益率 -1.00%", adapter.getItem(1));
        assertEquals("42", first(backend, "getSimList").params.get("userId"));
    }

    @Test
    public void reliefIsAskedForAndTheMoneyShown() throws Exception {
        backend.put(TRADE, "fixAssets", "{\"success\":true,\"code\":200,\"msg\":\"已领取5万紧急赚娱\"}");
        // The first tap opens a second popup, and its entry of the same title starts the relief
        // screen.
        FixAssetsActivity a = fromMenu("紧急赚娱", "紧急赚娱");
        final TextView balance = (TextView) a.findViewById(R.id.tvEnableBalance);
        assertEquals("紧急赚娱", a.getTitle().toString());
        // Before relief is asked for, the screen shows the 50000 from setUp's account.
        waitFor(() -> "50,000.00".equals(balance.getText().toString()));
        // Swapped before the click so the reload that follows the relief reads the raised balance.
        backend.put(TRADE, "getHoldAssets", "{\"success\":true,\"code\":200,\"data\":{"
                + "\"account\":{\"currentBalance\":\"100000\",\"ableBalance\":\"100000\"},\"holds\":[]}}");
        a.findViewById(R.id.btnFix).performClick();
        waitFor(() -> "100,000.00".equals(balance.getText().toString()));
        // The toast is the server's msg, shown unchanged.
        assertEquals("已领取5万紧急赚娱", toast());
        assertEquals("42", first(backend, "fixAssets").params.get("userId"));
    }
}
