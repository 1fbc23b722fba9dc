/*
 * Drives the broker order screen through Robolectric against canned backend replies, in both buy
 * mode and sell mode. The sign-in, the backend, the reply wrapper, request lookup, polling and the
 * last toast all come from TradeTestSupport. The buy path runs from the stock picker dialog
 * through the quote and tradable amount, the lot check, the half button, the confirm dialog and
 * the order request. The sell path picks a stock through the holdings list result and checks the
 * amount and price limits, which are refused before any order is sent.
 */
package com.lorvario.trade;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvario.R;
import com.lorvario.http.widget.dialog.base.BaseDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Broker buy and sell, opened as the assets screen's buy and sell buttons open it ("type" 1 or 2). */
@RunWith(RobolectricTestRunner.class)
public class BuyActivityTest extends TradeTestSupport {
    /**
     * The limits 11.00 and 9.00 asserted below are 10% on either side of this quote's zrsp of 10;
     * the single bjw1 level is why the second bid shows as a placeholder.
     */
    static final String QUOTE = "{\"isRun\":false,\"sh600000\":{\"fdm\":\"sh600000\",\"jc\":\"浦发银行\",\"zjcj\":10.5,\"zrsp\":10,"
            + "\"bjw1\":10.49,\"sjw1\":10.5}}";

    private static BuyActivity open(int type) {
        // setup() carries the activity through create, start and resume, so its views exist and
        // can be read as soon as this returns.
        return Robolectric.buildActivity(BuyActivity.class, new Intent(RuntimeEnvironment.getApplication(), BuyActivity.class)
                .putExtra("type", type)).setup().get();
    }

