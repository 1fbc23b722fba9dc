/*
 * Drives the gold trade SDK against a TafServer. serveLogin puts canned replies for the
 * certificate, login and heartbeat calls, and login runs an SDK login through them and marks the
 * app logged in. serve registers a handler that answers query or trade calls per command from a
 * map. Reply bodies are encrypted and request bodies decrypted with SdkKeyHolder.key, so lastCall
 * and body let tests read exactly what a screen sent. The maps given to serve are read on every
 * call, so tests can fill them after registering.
 */
package com.lorvario.upgold;

import android.content.Context;

import com.lorvario.MainApplication;
import com.tormetra.jce.codec.JceStruct;
import com.tormetra.network.android.TAFManager;
import com.tormetra.protocol.Trade.GoldCurrExchBalReq;
import com.tormetra.protocol.Trade.GoldLoginRsp;
import com.tormetra.protocol.Trade.UserBaseInfoReq;
import com.tormetra.protocol.Trade.UserBaseInfoRsp;
import com.tormetra.wup.WupPacket;
import com.velrodor.tradesdk.UPGoldTradeManager;
import com.velrodor.tradesdk.callback.UPGoldDataCallback;
import com.velrodor.tradesdk.callback.UPGoldResponse;
import com.velrodor.tradesdk.constant.SdkKeyHolder;
import com.velrodor.tradesdk.db.GoldDbHelper;
import com.velrodor.tradesdk.moudle.UPGoldUser;
import com.velrodor.tradesdk.util.CipherUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import taf.TafServer;

import static org.junit.Assert.assertTrue;

/** Test helper: the gold trade servants on the protocol stand-in, and a logged-in session. */
public final class GoldTrade {
    private GoldTrade() {
    }

    static byte[] cert() throws Exception {
        InputStream in = GoldTrade.class.getResourceAsStream("/upgold/cacert.pem");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        // Reads the bundled PEM until read returns no more bytes, and the whole file becomes the
        // getCacert reply.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** The login servant: the certificate, a login of account type 1 and the heartbeats. */
    public static void serveLogin(TafServer taf, String userName) throws Exception {
        // Each function gets a return value under the empty key plus its out parameters. put
        // returns the server, so calls chain.
        taf.put("getCacert", "", 0).put("getCacert", "rspBuff", cert());
        UserBaseInfoRsp base = new UserBaseInfoRsp(5003, 1, 1);
        taf.put("login", "", 0).put("login", "rspBase", base)
                .put("login", "rspBuff", CipherUtil.encrypt(new GoldLoginRsp("session-1", 0, "", userName).toByteArray(), SdkKeyHolder.key));
        taf.put("heartBeat", "", 0).put("heartBeat", "rspRet", 1);
    }

    /** Logs in as the login screen does (after the phone check gave a feature code) and waits. */
    static void login(Context context, TafServer taf) throws Exception {
        serveLogin(taf, "张三");
        GoldDbHelper.getInstance(context).updateFeatureCode("feature-1", TAFManager.isTestEnv(context));
        // The AtomicReference makes the answer set by the callback visible to the polling below.
        // waitUntil fails the test if no answer arrives in about 5 s.
        final AtomicReference<UPGoldResponse<UPGoldUser>> answer = new AtomicReference<UPGoldResponse<UPGoldUser>>();
        UPGoldTradeManager.getTradeManager(context).upGoldLogin("80001234", "123456", new UPGoldDataCallback<UPGoldUser>() {
            @Override
            public void onResponse(UPGoldResponse<UPGoldUser> response) {
                answer.set(response);
            }
        });
        UPGoldHomeActivityTest.waitUntil(() -> answer.get() != null);
        // When the login fails, its error text becomes the assertion message.
        assertTrue(answer.get().getError(), answer.get().isSuccess());
        // Set only after a successful answer. The records test checks that it goes false again
        // after a trade password change.
        MainApplication.upGoldLoggedIn = true;
    }

    /**
     * Answers the trade servant's function ("query" or "trade") by the command a call carries:
     * each command's reply is encrypted with the session key as the servant does.
     */
    public static void serve(TafServer taf, String function, final Map<Integer, JceStruct> replies) {
        serve(taf, function, replies, false);
    }

    /** As serve, but a paged query has its rows on the first page only, as the servant pages. */
    static void servePaged(TafServer taf, String function, final Map<Integer, JceStruct> replies) {
        serve(taf, function, replies, true);
    }

    private static void serve(TafServer taf, String function, final Map<Integer, JceStruct> replies, final boolean paged) {
        // The handler runs for every call of the function and builds its out parameters afresh
        // each time.
        taf.answer(function, call -> {
            UserBaseInfoReq base = call.get("reqbase", new UserBaseInfoReq());
            Map<String, Object> values = new HashMap<String, Object>();
            values.put("", 0);
            // rspbase echoes the command and cookie taken from the call's own reqbase.
            values.put("rspbase", new UserBaseInfoRsp(base.cmd, 1, base.cookie));
            // Looked up at call time, so entries put into replies after serve still count. A
            // command without an entry, or a later page when paged, gets an empty rspBuff instead
            // of an encrypted body.
            JceStruct reply = paged && laterPage(call) ? null : replies.get(base.cmd);
            values.put("rspBuff", reply == null ? new byte[0] : CipherUtil.encrypt(reply.toByteArray(), SdkKeyHolder.key));
            return values;
        });
    }

    /** A paged query's body carries the page size and the page after its common part. */
    private static boolean laterPage(WupPacket call) {
        try {
            // Any paged body is read as a GoldCurrExchBalReq just for curPage. For example, a
            // request for page 2 gets no rows, so page 1's rows are never sent twice.
            return body(call, new GoldCurrExchBalReq()).curPage > 1;
        } catch (RuntimeException notPaged) {
            return false;
        }
    }

    /** The last call of a function ("query" or "trade") that carries the command. */
    static WupPacket lastCall(TafServer taf, String function, int cmd) {
        WupPacket found = null;
        for (WupPacket call : taf.calls()) {
            // Keeps the last match, so the newest call wins, and the result is null if no call
            // carried the command.
            if (function.equals(call.getFuncName()) && call.get("reqbase", new UserBaseInfoReq()).cmd == cmd) {
                found = call;
            }
        }
        return found;
    }

    /** A call's body, read into struct after the session key's decryption. */
    static <T extends JceStruct> T body(WupPacket call, T struct) {
        // Fills and returns the struct the caller passed, so the caller chooses the request type
        // to read.
        struct.readFromBytes(CipherUtil.decrypt(call.get("reqBuff", new byte[0]), SdkKeyHolder.key));
        return struct;
    }
}
