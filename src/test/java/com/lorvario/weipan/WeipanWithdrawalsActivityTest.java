/*
 * Checks withdrawal to the card on file. The card query, sent with type 2, fills in the bank
 * details, and the balance comes from the weipan_balance extra. An amount over the balance is
 * refused locally. Accepted amounts are sent in fen, with the branch and a code hashed together
 * with the card number, and the shown balance drops by the amount. The second test shows that a
 * refused code request restores the get-code button's first label and enables it again.
 */
package com.lorvario.weipan;

import android.content.Intent;
import android.widget.EditText;

import com.lorvario.R;
import com.lorvario.weipan.util.Md5Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Withdrawal to the card on file, opened with the balance the caller knows ("weipan_balance"). */
@RunWith(RobolectricTestRunner.class)
public class WeipanWithdrawalsActivityTest extends WeipanTestBase {

    @Test
    public void withdrawsToTheCardOnFileWithinTheBalance() throws Exception {
        backend.put(GG + "/card/query.do", ok("{\"cardNum\":\"6222020000000001\",\"cardName\":\"王五\",\"bankName\":\"工商银行\","
                + "\"province\":\"广东\",\"city\":\"深圳\",\"subBranch\":\"科技园支行\"}"));
        final WeipanWithdrawalsActivity a = open(WeipanWithdrawalsActivity.class, new Intent().putExtra("weipan_balance", 91.7));
        waitUntil(() -> "工商银行".equals(text(a, R.id.tvBank)));
        // type 2 here, where the recharge form sends 1 for the same query.
        assertEquals("2", request("/card/query.do").params.get("type"));
        assertEquals("深圳", text(a, R.id.tvCity));
        // The extra's 91.7 is shown as 91.70.
        assertEquals("91.70", text(a, R.id.tvBalance));

        // More than the balance is refused before anything is sent.
        ((EditText) a.findViewById(R.id.etQuota)).setText("100");
        ((EditText) a.findViewById(R.id.tvCode)).setText("1234");
        // 100 is more than 91.70, so the click ends in the toast without sending a request.
        a.findViewById(R.id.llNext).performClick();
        assertTrue(ShadowToast.showedToast("余额不足"));

        // Registered after the refused click, so that click could not have reached it.
        backend.put(GG + "/withdraw/withdraw.do", ok("{\"status\":true,\"msg\":\"提现申请已提交\"}"));
        ((EditText) a.findViewById(R.id.etQuota)).setText("50");
        a.findViewById(R.id.llNext).performClick();
        // 91.70 − 50 = 41.70; the shown balance only changes after the reply.
        waitUntil(() -> "41.70".equals(text(a, R.id.tvBalance)));
        // 50 yuan × 100 = 5000.0 fen.
        assertEquals("5000.0", request("/withdraw/withdraw.do").params.get("txMoney"));
        assertEquals("科技园支行", request("/withdraw/withdraw.do").params.get("subBank"));
        // code is the MD5 of the card number followed by the typed code, never the typed code
        // alone.
        assertEquals(Md5Util.md5("6222020000000001" + "1234"), request("/withdraw/withdraw.do").params.get("code"));
        // The reply's msg is shown in a dialog built from the http module's layout.
        assertEquals("提现申请已提交", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), com.lorvario.http.R.id.tvMessage));

        // 1.1 yuan goes out as exactly 110 fen
        ((EditText) a.findViewById(R.id.etQuota)).setText("1.1");
        a.findViewById(R.id.llNext).performClick();
        waitUntil(() -> "40.60".equals(text(a, R.id.tvBalance)));
        // 1.1 × 100 in double arithmetic gives 110.00000000000001, so an exact 110.0 shows the
        // amount is brought to whole fen before sending; the balance goes 41.70 − 1.1 = 40.60.
        assertEquals("110.0", request("/withdraw/withdraw.do").params.get("txMoney"));
    }

    @Test
    public void aRefusedCodeRequestLetsTheUserAskAgain() throws Exception {
        // The raw reply with code 500, not wrapped by ok, is the refusal.
        backend.put(GG + "/security/get_code.do", "{\"code\":500,\"msg\":\"发送过于频繁\"}");
        final WeipanWithdrawalsActivity a = open(WeipanWithdrawalsActivity.class, new Intent().putExtra("weipan_balance", 91.7));
        a.findViewById(R.id.tvGetCode).performClick();
        // The label changes straight after the click, before any reply.
        assertEquals("正在获取...", text(a, R.id.tvGetCode));
        // Waits for both the recorded request and the re-enabled button, so the label check sees
        // the state after the refusal.
        waitUntil(() -> request("/security/get_code.do") != null && a.findViewById(R.id.tvGetCode).isEnabled());
        assertEquals("获取验证码", text(a, R.id.tvGetCode));
    }
}
