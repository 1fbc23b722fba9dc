/*
 * Checks the payment results that reach the app as broadcasts with action
 * "UPPay.ACTION_PAY_FINISHED" and an int "UPPay.EXTRA_RESULT". Each of the demo activity's two
 * buttons is expected to give -2, the first with a "支付取消" toast. UPPayWeiXinActivity.onResp is
 * expected to turn WeChat's errCode 0 into result 0 with the order number and then finish, and to
 * turn errCode -5 into -1.
 */
package com.velrodor.threeparty.pay;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.tencent.mm.sdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Payments through UPPay answer unpaid; WeChat's answer is passed on as the payment's result. */
@RunWith(RobolectricTestRunner.class)
public class UPPayTest {

    /**
     * Idles the main looper first so broadcasts posted there are sent, then checks only the newest
     * one; when no broadcast was sent at all, the get throws.
     */
    private static Intent lastResult() {
        shadowOf(Looper.getMainLooper()).idle();
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent last = sent.get(sent.size() - 1);
        assertEquals("UPPay.ACTION_PAY_FINISHED", last.getAction());
        return last;
    }

    @Test
    public void demoPaymentsAnswerCancelled() {
        // Named in full because the class is called Test, and the single-type import of
        // org.junit.Test would otherwise take that name.
        com.velrodor.threeparty.pay.Test demo = Robolectric.buildActivity(com.velrodor.threeparty.pay.Test.class).setup().get();
        // The content view's first child holds the buttons; its children 0 and 1 are the two
        // clicked below.
        ViewGroup buttons = (ViewGroup) demo.findViewById(android.R.id.content);
        ((ViewGroup) buttons.getChildAt(0)).getChildAt(0).performClick();
        assertEquals(-2, lastResult().getIntExtra("UPPay.EXTRA_RESULT", 0));
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
        ((ViewGroup) buttons.getChildAt(0)).getChildAt(1).performClick();
        assertEquals(-2, lastResult().getIntExtra("UPPay.EXTRA_RESULT", 0));
    }

    @Test
    public void weChatAnswerBecomesThePaymentResult() {
        UPPayWeiXinActivity callback = Robolectric.buildActivity(UPPayWeiXinActivity.class, new Intent()).setup().get();
        PayResp paid = new PayResp();
        paid.errCode = 0;
        // Field e carries the order number, which is expected back under the key
        // "UPPay.EXTRA_OREDRNO", spelled as it is.
        paid.e = "ORDER-1";
        callback.onResp(paid);
        Intent result = lastResult();
        // Defaults to -9 so that a missing extra fails the test rather than passing as 0.
        assertEquals(0, result.getIntExtra("UPPay.EXTRA_RESULT", -9));
        assertEquals("ORDER-1", result.getStringExtra("UPPay.EXTRA_OREDRNO"));
        assertTrue(callback.isFinishing());

        PayResp failed = new PayResp();
        failed.errCode = -5;
        // A second activity, since the first one is already finishing.
        Robolectric.buildActivity(UPPayWeiXinActivity.class, new Intent()).setup().get().onResp(failed);
        assertEquals(-1, lastResult().getIntExtra("UPPay.EXTRA_RESULT", -9));
    }
}
