/*
 * Covers the gold account menu's password and records entries against a TafServer, logged in to
 * the gold account before each test. Query calls go through servePaged, so a list's later pages
 * come back empty, while trade calls go through serve. Both handlers read the queries and trades
 * maps that each test fills. Screens are built from the intent the menu click starts. Each test
 * then decrypts the matching call with lastCall and body to check the dates or passwords sent, and
 * reads rows straight from the list adapters.
 */
package com.lorvario.upgold;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.lorvario.MainApplication;
import com.lorvario.R;
import com.lorvario.http.model.User;
import com.tormetra.jce.codec.JceStruct;
import com.tormetra.protocol.Trade.CommQueryTradeRsp;
import com.tormetra.protocol.Trade.GoldChangePwdReq;
import com.tormetra.protocol.Trade.GoldChangePwdRsp;
import com.tormetra.protocol.Trade.GoldHisBalInfo;
import com.tormetra.protocol.Trade.GoldHisBalReq;
import com.tormetra.protocol.Trade.GoldHisBalRsp;
import com.tormetra.protocol.Trade.GoldHisExchBalInfo;
import com.tormetra.protocol.Trade.GoldHisExchBalReq;
import com.tormetra.protocol.Trade.GoldHisExchBalRsp;
import com.velrodor.tradesdk.util.PasswordUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import taf.TafServer;

import static com.lorvario.upgold.GoldTrade.body;
import static com.lorvario.upgold.GoldTrade.lastCall;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The gold account menu's other entries: changing the fund and the trade password, the day
 * settlements and the transfer history, each for a range of dates.
 */
@RunWith(RobolectricTestRunner.class)
public class UPGoldAccountRecordsTest {
    private TafServer taf;
    /**
     * Read by the handlers on every call. Each test adds the replies it needs after setUp has
     * registered them.
     */
    private final Map<Integer, JceStruct> queries = new HashMap<Integer, JceStruct>();
    private final Map<Integer, JceStruct> trades = new HashMap<Integer, JceStruct>();

    @Before
    public void setUp() throws Exception {
        taf = TafServer.start();
        System.setProperty("lorvario.taf", taf.baseUrl());
        ((MainApplication) RuntimeEnvironment.getApplication()).setCurrentUser(new User(42L, "老王"));
        UPGoldHomeActivityTest.serveProducts(taf);
        Robolectric.buildActivity(UPGoldHomeActivity.class).setup();
        GoldTrade.login(RuntimeEnvironment.getApplication(), taf);
        GoldTrade.servePaged(taf, "query", queries);
        GoldTrade.serve(taf, "trade", trades);
    }