    private static String text(BuyActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void click(BuyActivity a, int id) throws InterruptedException {
        Thread.sleep(550); // one listener serves every button and drops a second click within 500 ms
        a.findViewById(id).performClick();
    }

    @Test
    public void buysAWholeLotAfterTheConfirm() throws Exception {
        signedIn();
        backend.put(QUOTES, QUOTE);
        backend.put(TRADE + "enable_buy/v1", ok("{\"enable_amount\":900}"));
        backend.put(TRADE + "entrust_order/v1", ok("{\"entrust_no\":\"E1001\",\"batch_no\":\"B1\"}"));
        final BuyActivity a = open(1);
        assertEquals("买入", text(a, R.id.btnBuyOrSell));
        click(a, R.id.llSelectStock);
        // In buy mode the picker is an AlertDialog whose view is an EditText; entering the code
        // and pressing OK starts the quote and enable_buy queries.
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(picker).getView()).setText("600000");
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The wait is on the tradable label, which shows the enable_amount of 900; the checks
        // after it expect the quote fields to be filled by then.
        waitFor(() -> "可买900股".equals(text(a, R.id.tvTradableAmount)));
        assertEquals("浦发银行(600000)", text(a, R.id.tvStockName));
        assertEquals("10.50", text(a, R.id.etPrice));
        assertEquals("11.00", text(a, R.id.tvLimitUpPrice));
        assertEquals("9.00", text(a, R.id.tvLimitDownPrice));
        assertEquals("10.49", text(a, R.id.tvBuy1Price));
        assertEquals("--", text(a, R.id.tvBuy2Price));
        // The sh stock is asked for with exchange_type 1.
        assertEquals("1", request("enable_buy").params.get("exchange_type"));

        // Buys go in whole lots of 100.
        ((EditText) a.findViewById(R.id.etAmount)).setText("250");
        // 250 is not a multiple of 100, so the order is refused with a toast and no confirm dialog
        // opens.
        click(a, R.id.btnBuyOrSell);
        assertEquals("买入量必须为100的整数倍", toast());
        // Half of the 900 tradable is 450, and rounding down to a whole lot of 100 gives 400.
        click(a, R.id.tvHalf);
        assertEquals("400", text(a, R.id.etAmount));
        click(a, R.id.btnBuyOrSell);
        // The order request is sent only from the confirm dialog's OK button.
        BaseDialog confirm = (BaseDialog) ShadowDialog.getLatestDialog();
        confirm.findViewById(com.lorvario.http.R.id.btnOk).performClick();
        // The amount field is cleared after a successful order, so an empty field marks the end of
        // the round trip.
        waitFor(() -> request("entrust_order") != null && "".equals(text(a, R.id.etAmount)));
        assertEquals("1", request("entrust_order").params.get("entrust_bs"));
        assertEquals("400", request("entrust_order").params.get("entrust_amount"));
        assertEquals("10.50", request("entrust_order").params.get("entrust_price"));
        assertEquals("600000", request("entrust_order").params.get("stock_code"));
        // S1 is the session that signedIn sets up; every order carries it.
        assertEquals("S1", request("entrust_order").params.get("session_id"));
        TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(com.lorvario.http.R.id.tvMessage);
        assertEquals("委托编号：E1001", message.getText().toString());
        assertEquals("TRADE_ACTION_NOTIFICATION_ENTRUSTORDER",
                shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
    }

    @Test
    public void amountButtonsLeaveATooLargeAmountAsItIs() throws Exception {
        // 30000000000 is past the int range of 2147483647; both amount buttons are expected to
        // leave the text as it is.
        final BuyActivity a = buyWithStockPicked();
        ((EditText) a.findViewById(R.id.etAmount)).setText("30000000000");
        click(a, R.id.llAmountPlus);
        click(a, R.id.llAmountMinus);
        assertEquals("30000000000", text(a, R.id.etAmount));
    }

    @Test
    public void priceButtonsLeaveALoneDecimalPointAsItIs() throws Exception {
        final BuyActivity a = buyWithStockPicked();
        ((EditText) a.findViewById(R.id.etPrice)).setText(".");
        // A lone "." holds no number; both price buttons are expected to leave it unchanged.
        click(a, R.id.llPricePlus);
        click(a, R.id.llPriceMinus);
        assertEquals(".", text(a, R.id.etPrice));
    }

    /** A signed-in buy screen with 600000 picked and its quote shown. */
    private BuyActivity buyWithStockPicked() throws Exception {
        signedIn();
        backend.put(QUOTES, QUOTE);
        backend.put(TRADE + "enable_buy/v1", ok("{\"enable_amount\":900}"));
        final BuyActivity a = open(1);
        click(a, R.id.llSelectStock);
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(picker).getView()).setText("600000");
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "10.50".equals(text(a, R.id.etPrice)));
        return a;
    }

    @Test
    public void sellsOnlyWhatIsHeld() throws Exception {
        signedIn();
        backend.put(QUOTES, QUOTE);
        backend.put(TRADE + "money/v1", ok("{\"money\":{\"enable_balance\":\"1000\"}}"));
        backend.put(TRADE + "position/v1", ok("{\"positions\":[{\"stock_code\":\"600000\",\"stock_name\":\"浦发银行\","
                + "\"exchange_type\":\"1\",\"hold_amount\":500,\"enable_amount\":300}]}"));
        // Sell mode loads the money and position replies instead of enable_buy.
        final BuyActivity a = open(2);
        assertEquals("卖出", text(a, R.id.btnBuyOrSell));
        // A sell picks its stock from the holdings list.
        click(a, R.id.llSelectStock);
        // The holdings list is started for a result; receiveResult hands back a pick as that list
        // would, with the result code 1929 that TradeQueriesTest sees the list return.
        Intent list = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(MyHoldStockListActivity.class.getName(), list.getComponent().getClassName());
        shadowOf(a).receiveResult(list, 1929, new Intent().putExtra("stock_fdm", "sh600000").putExtra("stock_dm", "600000")
                .putExtra("stock_jc", "浦发银行").putExtra("exchange_type", "sh"));
        // The sellable amount shown is the enable_amount of 300, not the hold_amount of 500.
        waitFor(() -> "可卖300股".equals(text(a, R.id.tvTradableAmount)) && "10.50".equals(text(a, R.id.etPrice)));
        assertEquals("600000", request("position").params.get("stock_code"));

        ((EditText) a.findViewById(R.id.etAmount)).setText("400");
        // 400 is more than the 300 that can be sold.
        click(a, R.id.btnBuyOrSell);
        assertEquals("持仓不足", toast());
        ((EditText) a.findViewById(R.id.etPrice)).setText("11.50");
        // 11.50 is above the limit of 11.00, so this sell is refused as well.
        click(a, R.id.btnBuyOrSell);
        assertEquals("卖出价不能大于涨停价", toast());
        // Neither refused sell reached the backend.
        assertNull(request("entrust_order"));
    }
}
