/*
 * Tests the bill-record screen's income tab and its switch to the expense tab. Records come back
 * newest first and are grouped by month. Each month gets a pinned header row ahead of its records,
 * so the adapter count is records plus months. Loading more sends the last record's id as
 * condition and the next page number. The extra rows join an existing month's header when the
 * month matches. The expense tab loads only when selected, and a failed answer leaves it empty and
 * shows the server message as a toast.
 */
package com.lorvario.pay.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.lorvario.R;
import com.lorvario.pay.PayScreenTest;
import com.lorvario.pay.cash.PayCashBillRecordActivity;
import com.lorvario.pay.entity.BillRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The withdrawal records, opened from the WeChat withdrawal screen: income by month, then the other tabs. */
@RunWith(RobolectricTestRunner.class)
public class PayCashBillRecordActivityTest extends PayScreenTest {
    /**
     * All bill-record requests go to this one endpoint; they are told apart by method name.
     */
    private static final String BILL = PAY + "payBill.do";

    /**
     * Finds the tab's fragment by class among those the activity has added, and fails the test
     * with the class name if none matches.
     */
    private static BaseBillRecordFragment page(PayCashBillRecordActivity a, Class<?> kind) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (kind.isInstance(f)) {
                return (BaseBillRecordFragment) f;
            }
        }
        throw new AssertionError(kind.getName());
    }

    @Test
    public void listsIncomeByMonthAndMoreOnDemand() throws Exception {
        backend.put(BILL, "getInRecords", "{\"success\":true,\"pageSize\":20,\"payList\":["
                + "{\"recordId\":9,\"desc\":\"红包收入\",\"amount\":\"10.00\",\"time\":\"20150302080000\"},"
                + "{\"recordId\":8,\"desc\":\"提现退回\",\"amount\":\"5.50\",\"time\":\"20150215080000\"}]}");
        final PayCashBillRecordActivity a = open(PayCashBillRecordActivity.class, new Intent());
        final BaseBillRecordFragment in = page(a, BillRecordInFragment.class);
        // Two records in two different months give four rows: a March header, a March record, a
        // February header and a February record.
        waitFor(() -> in.adapter.getCount() == 4);
        // The first load asks for page 0.
        assertEquals("0", sent("getInRecords").params.get("page"));
        assertEquals("42", sent("getInRecords").params.get("userId"));
        BillRecord header = in.adapter.getItemAt(0);
        // Row 0 is March's header, marked by itemType 1.
        assertEquals(1, header.itemType);
        // Row 2 is February's header, and header rows use a pinned view type.
        assertTrue(in.adapter.isItemViewTypePinned(in.adapter.getItemViewType(2)));
        // Row 1 is the first record; income amounts are shown with a leading plus sign.
        assertEquals("+10.00", ((android.widget.TextView) in.adapter.getView(1, null, null)
                .findViewById(R.id.tvAmount)).getText().toString());

        // A further February record joins February's header; March opens a new one.
        backend.put(BILL, "getInRecords", "{\"success\":true,\"pageSize\":20,\"payList\":["
                + "{\"recordId\":7,\"desc\":\"奖励\",\"amount\":\"1.00\",\"time\":\"20150201080000\"}]}");
        // onLoadMore is called directly instead of scrolling, which requests the next page for the
        // fragment.
        new RecordLoadMoreTask(in).onLoadMore();
        // The new February record goes under the existing February header, so only one row is
        // added: five in total.
        waitFor(() -> in.adapter.getCount() == 5);
        // condition carries the last loaded record's id, 8, and the page advances from 0 to 1.
        assertEquals("8", sent("getInRecords").params.get("condition"));
        assertEquals("1", sent("getInRecords").params.get("page"));

        backend.put(BILL, "getOutRecords", "{\"success\":false,\"msg\":\"服务繁忙\"}");
        // The expense tab loads its records only when it is selected.
        a.findViewById(R.id.tv_out).performClick();
        // The failed answer's message shows once it is in.
        waitFor(() -> org.robolectric.shadows.ShadowToast.showedToast("服务繁忙"));
        assertTrue(sent("getOutRecords") != null);
        assertTrue(a.findViewById(R.id.tv_out).isSelected());
        // A failed answer adds no rows to the expense list.
        assertEquals(0, page(a, BillRecordOutFragment.class).adapter.getCount());
    }
}
