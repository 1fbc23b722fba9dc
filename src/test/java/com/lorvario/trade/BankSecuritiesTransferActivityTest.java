/*
 * Drives the transfer screens against the backend from TradeTestSupport, whose TRADE prefix and ok
 * wrapper build the canned replies. The main screen holds a transfer-in page and a transfer-out
 * page; the tests find their views by fragment type, fill in fields, press buttons and check the
 * toasts, the views and the request parameters. The record button leads to today's transfers and
 * from there to a history screen whose default range and date picker are checked. The balance
 * comes only from the "occur_balance" extra, the same one the assets menu passes.
 */
package com.lorvario.trade;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.trade.fragment.BankSecuritiesTransferInFragment;
import com.lorvario.trade.fragment.BankSecuritiesTransferOutFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Bank-securities transfers, opened as the assets menu opens it (the available balance as "occur_balance"). */
@RunWith(RobolectricTestRunner.class)
public class BankSecuritiesTransferActivityTest extends TradeTestSupport {

    /**
     * Returns the root view of the first fragment of that type, or null if it is not attached or
     * has no view yet.
     */
    private static View page(BankSecuritiesTransferActivity a, Class<?> type) {
        java.util.List<Fragment> fragments = a.getSupportFragmentManager().getFragments();
        // getFragments may return null, so it falls back to an empty list.
        for (Fragment f : fragments == null ? java.util.Collections.<Fragment>emptyList() : fragments) {
            if (type.isInstance(f))
                return f.getView();
        }
        return null;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void transfersOutNoMoreThanTheBalance() throws Exception {
        signedIn();
        // One bank reply fills both pages: the name and account on transfer-in, the status on
        // transfer-out.
        backend.put(TRADE + "bank/v1", ok("{\"bank\":{\"bank_no\":\"B01\",\"bank_name\":\"工商银行\","
                + "\"bank_account\":\"6222****1234\",\"bkaccount_status\":\"正常\"}}"));
        backend.put(TRADE + "transfer/v1", ok("{\"entrust_no\":\"T77\"}"));
        final BankSecuritiesTransferActivity a = Robolectric.buildActivity(BankSecuritiesTransferActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BankSecuritiesTransferActivity.class)
                        .putExtra("occur_balance", "5000")).setup().get();
        // Lets the pager build its pages and the bank load post its results.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        waitFor(() -> page(a, BankSecuritiesTransferOutFragment.class) != null && page(a, BankSecuritiesTransferInFragment.class) != null);
        View in = page(a, BankSecuritiesTransferInFragment.class);
        assertEquals("工商银行", text(in, R.id.tvBankName));
        assertEquals("6222****1234", text(in, R.id.tvBankAccount));
        final View out = page(a, BankSecuritiesTransferOutFragment.class);
        // The out page shows the balance passed in the extra as its maximum.
        assertEquals("5000", text(out, R.id.tvMaxAmount));
        assertEquals("正常", text(out, R.id.tvBkaccount_status));

        ((EditText) out.findViewById(R.id.etAmount)).setText("6000");
        ((EditText) out.findViewById(R.id.etPassword)).setText("123456");
        out.findViewById(R.id.btnTransfer).performClick();
        // 6000 is over the 5000 balance, so it is refused with a toast and no transfer request is
        // sent.
        assertEquals("余额不足", toast());
        assertNull(request("transfer"));

        ((EditText) out.findViewById(R.id.etAmount)).setText("1200.5");
        // Waits more than half a second before the second click.
        Thread.sleep(550);
        out.findViewById(R.id.btnTransfer).performClick();
        waitFor(() -> "操作成功".equals(toast()));
        // 5000 − 1200.5 = 3799.5, shown to two decimals, and the amount field is emptied after
        // success.
        assertEquals("3799.50", text(out, R.id.tvMaxAmount));
        assertEquals("", text(out, R.id.etAmount));
        // Direction 2 is the securities-to-bank transfer; the amount is sent just as it was typed.
        assertEquals("2", request("transfer").params.get("transfer_direction"));
        assertEquals("B01", request("transfer").params.get("bank_no"));
        assertEquals("1200.5", request("transfer").params.get("occur_balance"));
    }

