/*
 * Calls GoldAccountManager directly and checks both the callbacks it makes and the WupPacket
 * requests a TafServer records. The anonymous GoldAccountCallback turns each callback the tests
 * use into a string in answers. next() waits for exactly one such string and removes it, so each
 * manager call is matched to one answer. Replies are queued on the server with put before the call
 * that needs them.
 */
package com.velrodor.sdk.account.web;

import com.tormetra.wup.WupPacket;
import com.velrodor.sdk.b.a.model.GoldAccountInfo;
import com.velrodor.sdk.b.a.protocol.VerifyAccountRequest;
import com.velrodor.sdk.b.a.protocol.VerifyAccountResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import taf.TafServer;

import static org.junit.Assert.assertEquals;

/** Gold account opening: the ID check and the trading day, asked of the protocol stand-in through GoldAccountManager. */
@RunWith(RobolectricTestRunner.class)
public class GoldAccountManagerTest {
    private TafServer server;
    /**
     * A thread-safe list, because the callbacks may arrive on a thread other than the one waiting
     * in next().
     */
    private final List<String> answers = new CopyOnWriteArrayList<String>();
    private final GoldAccountCallback callback = new GoldAccountCallback() {
        @Override
        public void onTradeDateReqComplete(int result, String date, String errMsg) {
            answers.add("date " + result + " " + date + " " + errMsg);
        }

        @Override
        public void onIDCardInfoVerifyComplete(int result, GoldAccountInfo info, String errMsg) {
            answers.add("verify " + result + " " + info.idCardInfo.idName + " " + errMsg);
        }

        @Override
        public void onIDCardInfoModifyComplete(int result, GoldAccountInfo info, String errMsg) {
        }

        @Override
        public void onIDCardImageUploadComplete(int result, GoldAccountInfo info, String errMsg) {
            answers.add("upload " + result + " " + errMsg);
        }

        @Override
        public void onOpenGoldAccountExchBalComplete(int result, GoldAccountInfo info, String errMsg) {
        }

        @Override
        public void onSetAccountPasswordComplete(int result, String message, String errMsg) {
        }

        @Override
        public void onVerifyBankCardSmsComplete(int result, String errMsg) {
        }

        @Override
        public void onAccountHistoryReqComplete(int result, GoldAccountInfo info, String errMsg) {
        }
    };

    @Before
    public void setUp() {
        server = TafServer.start();
        System.setProperty("lorvario.taf", server.baseUrl());
    }

    @After
    public void tearDown() {
        System.clearProperty("lorvario.taf");
        server.stop();
    }

    private String next() throws InterruptedException {
        // Waits up to about five seconds (100 checks 50 ms apart) for an answer, then insists
        // there is exactly one, so an extra callback fails the test.
        for (int i = 0; i < 100 && answers.isEmpty(); i++) {
            Thread.sleep(50);
        }
        assertEquals(1, answers.size());
        return answers.remove(0);
    }

    /**
     * Builds a verifyAccount reply: code 0 with flag 0 passes, code 0 with flag 1 yields -1 with
     * the manager's own message, and a nonzero code yields -1 with the reply's message.
     */
    private static VerifyAccountResponse verified(int code, int flag, String message) {
        VerifyAccountResponse response = new VerifyAccountResponse();
        response.code = code;
        response.flag = flag;
        response.message = message;
        return response;
    }

    private static GoldAccountInfo person(String number, String name) {
        GoldAccountInfo info = new GoldAccountInfo();
        info.idCardInfo.idNumber = number;
        info.idCardInfo.idName = name;
        return info;
    }

    @Test
    public void idCardIsCheckedByTheServer() throws Exception {
        // acc1 appears as userAccount in the base request of every call this manager makes.
        GoldAccountManager manager = new GoldAccountManager(RuntimeEnvironment.getApplication(), callback, "acc1");
        server.put("verifyAccount", "rsp", verified(0, 0, ""));
        manager.uploadIdCardInfo(person("110101199001011234", "张三"));
        assertEquals("verify 0 张三 ", next());
        WupPacket call = server.calls().get(0);
        // The ID check goes to the goldaccount servant, and the trading-day query goes to
        // gsc_task.
        assertEquals("goldaccount", call.getServantName());
        VerifyAccountRequest sent = call.get("req", new VerifyAccountRequest());
        assertEquals("张三", sent.idName);
        assertEquals("110101199001011234", sent.idNumber);
        assertEquals("acc1", sent.baseRequest.userAccount);

        server.put("verifyAccount", "rsp", verified(0, 1, ""));
        manager.uploadIdCardInfo(person("110101199001015678", "李四"));
        assertEquals("verify -1 李四 您已开过上海黄金交易所账户", next());

        server.put("verifyAccount", "rsp", verified(3, 0, "姓名与号码不符"));
        manager.uploadIdCardInfo(person("110101199001015678", "李四"));
        assertEquals("verify -1 李四 姓名与号码不符", next());

        // Without a name the ID is refused at once, and the server is not asked.
        manager.uploadIdCardInfo(person("110101199001015678", ""));
        assertEquals("verify -1  无效的身份证信息", next());
        // Only three calls were recorded, so the empty name was refused before any request was
        // sent.
        assertEquals(3, server.calls().size());
    }

    @Test
    public void tradingDayComesFromTheServerOrFailsPlainly() throws Exception {
        GoldAccountManager manager = new GoldAccountManager(RuntimeEnvironment.getApplication(), callback, "acc1");
        // No reply is queued yet for calculateNTradeDay, so the query fails and the manager
        // reports -1 with its network message.
        manager.queryTradeDate(20160101L, 2);
        assertEquals("date -1  网络连接不畅，请检查网络", next());

        // The reply is put under yearMonthDayEx, and the callback receives it as the date.
        server.put("calculateNTradeDay", "yearMonthDayEx", 20160105L);
        manager.queryTradeDate(20160101L, 2);
        assertEquals("date 0 20160105 ", next());
        // Index 1, because the failed first query was recorded too.
        WupPacket call = server.calls().get(1);
        assertEquals(Long.valueOf(20160101L), call.get("yearMonthDay", 0L));
        assertEquals(Integer.valueOf(2), call.get("NDayNext", 0));
        assertEquals("gsc_task", call.getServantName());
    }
}
