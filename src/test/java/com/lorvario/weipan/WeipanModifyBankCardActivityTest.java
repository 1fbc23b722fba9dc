/*
 * Tests the payout-card change screen against the backend from WeipanTestBase. Each test registers
 * card query, update or bank-list replies before opening the screen with balance and holding-flag
 * extras, then checks the form, the parameters sent through request(...) or the toasts shown. A
 * balance over two yuan replaces the form with a message and sends no card request.
 */
package com.lorvario.weipan;

import android.content.Intent;
import android.widget.EditText;

import com.lorvario.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.lorvario.Requests.count;
import static org.junit.Assert.assertEquals;

/** Changing the payout card, opened from the account page with its extras (balance, holding flag). */
@RunWith(RobolectricTestRunner.class)
public class WeipanModifyBankCardActivityTest extends WeipanTestBase {

    @Test
    public void changesTheBoundCard() throws Exception {
        // The loaded card fills the bank, name and branch fields of the form.
        backend.put(GG + "/card/query.do", ok("{\"cardNum\":\"6222020000000001\",\"cardName\":\"王五\",\"bankName\":\"工商银行\","
                + "\"province\":\"广东\",\"city\":\"深圳\",\"subBranch\":\"科技园支行\"}"));
        // A balance of 1.5 is under the two-yuan limit, so the editable form is shown.
        final WeipanModifyBankCardActivity a = open(WeipanModifyBankCardActivity.class,
                new Intent().putExtra("weipan_balance", 1.5).putExtra("weipan_has_hold", false));
        // Both the view and the loaded bank name are awaited, since the card query answers
        // asynchronously.
        waitUntil(() -> a.findViewById(R.id.tvBank) != null && "工商银行".equals(text(a, R.id.tvBank)));
        assertEquals("王五", text(a, R.id.tvName));

        backend.put(GG + "/card/update.do", ok("{\"status\":true}"));
        ((EditText) a.findViewById(R.id.tvSubBank)).setText("南山支行");
        // llNext submits the form to /card/update.do.
        a.findViewById(R.id.llNext).performClick();
        waitUntil(() -> ShadowToast.showedToast("修改成功"));
        // The update sends the edited sub-branch together with the card number taken from the
        // earlier query.
        assertEquals("南山支行", request("/card/update.do").params.get("subBranch"));
        assertEquals("6222020000000001", request("/card/update.do").params.get("cardNum"));
    }

    @Test
    public void theCityPickerOffersTheLoadedCardsProvince() throws Exception {
        // The card's province is "广东省", so the city picker's first entry comes from that province.
        backend.put(GG + "/card/query.do", ok("{\"cardNum\":\"6222020000000001\",\"cardName\":\"王五\","
                + "\"province\":\"广东省\",\"city\":\"深圳市\"}"));
        final WeipanModifyBankCardActivity a = open(WeipanModifyBankCardActivity.class,
                new Intent().putExtra("weipan_balance", 1.5).putExtra("weipan_has_hold", false));
        waitUntil(() -> a.findViewById(R.id.llCity) != null);
        a.findViewById(R.id.llCity).performClick();
        assertEquals("广州市", a.cityWheel.getAdapter().getItem(0));
    }

    @Test
    public void aFailedBankListIsReportedAndAskedAgainOnTheNextOpening() throws Exception {
        // The card reply has no bank, and no bank-list reply is registered yet, so the first bank
        // click fails.
        backend.put(GG + "/card/query.do", ok("{\"cardNum\":\"6222020000000001\",\"cardName\":\"王五\"}"));
        final WeipanModifyBankCardActivity a = open(WeipanModifyBankCardActivity.class,
                new Intent().putExtra("weipan_balance", 1.5).putExtra("weipan_has_hold", false));
        waitUntil(() -> a.findViewById(R.id.llBank) != null);
        a.findViewById(R.id.llBank).performClick();
        waitUntil(() -> ShadowToast.showedToast(a.getString(R.string.http_error_server)));

        // The bank list is registered only after the failure; the second click must ask again,
        // which fills the adapter with two banks.
        backend.put("/pay.service.example/tjrpaysys/paySecuritView.do", "findAllBank",
                "{\"success\":true,\"bankList\":[\"工商银行\",\"建设银行\"]}");
        a.findViewById(R.id.llBank).performClick();
        waitUntil(() -> a.bankAdapter.getCount() == 2);
    }

    @Test
    public void aBalanceAboveTwoYuanKeepsTheCard() {
        // 91.7 is above two yuan, so the screen shows only the empty-view message, has no llNext
        // and sends neither card request.
        WeipanModifyBankCardActivity a = open(WeipanModifyBankCardActivity.class, new Intent().putExtra("weipan_balance", 91.7));
        assertEquals(null, a.findViewById(R.id.llNext));
        assertEquals("您的余额大于2元,不能修改绑定卡信息", text(a, R.id.tvEmptyView));
        assertEquals(0, count(backend, "/card/query.do") + count(backend, "/card/update.do"));
    }
}
