/*
 * Drives GameListActivity and GameBeforeActivity under Robolectric against a local Backend. Before
 * each screen opens, canned JSON answers are registered on the Backend by path and method. setUp
 * starts the backend, points the app at it through the "lorvario.backend" system property and
 * installs user 42 as the current user; tearDown undoes the property and stops the server, so each
 * test sees only its own answers. openGames builds the list screen, finds the
 * CirclePmiGameFragment page and waits for its two rows. The tests then read rows, click through
 * to a game and its results, rebind a reused row, and check the toast for a refused game.
 */
package com.lorvario.circle;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.ui.PullToRefreshListViewAutoLoadMore;
import com.lorvario.MainApplication;
import com.lorvario.circle.fragment.CirclePmiGameFragment;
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

import java.time.Duration;

import backend.Backend;

import static com.lorvario.Requests.first;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A circle's games, opened as the circle information page opens it ("circleNum", "role"), then one game. */
@RunWith(RobolectricTestRunner.class)
public class GameListActivityTest {
    /**
     * Request paths for the game list and a single game; Backend.put pairs a path with a method
     * name, so one path can hold several answers.
     */
    private static final String GAMES = "/circle.service.example/tjrcircle/gameView.do";
    private static final String GROUP = "/circle.service.example/tjrcircle/groupView.do";
    private Backend backend;

    @Before
    public void setUp() {
        backend = Backend.start();
        // Set before any activity is built so the app's requests reach this backend; cleared in
        // tearDown so a later test never points at a stopped server.
        System.setProperty("lorvario.backend", backend.baseUrl());
        User user = new User();
        // Installed on the application before any screen is built, so screens that read the
        // current user find id 42.
        user.setUserId(42L);
        ((MainApplication) RuntimeEnvironment.getApplication()).setCurrentUser(user);
    }

    @After
    public void tearDown() {
        System.clearProperty("lorvario.backend");
        backend.stop();
    }

    /** Opens the games with this list answer; returns the stock-picking games' list once it holds two. */
    private ListView openGames(String games) throws Exception {
        // Registered before the activity is built, so the first findGameList request already gets
        // this answer.
        backend.put(GAMES, "findGameList", games);
        Bundle b = new Bundle();
        b.putString("circleNum", "1001");
        b.putInt("role", 1);
        GameListActivity a = Robolectric.buildActivity(GameListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GameListActivity.class).putExtras(b)).setup().get();
        // Runs 500 ms of main-looper time so work posted or delayed during start-up, such as the
        // first load, gets to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Both pages are made; the first (stock-picking games) is the one in view.
        android.support.v4.app.Fragment pmi = null;
        // Keeps the last CirclePmiGameFragment among all attached fragments; if there is none, pmi
        // stays null and the next line throws NullPointerException.
        for (android.support.v4.app.Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof CirclePmiGameFragment) {
                pmi = f;
            }
        }
        final ListView list = ((PullToRefreshListViewAutoLoadMore) pmi.getView().findViewById(R.id.pullToRefreshListView)).getRefreshableView();
        // The adapter count includes the pull-to-refresh list's header and footer views, so they
        // are subtracted: with one header and one footer, two games give an adapter count of 4,
        // and 4 - 1 - 1 == 2.
        NearbyCircleActivityTest.waitFor(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2);
        return list;
    }

    @Test
    public void listsGamesAndOpensAFinishedOne() throws Exception {
        // The single-game answer for gameId 8 with isDone 1; the countdown text asserted further
        // down depends on this answer.
        backend.put(GROUP, "intoGameGroupPage", "{\"success\":true,\"game\":{\"gameId\":8,\"circleNum\":\"1001\","
                + "\"gameTitle\":\"选股大赛\",\"isDone\":1,\"rate\":\"12.5\"}}");
        final ListView list = openGames("{\"success\":true,\"gameList\":["
                + "{\"gameId\":8,\"circleNum\":\"1001\",\"gameTitle\":\"选股大赛\",\"name\":\"老王\",\"rank\":2,\"isDone\":1},"
                + "{\"gameId\":7,\"circleNum\":\"1001\",\"gameTitle\":\"月度擂台\",\"name\":\"小李\",\"rank\":0,\"isDone\":1}]}");
        GameListActivity a = (GameListActivity) list.getContext();
        // first returns the earliest recorded findGameList request; its circleNum must echo the
        // "1001" extra.
        assertEquals("1001", first(backend, "findGameList").params.get("circleNum"));
        // Header count + 1 is the second data row, so the title comes from the second list entry
        // (gameId 7).
        TextView title = (TextView) list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list).findViewById(R.id.tvTitle);
        assertEquals("月度擂台", title.getText().toString());

        // Header count is the first data row, gameId 8; clicking it must start GameBeforeActivity
        // with 8 as a long extra.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(GameBeforeActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(8L, open.getLongExtra("gameId", 0));
        // The captured intent is replayed to build the game screen, so it gets exactly the extras
        // the list sent.
        GameBeforeActivity game = Robolectric.buildActivity(GameBeforeActivity.class, open).setup().get();
        final TextView countdown = (TextView) game.findViewById(R.id.tvCountDown);
        NearbyCircleActivityTest.waitFor(() -> countdown.getText().length() > 0);
        assertEquals("比赛已结束", countdown.getText().toString());
        assertEquals("选股大赛", ((TextView) game.findViewById(R.id.tvGameTitle)).getText().toString());

        // The result button must pass the same gameId 8 on to GameResultActivity.
        game.findViewById(R.id.tvGameResult).performClick();
        Intent results = shadowOf(game).getNextStartedActivity();
        assertEquals(GameResultActivity.class.getName(), results.getComponent().getClassName());
        assertEquals(8L, results.getLongExtra("gameId", 0));
    }

    @Test
    public void aReusedRowCountsForItsOwnGame() throws Exception {
        // One game running with an end time and one signed up with a start time, both set in 2030
        // so each countdown is still in the future.
        ListView list = openGames("{\"success\":true,\"gameList\":["
                + "{\"gameId\":8,\"gameTitle\":\"选股大赛\",\"isStart\":1,\"gameEnd\":\"20301201093000\"},"
                + "{\"gameId\":7,\"gameTitle\":\"月度擂台\",\"isSign\":1,\"gameStart\":\"20301101093000\"}]}");
        // The running game's row is shown again for the game not yet started.
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        // Passing row as convertView makes the adapter rebind the same view to the second game, as
        // a ListView does when it recycles a row.
        list.getAdapter().getView(list.getHeaderViewsCount() + 1, row, list);
        // After 1.5 s of looper time the reused row must show the start countdown for game 7, not
        // the end countdown left over from its first bind.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        String countdown = ((TextView) row.findViewById(R.id.tvCountDownTime)).getText().toString();
        assertTrue(countdown, countdown.startsWith("离比赛开始:"));
    }

    @Test
    public void refusedGameShowsTheServersWord() throws Exception {
        // A refusal with a msg; the screen is expected to show that msg as a toast.
        backend.put(GROUP, "intoGameGroupPage", "{\"success\":false,\"msg\":\"比赛不存在\"}");
        Bundle b = new Bundle();
        b.putString("circleNum", "1001");
        b.putLong("gameId", 9L);
        b.putInt("role", 1);
        // Built straight from extras with a gameId, without going through the list.
        Robolectric.buildActivity(GameBeforeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GameBeforeActivity.class).putExtras(b)).setup();
        // Waits until the toast text matches, so the assertion after it fails only if the toast
        // never appears.
        NearbyCircleActivityTest.waitFor(() -> "比赛不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("比赛不存在", ShadowToast.getTextOfLatestToast());
    }
}
