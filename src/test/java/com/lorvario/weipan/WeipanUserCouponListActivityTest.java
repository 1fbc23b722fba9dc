/*
 * Loads the coupon list from the gg project and checks the first page number sent, and the second
 * row's name and expiry text. It then taps that row to open the coupon's page. No reply is
 * registered for the coupon page, so what it shows must come from the intent. An empty array gives
 * the no-coupons toast.
 */
package com.lorvario.weipan;

import android.content.Intent;
import android.widget.ListView;

import com.lorvario.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** My coupons, opened from the holdings header (no extras), then one coupon's page. */
@RunWith(RobolectricTestRunner.class)
public class WeipanUserCouponListActivityTest extends WeipanTestBase {

    @Test
    public void listsTheCouponsAndOpensOne() throws Exception {
        backend.put(GG + "/coupon/list.do", ok("[{\"couponId\":\"3\",\"couponName\":\"8元体验券\",\"endTime\":\"2024-02-01\",\"channelName\":\"新手礼包\"},"
                + "{\"couponId\":\"4\",\"couponName\":\"80元体验券\",\"endTime\":\"2024-03-01\",\"channelName\":\"邀请奖励\"}]"));
        final WeipanUserCouponListActivity a = open(WeipanUserCouponListActivity.class, new Intent());
        // refreshView wraps the ListView, whose header views shift every adapter position.
        final ListView list = a.refreshView.getRefreshableView();
        final int header = list.getHeaderViewsCount();
        // The count includes the headers, so header + 2 means both coupons have arrived; a footer
        // can only make it larger.
        waitUntil(() -> list.getAdapter().getCount() >= header + 2);
        // Pages are numbered from 0 for this request.
        assertEquals("0", request("/coupon/list.do").params.get("pageNo"));
        assertEquals("80元体验券", text(list.getAdapter().getView(header + 1, null, list), R.id.tvCouponName));
        // The expiry is endTime shown after a fixed prefix.
        assertEquals("有效期至2024-03-01", text(list.getAdapter().getView(header + 1, null, list), R.id.tvTime));

        // header + 1 is the second coupon, couponId 4.
        shadowOf(list).performItemClick(header + 1);
        Intent info = shadowOf(a).getNextStartedActivity();
        assertEquals(WeipanCouponInfoActivity.class.getName(), info.getComponent().getClassName());
        // Read straight after opening with no wait, so name and channel must be filled from the
        // intent itself.
        WeipanCouponInfoActivity coupon = open(WeipanCouponInfoActivity.class, info);
        assertEquals("80元体验券", text(coupon, R.id.tvCouponName));
        assertEquals("邀请奖励", text(coupon, R.id.tvChannel));
    }

    @Test
    public void noCouponsSaysSo() throws Exception {
        backend.put(GG + "/coupon/list.do", ok("[]"));
        open(WeipanUserCouponListActivity.class, new Intent());
        waitUntil(() -> ShadowToast.showedToast("您还没有体验券"));
    }
}
