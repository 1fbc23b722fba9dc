/*
 * Drives the cash-out and record pages of the experience feature against a local Backend, with the
 * same experience path and polling helper as the home test. The withdraw test runs the whole cash
 * flow: it reads the cash, confirms a withdrawal, checks the emptied page and its result, then
 * follows the action bar into the withdrawal list. The second test reads the ticket list, loads
 * two pages of income records and shows the ticket page with no tickets. The list pages start with
 * a delayed refresh, so refreshed first moves the looper clock forward before it waits for rows.
 */
package com.lorvario.goldexperience;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.ui.PullToRefreshListViewAutoLoadMore;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.Backend;

import static com.lorvario.Requests.count;
import static com.lorvario.Requests.last;
import static com.lorvario.goldexperience.GoldExperienceHomeActivityTest.EXPERIENCE;
import static com.lorvario.goldexperience.GoldExperienceHomeActivityTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Cash out and records, as the experience home opens them: withdraw the cash to the wallet and
 * list the withdrawals; the tickets; the income records page by page.
 */
@RunWith(RobolectricTestRunner.class)
public class GoldExperienceRecordsTest {
    /**
     * There is no TafServer here, because these pages only request the backend.
     */
    private Backend backend;

    @Before
    public void setUp() {
        // A fresh backend for each test keeps the request counts in refreshed limited to the
        // current test.
        backend = Backend.start();
        System.setProperty("lorvario.backend", backend.baseUrl());
        ((MainApplication) RuntimeEnvironment.getApplication()).setCurrentUser(new User(42L, "老王"));
    }

    @After
    public void tearDown() {
        System.clearProperty("lorvario.backend");
        backend.stop();
    }

    private static ListAdapter rows(ListView list) {
        // A ListView with headers or footers wraps its adapter in a HeaderViewListAdapter.
        // Unwrapping it makes the counts below include only data rows and never the footer used
        // for loading more.
        ListAdapter adapter = list.getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The delayed first refresh loads the first page (the flag "0" marks it), asked once. */
    private void refreshed(final PullToRefreshListViewAutoLoadMore view, final String method, final String flag) throws Exception {
        // idleFor advances the paused main looper by 500 ms, which fires the delayed first
        // refresh. A plain idle would only run tasks that are already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Requiring that the view has stopped refreshing, and not only that it has rows, keeps the
        // request-count check below from running while a load is still active.
        waitUntil(() -> rows(view.getRefreshableView()).getCount() > 0 && !view.isRefreshing());
        assertEquals("0", last(backend, method).params.get(flag));
        // Exactly one request shows that the first page was not asked for twice, for example by
        // both the delayed refresh and the list setup.
        assertEquals(1, count(backend, method));
    }

    @Test
    public void withdrawsTheWholeCashThenListsTheWithdrawals() throws Exception {
        // Cash arrives as the string "88.5". The page shows it as 88.50 and writes the same amount
        // in Chinese capital numerals.
        backend.put(EXPERIENCE, "getCash", "{\"success\":true,\"data\":{\"cash\":\"88.5\"}}");
        backend.put(EXPERIENCE, "withdraw", "{\"success\":true}");
        backend.put(EXPERIENCE, "getWithdrawRecords", "{\"success\":true,\"data\":{\"pageSize\":20,\"cashOutList\":["
                + "{\"id\":1,\"amount\":50,\"time\":\"2017-03-01 10:00\",\"state\":\"已到账\"},"
                + "{\"id\":2,\"amount\":38.5,\"time\":\"2017-03-02 10:00\",\"state\":\"处理中\"}]}}");

        final GoldExperienceWithdrawActivity page = Robolectric.buildActivity(GoldExperienceWithdrawActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GoldExperienceWithdrawActivity.class)).setup().get();
        waitUntil(() -> "88.50".equals(text(page, R.id.tv_money)));
        assertEquals("捌拾捌元伍角", text(page, R.id.tv_uppercase));
        assertTrue(page.findViewById(R.id.tv_withdraw_2_wallet).isEnabled());

        page.findViewById(R.id.tv_withdraw_2_wallet).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(com.lorvario.http.R.id.btnOk).performClick();
        // 0.00 on screen means the withdrawal succeeded and the page reset its cash. The checks
        // that follow rely on this.
        waitUntil(() -> "0.00".equals(text(page, R.id.tv_money)));
        // The amount sent is the whole cash with two decimals, 88.50, even though the backend sent
        // 88.5.
        assertEquals("88.50", last(backend, "withdraw").params.get("amount"));
        assertEquals("42", last(backend, "withdraw").params.get("userId"));
        assertEquals("提现成功", ShadowToast.getTextOfLatestToast());
        assertEquals("零元整", text(page, R.id.tv_uppercase));
        assertFalse("nothing left to withdraw", page.findViewById(R.id.tv_withdraw_2_wallet).isEnabled());
        // RESULT_OK is set once cash has been withdrawn, so the page that opened this one can
        // notice the change.
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());

