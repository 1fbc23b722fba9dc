/*
 * Calls ShareDispatcher.shareView with a laid-out view. With no Weibo app in the test environment,
 * a toast is the visible outcome. A view that was never measured gives no picture, so no activity
 * starts and no toast shows.
 */
package com.lorvario.social;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Share a screenshot to Weibo, as the share menus (stock schedule, weipan) call it. */
@RunWith(RobolectricTestRunner.class)
public class ShareDispatcherTest {

    @Test
    public void screenshotAndTextGoToWeibo() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        TextView view = new TextView(a);
        view.setText("浦发银行 10.50");
        // Measuring and laying the view out at 200 by 80 gives it a size to draw into. The empty
        // view below gets neither and stays at zero size.
        view.measure(android.view.View.MeasureSpec.makeMeasureSpec(200, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(80, android.view.View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 200, 80);
        ShareDispatcher.getInstance().shareView(a, "快来看看我的商品收益!", view, "https://m.service.example/s/1", "Li");
        // The picture goes to the Weibo app, which this machine does not have.
        assertEquals("未安装新浪微博", ShadowToast.getTextOfLatestToast());
        // The reset clears the first call's toast, so the null check below sees only what the
        // second call did.
        ShadowToast.reset();

        // An empty view gives no picture, and nothing is shared.
        TextView empty = new TextView(a);
        ShareDispatcher.getInstance().shareView(a, "x", empty, null, "Li");
        assertNull(shadowOf(a).getNextStartedActivity());
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
