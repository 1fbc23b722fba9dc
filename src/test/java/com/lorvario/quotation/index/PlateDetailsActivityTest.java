/*
 * Opens the sector detail table with the extras a sector search result gives, then waits for the
 * Backend's rank answer. It checks the title, the second row and the request's parameters. It also
 * checks that reaching the bottom asks for nothing more, and that tapping a row starts the stock
 * screen with the whole list.
 */
package com.lorvario.quotation.index;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.quotation.stock.StockActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

import static com.lorvario.Requests.count;
import static com.lorvario.Requests.first;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The sector detail table, opened as a sector search result opens it. */
@RunWith(RobolectricTestRunner.class)
public class PlateDetailsActivityTest {
    private Backend backend;

    @Before
    public void setUp() {
        backend = Backend.start();
        // Set before the activity is built, so its requests reach the Backend.
        System.setProperty("lorvario.backend", backend.baseUrl());
    }

    @After
    public void tearDown() {
        System.clearProperty("lorvario.backend");
        backend.stop();
    }

    @Test
    public void listsTheSectorStocksAndOpensOne() throws Exception {
        backend.put("/stock.service.example", "getRankList", "{\"isRun\":false,\"maxList\":["
                + "{\"fdm\":\"sh600000\",\"dm\":\"600000\",\"jc\":\"浦发银行\",\"zjcj\":10.5,\"rate\":5},"
                + "{\"fdm\":\"sz000001\",\"dm\":\"000001\",\"jc\":\"平安银行\",\"zjcj\":9.8,\"rate\":-2}]}");
        // The sector id goes out as changeRateType, and plateField and plateSort go out as field
        // and sort, as the request checks below show.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlateDetailsActivity.class)
                .putExtra("plateBack", -1).putExtra("plateName", "银行").putExtra("plateId", "bk0475")
                .putExtra("plateField", "rate").putExtra("plateSort", "desc").putExtra("plateType", 1);
        PlateDetailsActivity a = Robolectric.buildActivity(PlateDetailsActivity.class, intent).setup().get();
        ListView names = (ListView) a.findViewById(R.id.llLeft);
        // Polls for up to five seconds, idling the main looper so the answer gets drawn; it does
        // not fail on timeout itself, and the count assertion below does.
        for (int i = 0; i < 50 && names.getAdapter().getCount() == 0; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("银行", a.actionBar.getTitle().toString());
        assertEquals(2, names.getAdapter().getCount());
        assertEquals("平安银行", ((TextView) names.getAdapter().getView(1, null, names).findViewById(R.id.tvName)).getText());
        // Uses first rather than last, since only one request is expected in all.
        Backend.Request r = first(backend, "getRankList");
        assertEquals("bk0475", r.params.get("changeRateType"));
        assertEquals("rate", r.params.get("field"));
        assertEquals("desc", r.params.get("sort"));
        // Two rows came back for the 30 asked: the end of the list, so no further page is asked for.
        a.onReachBottom();
        assertEquals(1, count(backend, "getRankList"));

        // Tapping row 1 sends its full code, every row's code in the order shown, and position 1.
        names.performItemClick(names.getAdapter().getView(1, null, names), 1, 1);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(StockActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("sz000001", next.getStringExtra("fullcode"));
        assertArrayEquals(new String[] { "sh600000", "sz000001" }, next.getStringArrayExtra("listFullcode"));
        assertEquals(1, next.getIntExtra("locationFullcode", -1));
    }
}