        // The custom view in the action bar opens the withdrawal records. The intent captured here
        // is then used to build that activity.
        page.getSupportActionBar().getCustomView().performClick();
        Intent records = shadowOf(page).getNextStartedActivity();
        assertEquals(GoldExperienceWithdrawRecordActivity.class.getName(), records.getComponent().getClassName());
        final GoldExperienceWithdrawRecordActivity list = Robolectric.buildActivity(GoldExperienceWithdrawRecordActivity.class, records).setup().get();
        // The withdrawal list marks its first page with endDate "0".
        refreshed(list.pullToRefreshView, "getWithdrawRecords", "endDate");
        assertEquals(2, rows(list.pullToRefreshView.getRefreshableView()).getCount());
        // getLastItem is the last row loaded, withdrawal 2, whose state is 处理中.
        assertEquals("处理中", list.getLastItem().state);
    }

    @Test
    public void listsTicketsAndIncomePageByPage() throws Exception {
        backend.put(EXPERIENCE, "getTickets", "{\"success\":true,\"data\":{\"ticketList\":["
                + "{\"ticketId\":11,\"name\":\"一手券\",\"lots\":1,\"endTime\":\"2017-03-31\"},"
                + "{\"ticketId\":12,\"name\":\"两手券\",\"lots\":2,\"endTime\":\"2017-04-30\"}]}}");
        final GoldExperienceMyTicketsActivity tickets = Robolectric.buildActivity(GoldExperienceMyTicketsActivity.class).setup().get();
        final ListView ticketList = (ListView) tickets.findViewById(R.id.lv);
        waitUntil(() -> ticketList.getAdapter().getCount() == 2);
        // Row 1 is the second ticket. Its end time is shown after the 有效期至 prefix.
        TextView end = (TextView) ticketList.getAdapter().getView(1, null, ticketList).findViewById(R.id.tvTicketEndTime);
        assertEquals("有效期至2017-04-30", end.getText().toString());

        backend.put(EXPERIENCE, "getIncomeRecords", "{\"success\":true,\"data\":{\"pageSize\":20,\"orderList\":["
                + "{\"id\":5,\"name\":\"一手券\",\"direction\":1,\"profit\":12.5,\"time\":\"2017-03-01\"},"
                + "{\"id\":4,\"name\":\"两手券\",\"direction\":-1,\"profit\":-3,\"time\":\"2017-02-28\"}]}}");
        final GoldExperienceIncomeRecordActivity income = Robolectric.buildActivity(GoldExperienceIncomeRecordActivity.class).setup().get();
        // Income records mark their first page with pageFlag "0", while the withdrawal list uses
        // endDate.
        refreshed(income.pullToRefreshView, "getIncomeRecords", "pageFlag");
        assertEquals(2, rows(income.pullToRefreshView.getRefreshableView()).getCount());
        // The next reply holds a single record. Because the first page was already served with
        // pageSize 20, this reply only has to supply what load-more adds.
        backend.put(EXPERIENCE, "getIncomeRecords", "{\"success\":true,\"data\":{\"pageSize\":2,\"orderList\":["
                + "{\"id\":3,\"name\":\"一手券\",\"direction\":1,\"profit\":2,\"time\":\"2017-02-27\"}]}}");
        // onLoadMore is called directly instead of scrolling to the footer, so the test does not
        // depend on how scrolling is detected.
        new IncomeFootLoadTask(income).onLoadMore();
        waitUntil(() -> rows(income.pullToRefreshView.getRefreshableView()).getCount() == 3);
        // startDate "4" is the id of the last record on the first page, so the next page begins
        // after it.
        assertEquals("the page after the last record", "4", last(backend, "getIncomeRecords").params.get("startDate"));
        assertEquals(3, income.getLastItem().id);

        // No tickets: the list gives way to the empty view.
        backend.put(EXPERIENCE, "getTickets", "{\"success\":true,\"data\":{\"ticketList\":[]}}");
        final GoldExperienceMyTicketsActivity none = Robolectric.buildActivity(GoldExperienceMyTicketsActivity.class).setup().get();
        // When the ticket list is empty, the list is removed from the view tree, so findViewById
        // returns null.
        waitUntil(() -> none.findViewById(R.id.lv) == null);
    }
}
