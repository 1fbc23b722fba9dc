/*
 * Base for the trade screens' Robolectric tests. Before each test it starts a Backend, points the
 * app at it through the lorvario.backend system property and signs in user 42; after each test it
 * undoes both. Subclasses build answers with ok and seed a broker session with signedIn. They poll
 * with waitFor while the main looper is driven, and read back what the screens sent with request.
 */
package com.lorvario.trade;

import android.os.Looper;

import com.lorvario.MainApplication;
import com.lorvario.http.model.User;
import com.lorvario.trade.entity.TradeParams;
import com.lorvario.trade.support.TradePrefs;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import backend.Backend;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Stand-in backend, a signed-in user and the broker answers' shape for the trade screens' tests. */
public abstract class TradeTestSupport {
    /**
     * Path prefixes for routes put on the backend. request() matches the same "/account/" segment
     * that TRADE ends with.
     */
    protected static final String TRADE = "/trade.broker.example/xsdzq/account/";
    protected static final String QUOTES = "/stock.service.example";
    protected Backend backend;

    @Before
    public void startBackend() {
        backend = Backend.start();
        // Set only after the backend starts, since baseUrl is known only then. stopBackend clears
        // it again so no later test reaches a stopped server.
        System.setProperty("lorvario.backend", backend.baseUrl());
        ((MainApplication) RuntimeEnvironment.getApplication()).setCurrentUser(new User(42L, "me"));
    }

    @After
    public void stopBackend() {
        System.clearProperty("lorvario.backend");
        backend.stop();
    }

    /** A successful broker answer carrying data. */
    protected static String ok(String data) {
        // data is spliced in as raw JSON text, so it must already be valid JSON: ok("[]") yields
        // {...,"data":[]}.
        return "{\"success\":true,\"code\":200,\"msg\":\"\",\"data\":" + data + "}";
    }

    /** A signed-in broker session, as a login leaves it. */
    protected static void signedIn() {
        TradeParams params = new TradeParams();
        params.sessionId = "S1";
        params.userId = "U1";
        params.userToken = "T1";
        params.clientId = "C1";
        params.tjrToken = "J1";
        TradePrefs.saveParams(RuntimeEnvironment.getApplication(), params);
    }

    protected static void waitFor(Callable<Boolean> done) throws Exception {
        // Polls up to 100 times, sleeping 100 ms and running the main looper's pending tasks each
        // round so callbacks posted to the UI thread can run. That is about 10 s in all before the
        // final assert fails.
        for (int i = 0; i < 100 && !done.call(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    /** The adapter of the screen's pull-to-refresh list (pullToRefreshListView). */
    protected static android.widget.ListAdapter listAdapter(android.app.Activity a) {
        android.widget.ListAdapter adapter = ((com.handmark.pulltorefresh.library.ui.PullToRefreshListViewAutoLoadMore)
                a.findViewById(com.lorvario.R.id.pullToRefreshListView)).getRefreshableView().getAdapter();
        // A list with header or footer views hands back a HeaderViewListAdapter. Unwrapping it
        // gives the screen's own adapter, so counts and items exclude the headers.
        return adapter instanceof android.widget.HeaderViewListAdapter
                ? ((android.widget.HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    /** Taps the action bar's 历史 on a screen and opens the screen that it starts. */
    protected static <T extends android.app.Activity> T openHistory(android.app.Activity from, Class<T> cls) {
        from.findViewById(com.lorvario.R.id.tvHistory).performClick();
        // The started intent is recorded rather than launched. The next screen is then built from
        // that same intent so its extras arrive.
        android.content.Intent next = shadowOf(from).getNextStartedActivity();
        org.junit.Assert.assertEquals(cls.getName(), next.getComponent().getClassName());
        return org.robolectric.Robolectric.buildActivity(cls, next).setup().get();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The last request sent to a broker action, e.g. "home". */
    protected Backend.Request request(String action) {
        Backend.Request last = null;
        for (Backend.Request r : backend.requests()) {
            // Every match overwrites last, so the newest request wins, and the result is null when
            // the action was never called. For "home" the path must end in "/account/home/v1".
            if (r.path.endsWith("/account/" + action + "/v1"))
                last = r;
        }
        return last;
    }
}
