/*
 * Opens the two bean screens by an intent that names the component through its class name, as the
 * recharge dialog does. It checks them against Backend replies set up by PayScreenTest. The bill
 * test reads the signed amount and the formatted time from rendered rows. The conversion test
 * checks that nothing is sent until a level is chosen, and that a successful conversion toasts and
 * finishes the screen.
 */
package com.lorvario.pay;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvario.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The bean screens the recharge dialog opens by class name: the bean bill, and coins into beans. */
@RunWith(RobolectricTestRunner.class)
public class IconToBeanActivityTest extends PayScreenTest {

    /**
     * Builds an ACTION_VIEW intent whose component comes from package and class-name strings, with
     * an empty Bundle of extras. open() then calls setClass, which replaces this component with
     * the class it is given.
     */
    private static Intent byName(String screen) {
        return new Intent(Intent.ACTION_VIEW).setComponent(new ComponentName("com.lorvario", screen)).putExtras(new Bundle());
    }

    @Test
    public void billListsBeansInAndOut() throws Exception {
        backend.put(PAY + "payRecord.do", "findBeanRecordList", "{\"success\":true,\"beanRecordList\":["
                + "{\"recordId\":2,\"desc\":\"抽奖\",\"ioType\":2,\"amount\":10,\"time\":\"20150302080000\"},"
                + "{\"recordId\":1,\"desc\":\"兑换\",\"ioType\":1,\"amount\":100,\"time\":\"20150301080000\"}]}");
        final PayDouBillActivity a = open(PayDouBillActivity.class, byName("com.lorvario.pay.PayDouBillActivity"));
        final ListView list = (ListView) a.findViewById(R.id.lvBill);
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("42", sent("findBeanRecordList").params.get("userId"));
        // ioType 2 is shown as an outflow, "-10"; the ioType 1 row below is shown as an inflow,
        // "+100".
        assertEquals("-10", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tvAmount)).getText().toString());
        assertEquals("+100", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.tvAmount)).getText().toString());
        // The time 20150301080000, in yyyyMMddHHmmss form, is shown as "2015-03-01 08:00", with
        // the seconds dropped.
        assertEquals("2015-03-01 08:00", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.tvTime)).getText().toString());
    }

    @Test
    public void convertsTheChosenLevel() throws Exception {
        backend.put(PAY + "payDesc.do", "getCoinToBeanList", "{\"success\":true,\"coinToBeanList\":["
                + "{\"tjrCoin\":1,\"tjrBean\":100},{\"tjrCoin\":10,\"tjrBean\":1100}]}");
        final IconToBeanActivity a = open(IconToBeanActivity.class, byName("com.lorvario.pay.IconToBeanActivity"));
        final ListView list = (ListView) a.findViewById(R.id.lvLevel);
        waitFor(() -> list.getAdapter().getCount() == 2);

        // Convert with no level chosen must only toast; sent() returning null shows no
        // payCoinToBean request went out.
        a.findViewById(R.id.btnConvert).performClick();
        assertEquals("请选择兑换的档次", ShadowToast.getTextOfLatestToast());
        assertNull(sent("payCoinToBean"));

        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        // The reply is registered after the selection and before the click. The sign param must be
        // the chosen row's tjrCoin, which is 10 for row 1.
        backend.put(PAY + "payCoinToBean.do", "payCoinToBean", "{\"success\":true,\"msg\":\"兑换成功\"}");
        a.findViewById(R.id.btnConvert).performClick();
        waitFor(a::isFinishing);
        assertEquals("10", sent("payCoinToBean").params.get("sign"));
        assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }
}
