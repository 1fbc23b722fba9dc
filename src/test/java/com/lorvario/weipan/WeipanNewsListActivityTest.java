/*
 * Checks the news list against a faked backend. The first load asks for one page, strips markup
 * from titles, formats the show time, and stops when fewer items come back than the page size. A
 * refused load shows the server's message and leaves the adapter empty. The tests reach the
 * adapter and the pull-to-refresh view through the activity's own fields.
 */
package com.lorvario.weipan;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.lorvario.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.lorvario.Requests.count;
import static org.junit.Assert.assertEquals;

/** The weipan news, opened from the home's news panel (no extras). */
@RunWith(RobolectricTestRunner.class)
public class WeipanNewsListActivityTest extends WeipanTestBase {

    @Test
    public void showsTheNewsNewestFirst() throws Exception {
        backend.put(GG + "/news/new_list.do", ok("{\"pageSize\":30,\"list\":["
                + "{\"id\":9,\"title\":\"白银<b>大涨</b>\",\"show_time\":\"20240103093000\"},"
                + "{\"id\":8,\"title\":\"铜价回落\",\"show_time\":\"20240102150000\"}]}"));
        final WeipanNewsListActivity a = open(WeipanNewsListActivity.class, new Intent());
        final ListView list = a.newsListView.getRefreshableView();
        // Both the adapter count and the list's visibility are awaited, since the list is only
        // shown once rows are in.
        waitUntil(() -> a.adapter.getCount() == 2 && list.getVisibility() == View.VISIBLE);
        // A first page shorter than the server's page size is the whole list: nothing more is asked.
        assertEquals("0", request("/news/new_list.do").params.get("updown"));
        assertEquals(1, count(backend, "/news/new_list.do"));
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        // The b tags in the title are dropped, leaving the plain text.
        assertEquals("白银大涨", text(row, R.id.tvTitle));
        // show_time, a yyyyMMddHHmmss string, is shown as month-day and hour:minute.
        assertEquals("01-03 09:30", text(row, R.id.tvTime));
    }

    @Test
    public void aRefusedLoadShowsTheServersMessage() throws Exception {
        backend.put(GG + "/news/new_list.do", "{\"code\":500,\"msg\":\"资讯暂停更新\"}");
        final WeipanNewsListActivity a = open(WeipanNewsListActivity.class, new Intent());
        waitUntil(() -> ShadowToast.showedToast("资讯暂停更新"));
        // A code of 500 adds no rows, and the message reaches the user only as a toast.
        assertEquals(0, a.adapter.getCount());
    }
}
