/*
 * Tests the WeChat withdrawal screen. The balance and nickname come in as extras. The amount field
 * echoes its value as a Chinese uppercase money string, and a withdrawal passes through a
 * pay-password dialog. authDialog is created only when a non-empty amount is submitted. A wrong
 * password shows the server message inside the dialog and sends nothing further. A right one sends
 * withdrawToWx, dismisses the dialog, finishes, and broadcasts pay-OK.
 */
package com.lorvario.pay.cash;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.pay.PayScreenTest;
import com.lorvario.pay.password.widget.GridPasswordView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Withdrawing to WeChat: the amount, its uppercase form, the pay-password check, then the withdrawal. */
@RunWith(RobolectricTestRunner.class)
public class PayCashWXActivityTest extends PayScreenTest {

    /**
     * Reaches the grid through authDialog, so it must only be called after a valid withdraw tap
     * has created the dialog.
     */
    private static void typePassword(PayCashWXActivity a) {
        GridPasswordView grid = (GridPasswordView) a.authDialog.findViewById(R.id.gpv_normal);
        ((EditText) grid.getChildAt(0)).setText("123456");
    }

    @Test
    public void withdrawsTheWholeBalanceOnceThePayPasswordIsRight() throws Exception {
        final PayCashWXActivity a = open(PayCashWXActivity.class,
                new Intent().putExtra("paycash", 12.5).putExtra("wxNickname", "小明"));
        assertEquals("小明", text(a, R.id.tvCardHolder));
        // The double extra 12.5 is shown as "12.5", with no padding to two decimals.
        assertEquals("12.5", text(a, R.id.tv_can_withdraw));

        // The record link starts PayCashBillRecordActivity without using a result.
        a.findViewById(R.id.tv_withdraw_record).performClick();
        assertEquals(PayCashBillRecordActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        a.findViewById(R.id.tv_withdraw_2_wallet).performClick();
        assertEquals("请输入要提现的金额", ShadowToast.getTextOfLatestToast());
        // An empty amount is refused with a toast before any dialog is built.
        assertNull(a.authDialog);

        ((EditText) a.findViewById(R.id.et_input_amount)).setText("10005.5");
        // 10005.5 becomes ten-thousand, a zero for the skipped hundreds and tens, five yuan, five
        // jiao; the whole string reads "壹万零伍元伍角".
        assertEquals("壹万零伍元伍角", text(a, R.id.tv_uppercase));
        ((EditText) a.findViewById(R.id.et_input_amount)).setText("0.05");
        // 0.05 has no yuan or jiao part, so only the fen unit appears: "伍分".
        assertEquals("伍分", text(a, R.id.tv_uppercase));
        // The take-all link fills in the whole balance of 12.5, which reads as ten, two yuan, five
        // jiao.
        a.findViewById(R.id.tv_all_turn_out).performClick();
        assertEquals("壹拾贰元伍角", text(a, R.id.tv_uppercase));

        a.findViewById(R.id.tv_withdraw_2_wallet).performClick();
        assertTrue(a.authDialog.isShowing());
        // A failing checkSecPass answer is stubbed first, so its msg should appear inside the
        // dialog.
        backend.put(PAY + "paySecurityCheck.do", "checkSecPass", "{\"success\":false,\"msg\":\"支付密码错误\"}");
        typePassword(a);
        final TextView message = (TextView) a.authDialog.findViewById(R.id.tvMsg);
        // The dialog's message view stays empty until the check answers, so the test waits for any
        // text.
        waitFor(() -> message.length() > 0);
        assertEquals("支付密码错误", message.getText().toString());
        // A rejected password never sends the withdrawal.
        assertNull(sent("withdrawToWx"));

        backend.put(PAY + "paySecurityCheck.do", "checkSecPass", "{\"success\":true}");
        backend.put(PAY + "payCash.do", "withdrawToWx", "{\"success\":true,\"msg\":\"提现申请已提交\"}");
        // The retry uses the same dialog, which stays open after the failed check.
        typePassword(a);
        waitFor(() -> a.isFinishing());
        assertEquals("42", sent("checkSecPass").params.get("userId"));
        // The withdrawn amount, the whole balance, is sent under the accountName parameter.
        assertEquals("12.5", sent("withdrawToWx").params.get("accountName"));
        assertEquals("提现申请已提交", ShadowToast.getTextOfLatestToast());
        // The dialog is dismissed as the screen finishes after a successful withdrawal.
        assertFalse(a.authDialog.isShowing());
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals("com.lorvario.intent.action.INTENT_ACTION_PAY_OK", broadcasts.get(broadcasts.size() - 1).getAction());
    }
}