    @Test
    public void recordsOfTodayLeadToThePastMonth() throws Exception {
        signedIn();
        backend.put(TRADE + "bank/v1", ok("{}"));
        // Type 1 is money in and type 2 money out; the empty position_str marks the first page.
        String transfers = ok("{\"position_str\":\"\",\"transferQuerys\":["
                + "{\"init_date\":\"20240105\",\"entrust_time\":\"93005\",\"occur_balance\":\"1200.5\",\"business_type\":\"1\","
                + "\"bktrans_status\":\"已成功\",\"trans_name\":\"银行转证券\",\"bank_name\":\"工商银行\",\"entrust_no\":\"T1\"},"
                + "{\"init_date\":\"20240105\",\"entrust_time\":\"141000\",\"occur_balance\":\"300\",\"business_type\":\"2\","
                + "\"bktrans_status\":\"已成功\",\"trans_name\":\"证券转银行\",\"bank_name\":\"工商银行\",\"entrust_no\":\"T2\"}]}");
        backend.put(TRADE + "transfer_today/v1", transfers);
        // Both lists get the same two records.
        backend.put(TRADE + "transfer_history/v1", transfers);
        BankSecuritiesTransferActivity a = Robolectric.buildActivity(BankSecuritiesTransferActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BankSecuritiesTransferActivity.class)
                        .putExtra("occur_balance", "5000")).setup().get();
        // The record button sits in the action bar's custom view.
        a.getSupportActionBar().getCustomView().findViewById(R.id.tvRecord).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(BankSecuritiesTransferTodayActivity.class.getName(), next.getComponent().getClassName());
        BankSecuritiesTransferTodayActivity today = Robolectric.buildActivity(BankSecuritiesTransferTodayActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        final android.widget.ListAdapter todays = listAdapter(today);
        waitFor(() -> todays.getCount() == 2);
        View row = todays.getView(0, null, null);
        assertEquals("转入金额", text(row, R.id.tvDirector));
        // The amount is shown with a thousands separator and two decimals.
        assertEquals("1,200.50", text(row, R.id.tvOccurBalance));
        // The five-digit time is padded to six digits before it is joined to the date, so 93005
        // reads 09:30:05.
        assertEquals("2024-01-05 09:30:05", text(row, R.id.tvTime));
        assertEquals("转出金额", text(todays.getView(1, null, null), R.id.tvDirector));
        // Today's list starts with an empty position_str.
        assertEquals("", request("transfer_today").params.get("position_str"));

        BankSecuritiesTransferHistoryActivity history = openHistory(today, BankSecuritiesTransferHistoryActivity.class);
        final android.widget.ListAdapter past = listAdapter(history);
        waitFor(() -> past.getCount() == 2);
        java.util.Calendar day = java.util.Calendar.getInstance();
        day.add(java.util.Calendar.DATE, -1);
        // The history range ends yesterday.
        assertEquals(new java.text.SimpleDateFormat("yyyyMMdd").format(day.getTime()), request("transfer_history").params.get("end_date"));
        day.add(java.util.Calendar.MONTH, -1);
        String start = new java.text.SimpleDateFormat("yyyyMMdd").format(day.getTime());
        // It starts one month before that end.
        assertEquals(start, request("transfer_history").params.get("start_date"));
        // The picker opens at today, which cannot start a past range: it stays open and the range stays.
        history.findViewById(R.id.tvStartTime).performClick();
        // Confirms the picker at today's date without changing it.
        history.dateDialog.getContentView().findViewById(R.id.btn_datetime_sure).performClick();
        assertEquals("起始时间不能大于或者等于当前时间", toast());
        assertTrue(history.dateDialog.isShowing());
        assertEquals(start, history.startDate);
    }
}
