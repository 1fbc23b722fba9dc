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
import static org.robolectric.Shadows.shadowOf;

/** Bank-securities transfers, opened as the assets menu opens it (the available balance as "occur_balance"). */
@RunWith(RobolectricTestRunner.class)
public class BankSecuritiesTransferActivityTest extends TradeTestSupport {

    private static View page(BankSecuritiesTransferActivity a, Class<?> type) {
        java.util.List<Fragment> fragments = a.getSupportFragmentManager().getFragments();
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
        backend.put(TRADE + "bank/v1", ok("{\"bank\":{\"bank_no\":\"B01\",\"bank_name\":\"工商银行\","
                + "\"bank_account\":\"6222****1234\",\"bkaccount_status\":\"正常\"}}"));
        backend.put(TRADE + "transfer/v1", ok("{\"entrust_no\":\"T77\"}"));
        final BankSecuritiesTransferActivity a = Robolectric.buildActivity(BankSecuritiesTransferActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BankSecuritiesTransferActivity.class)
                        .putExtra("occur_balance", "5000")).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        waitFor(() -> page(a, BankSecuritiesTransferOutFragment.class) != null && page(a, BankSecuritiesTransferInFragment.class) != null);
        View in = page(a, BankSecuritiesTransferInFragment.class);
        assertEquals("工商银行", text(in, R.id.tvBankName));
        assertEquals("6222****1234", text(in, R.id.tvBankAccount));
        final View out = page(a, BankSecuritiesTransferOutFragment.class);
        assertEquals("5000", text(out, R.id.tvMaxAmount));
        assertEquals("正常", text(out, R.id.tvBkaccount_status));

        ((EditText) out.findViewById(R.id.etAmount)).setText("6000");
        ((EditText) out.findViewById(R.id.etPassword)).setText("123456");
        out.findViewById(R.id.btnTransfer).performClick();
        assertEquals("余额不足", toast());
        assertNull(request("transfer"));

        ((EditText) out.findViewById(R.id.etAmount)).setText("1200.5");
        Thread.sleep(550);
        out.findViewById(R.id.btnTransfer).performClick();
        waitFor(() -> "操作成功".equals(toast()));
        assertEquals("3799.50", text(out, R.id.tvMaxAmount));
        assertEquals("", text(out, R.id.etAmount));
        assertEquals("2", request("transfer").params.get("transfer_direction"));
        assertEquals("B01", request("transfer").params.get("bank_no"));
        assertEquals("1200.5", request("transfer").params.get("occur_balance"));
    }
}