    @After
    public void tearDown() {
        System.clearProperty("lorvario.taf");
        taf.stop();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /**
     * Clicks an entry and returns the intent it started. Tests build the next screen from it so
     * its extras reach that screen.
     */
    private static Intent opened(Activity from, int clicked) {
        from.findViewById(clicked).performClick();
        return shadowOf(from).getNextStartedActivity();
    }

    private static String day(Date date, String pattern) {
        // Uses the default locale and time zone, so it lines up with the Date and Calendar values
        // the tests build.
        return new SimpleDateFormat(pattern).format(date);
    }

    @Test
    public void changesTheFundPasswordThenTheTradePasswordAndLogsOut() throws Exception {
        // Replies for both changes. As the lastCall checks below show, 5007 is the fund password
        // call and 5005 the trade password call.
        trades.put(5007, new GoldChangePwdRsp(new CommQueryTradeRsp(0, "")));
        trades.put(5005, new GoldChangePwdRsp(new CommQueryTradeRsp(0, "")));
        taf.put("heartBeat", "", 0);
        UPGoldAccountActivity account = Robolectric.buildActivity(UPGoldAccountActivity.class).setup().get();

        // One activity class serves both changes. The menu entry's intent decides which, as the
        // title shows.
        final UPGoldChangePwdActivity fund = Robolectric.buildActivity(UPGoldChangePwdActivity.class, opened(account, R.id.llChangeFundPwd)).setup().get();
        assertEquals("修改资金密码", fund.actionBar.getTitle().toString());
        // Empty fields are refused first, before any other check.
        fund.findViewById(R.id.tvConfirm).performClick();
        assertEquals("请输入原始密码", ShadowToast.getTextOfLatestToast());
        type(fund, R.id.etOldPwd, "654321");
        type(fund, R.id.etNewPwd, "12345a");
        type(fund, R.id.etConfirmNewPwd, "12345a");
        fund.findViewById(R.id.tvConfirm).performClick();
        // A fund password must be six digits, so "12345a" is refused even though both new fields
        // match.
        assertEquals("密码存在非法字符,必须为6位纯数字!", ShadowToast.getTextOfLatestToast());
        type(fund, R.id.etNewPwd, "123456");
        type(fund, R.id.etConfirmNewPwd, "123465");
        fund.findViewById(R.id.tvConfirm).performClick();
        // The format passes with "123456", but the confirmation "123465" differs.
        assertEquals("前后输入的新密码不一致", ShadowToast.getTextOfLatestToast());
        type(fund, R.id.etConfirmNewPwd, "123456");
        fund.findViewById(R.id.tvConfirm).performClick();
        // A valid entry shows a confirm dialog with the new password before anything is sent.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("新密码 : 123456", ((TextView) confirm.findViewById(R.id.tvMessage)).getText().toString());
        confirm.findViewById(R.id.btnOk).performClick();
        UPGoldHomeActivityTest.waitUntil(() -> "修改成功!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("the fields are emptied", "", text(fund, R.id.etNewPwd));
        // lastCall picks the newest trade call with command 5007. Its body holds both passwords
        // encrypted by PasswordUtil with a null second argument, so they are compared against the
        // same encryption of the typed text.
        GoldChangePwdReq sent = body(lastCall(taf, "trade", 5007), new GoldChangePwdReq());
        assertEquals(PasswordUtil.encrypt("123456", null), sent.newPwd);
        assertEquals(PasswordUtil.encrypt("654321", null), sent.oldPwd);

        final UPGoldChangePwdActivity trade = Robolectric.buildActivity(UPGoldChangePwdActivity.class, opened(account, R.id.llChangeDealPwd)).setup().get();
        assertEquals("修改交易密码", trade.actionBar.getTitle().toString());
        // Trade passwords allow letters, so "abc12" fails only on length: five is under six.
        type(trade, R.id.etOldPwd, "abc123");
        type(trade, R.id.etNewPwd, "abc12");
        type(trade, R.id.etConfirmNewPwd, "abc12");
        trade.findViewById(R.id.tvConfirm).performClick();
        assertEquals("交易密码长度不能小于6", ShadowToast.getTextOfLatestToast());
        type(trade, R.id.etNewPwd, "abc1234");
        type(trade, R.id.etConfirmNewPwd, "abc1234");
        trade.findViewById(R.id.tvConfirm).performClick();
        // After the dialog is confirmed, the successful change finishes the screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        UPGoldHomeActivityTest.waitUntil(trade::isFinishing);
        assertEquals(PasswordUtil.encrypt("abc1234", null), body(lastCall(taf, "trade", 5005), new GoldChangePwdReq()).newPwd);
        // Besides starting the login screen, the change clears the static flag that
        // GoldTrade.login set.
        assertEquals("a new trade password logs out", UPGoldLoginActivity.class.getName(),
                shadowOf(trade).getNextStartedActivity().getComponent().getClassName());
        assertFalse(MainApplication.upGoldLoggedIn);
    }

    @Test
    public void listsDaySettlementsForTheChosenDays() throws Exception {
        // Two days of settlements. The first has fee 12.5 and surplus 1500, shown below as "12.50"
        // and "1500.00": two decimals, no grouping.
        queries.put(5097, new GoldHisBalRsp(new CommQueryTradeRsp(0, ""), new GoldHisBalInfo[] {
                new GoldHisBalInfo("20170301", 12.5, 3, 1500), new GoldHisBalInfo("20170302", 8, 0, -200)}));
        UPGoldAccountActivity account = Robolectric.buildActivity(UPGoldAccountActivity.class).setup().get();
        final UPGoldDaySettlementActivity a = Robolectric.buildActivity(UPGoldDaySettlementActivity.class, opened(account, R.id.llDaySettlement)).setup().get();
        UPGoldHomeActivityTest.waitUntil(() -> a.adapter.getCount() == 2);
        Date today = new Date();
        // The first query after opening uses today as both start and end, in yyyyMMdd.
        GoldHisBalReq asked = body(lastCall(taf, "query", 5097), new GoldHisBalReq());
        assertEquals("today's settlement by default", day(today, "yyyyMMdd"), asked.sDate);
        assertEquals(day(today, "yyyyMMdd"), asked.eDate);
        // The row is built straight from the adapter with the list's refreshable view as parent,
        // so no scrolling or layout is needed.
        android.view.View row = a.adapter.getView(0, null, a.listView.getRefreshableView());
        assertEquals("12.50", ((TextView) row.findViewById(R.id.tvFee)).getText().toString());
        assertEquals("1500.00", ((TextView) row.findViewById(R.id.tvSurplus)).getText().toString());

        // The start moves a year back and the settlements are asked again.
        a.findViewById(R.id.tvStartTime).performClick();
        // Moving the year wheel one item back picks the same day a year earlier, which yearAgo
        // below mirrors with Calendar.
        a.yearWheel.setCurrentItem(a.yearWheel.getCurrentItem() - 1);
        a.datePopup.getContentView().findViewById(R.id.btn_datetime_sure).performClick();
        Calendar yearAgo = Calendar.getInstance();
        yearAgo.add(Calendar.YEAR, -1);
        assertEquals(day(yearAgo.getTime(), "yyyy-MM-dd"), text(a, R.id.tvStartTime));
        // Polled because the new query goes out later. lastCall returns the newest 5097 call, so
        // this passes only once the query with the new start has been sent.
        UPGoldHomeActivityTest.waitUntil(() -> day(yearAgo.getTime(), "yyyyMMdd").equals(body(lastCall(taf, "query", 5097), new GoldHisBalReq()).sDate));
        // Confirming a valid date also closes the picker.
        assertFalse(a.datePopup.isShowing());
    }

    @Test
    public void listsTheTransferHistoryOfTheLastMonth() throws Exception {
        // Two history entries. The second has accWay "2", amount 500 and flag "0", which its row
        // shows as 转出, "500.00" and 未入账.
        queries.put(5079, new GoldHisExchBalRsp(new CommQueryTradeRsp(0, ""), new GoldHisExchBalInfo[] {
                new GoldHisExchBalInfo("20170301", "1", 1000, "1", "2017-03-01", ""),
                new GoldHisExchBalInfo("20170302", "2", 500, "0", "2017-03-02", "")}));
        UPGoldCurrTransferActivity today = Robolectric.buildActivity(UPGoldCurrTransferActivity.class).setup().get();
        // The history screen is reached from today's transfers screen, not from the account menu.
        final UPGoldHisTransferActivity a = Robolectric.buildActivity(UPGoldHisTransferActivity.class, opened(today, R.id.tvHisTransfer)).setup().get();
        UPGoldHomeActivityTest.waitUntil(() -> a.transferAdapter.getCount() == 2);
        GoldHisExchBalReq asked = body(lastCall(taf, "query", 5079), new GoldHisExchBalReq());
        Calendar monthAgo = Calendar.getInstance();
        monthAgo.add(Calendar.MONTH, -1);
        // The default range runs from one month before today to today.
        assertEquals(day(monthAgo.getTime(), "yyyyMMdd"), asked.sDate);
        assertEquals(day(new Date(), "yyyyMMdd"), asked.eDate);
        android.view.View row = a.transferAdapter.getView(1, null, a.listView.getRefreshableView());
        assertEquals("转出", ((TextView) row.findViewById(R.id.tvAccWay)).getText().toString());
        assertEquals("500.00", ((TextView) row.findViewById(R.id.tvExchBal)).getText().toString());
        assertEquals("未入账", ((TextView) row.findViewById(R.id.tvInAccFlag)).getText().toString());

        // An end before the start is refused and the picker stays open.
        a.findViewById(R.id.tvEndTime).performClick();
        // The end moves a year back while the start is a month ago, so the end falls before the
        // start.
        a.yearWheel.setCurrentItem(a.yearWheel.getCurrentItem() - 1);
        a.datePickerPopup.getContentView().findViewById(R.id.btn_datetime_sure).performClick();
        assertEquals("截止日期不能小于起始日期", ShadowToast.getTextOfLatestToast());
        assertTrue(a.datePickerPopup.isShowing());
    }
}
