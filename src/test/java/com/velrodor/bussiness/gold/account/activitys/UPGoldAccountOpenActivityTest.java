package com.velrodor.bussiness.gold.account.activitys;

import android.Manifest;
import android.app.Activity;
import android.app.ApplicationPackageManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.widget.TextView;

import com.lorvario.R;
import com.tormetra.wup.WupPacket;
import com.velrodor.android.uphybrid.UPWebView;
import com.velrodor.bussiness.gold.account.camera.CameraManager;
import com.velrodor.bussiness.gold.account.session.GoldAccountSession;
import com.velrodor.sdk.b.a.protocol.ApplyIdResponse;
import com.velrodor.sdk.b.a.protocol.ErrorReply;
import com.velrodor.sdk.b.a.protocol.PagedRequest;
import com.velrodor.sdk.b.a.protocol.ResultStatus;
import com.velrodor.sdk.b.a.protocol.SessionInfo;
import com.velrodor.sdk.b.a.protocol.StockQueryRequest;
import com.velrodor.sdk.b.a.protocol.StockQuoteRequest;
import com.velrodor.sdk.b.a.protocol.VerifyAccountResponse;
import com.velrodor.sdk.b.a.protocol.VerifyBankCardRequest;
import com.velrodor.sdk.b.a.protocol.VerifyBankCardResponse;
import com.velrodor.sdk.util.codec.Md5Utils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplicationPackageManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.concurrent.Callable;

import backend.Backend;
import taf.TafServer;

import static com.lorvario.Requests.first;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Open a gold account: the opening's entry screen (no caller in the app: the host opens it), its
 * web flow whose page calls the account plug-in, the ID card photos from the camera page and the
 * album, and the steps the plug-in takes through the account servant (protocol stand-in) and the
 * upload server (backend stand-in).
 */
@RunWith(RobolectricTestRunner.class)
public class UPGoldAccountOpenActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The default zone at construction, restored in tearDown, because localHourIs changes it for
     * the whole JVM.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private Backend backend;
    private TafServer taf;

    @Before
    public void setUp() {
        backend = Backend.start();
        taf = TafServer.start();
        // Both server addresses are published as system properties and cleared again in tearDown.
        System.setProperty("lorvario.backend", backend.baseUrl());
        System.setProperty("lorvario.taf", taf.baseUrl());
        // Each test starts at 10 o'clock local time, which the entry screen accepts, unlike 16 in
        // aNewUserSendsTheIdCardPhotosAndHasTheIdChecked.
        localHourIs(10);
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
        // The session is a singleton, so the user a test set is cleared before the next test runs.
        GoldAccountSession.getInstance().setUser("", "");
        System.clearProperty("lorvario.backend");
        System.clearProperty("lorvario.taf");
        backend.stop();
        taf.stop();
    }

    /** The clearing hours are read from the device clock: a time zone puts it at the given hour. */
    private static void localHourIs(int hour) {
        int utc = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // The difference is taken modulo 24 and made non-negative; for example, wanting 10 when it
        // is 23 UTC gives ((10 - 23) % 24 + 24) % 24 = 11.
        int offset = ((hour - utc) % 24 + 24) % 24;
        // Offsets over 12 are written as negative so the zone stays between GMT-11 and GMT+12; an
        // offset of 16 becomes GMT-8 and 11 stays GMT+11.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", offset > 12 ? offset - 24 : offset)));
    }

    /**
     * Checks up to 100 times, 50 ms apart, idling the main looper in between so posted callbacks
     * run, then asserts the condition once more so a timeout fails the test.
     */
    private static void waitUntil(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 100 && !done.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    /**
     * Every answer the plug-in sends back reaches the page as a loaded URL, so the last one is
     * what the tests inspect.
     */
    private static String loaded(Activity open) {
        return shadowOf((UPWebView) open.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    /** The page calls UPGoldOpenAccount.action through prompt(); returns what the page gets back for callbackId. */
    private static String call(final Activity open, String action, JSONObject params, final String callbackId) throws Exception {
        UPWebView web = (UPWebView) open.findViewById(R.id.webView);
        String request = "up://" + new JSONArray().put("UPGoldOpenAccount." + action).put(params.put("callbackId", callbackId).toString());
        // A true return means the chrome client took the prompt as a bridge call; the
        // JsPromptResult passed does nothing when confirmed.
        assertTrue(shadowOf(web).getWebChromeClient().onJsPrompt(web, "", "", request, new JsPromptResult(r -> { })));
        // Matching the quoted callbackId keeps an earlier callback still in the URL from ending
        // the wait.
        waitUntil(() -> loaded(open).contains("UPHybrid.callback(\"" + callbackId + "\""));
        return loaded(open);
    }

    /**
     * Scans every recorded call and keeps the last one with the given function name, or null if
     * none was made; tests use null to prove that a call never went out.
     */
    private WupPacket lastCall(String function) {
        WupPacket found = null;
        for (WupPacket call : taf.calls()) {
            if (function.equals(call.getFuncName())) {
                found = call;
            }
        }
        return found;
    }

    /** The entry screen's open button leads to the web flow, which loads the first step. */
    private Activity openFlow() {
        UPGoldAccountMainActivity main = Robolectric.buildActivity(UPGoldAccountMainActivity.class).setup().get();
        main.findViewById(R.id.btn_open).performClick();
        // The entry screen starts the flow for a result, which the returning-user test later hands
        // back through receiveResult.
        ShadowActivity.IntentForResult next = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(UPGoldAccountOpenActivity.class.getName(), next.intent.getComponent().getClassName());
        Activity open = Robolectric.buildActivity(UPGoldAccountOpenActivity.class, next.intent).setup().get();
        // Only the address up to the tps parameter is checked, not the parameter's value.
        assertTrue(loaded(open).startsWith("https://open-account.example/gold/step1?tps="));
        return open;
    }

    private static void assertIdNumberNotLogged() {
        // Goes through every log line captured during the test, looking for the ID number the
        // tests feed in.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse("the ID number stays out of the log", item.msg.contains("110101199001011234"));
        }
    }

    @Test
    public void leavingTheCameraPageClosesTheCamera() {
        Intent shot = new Intent(app, UPGoldCameraActivity.class).putExtra("mType", 1);
        ActivityController<UPGoldCameraActivity> camera = Robolectric.buildActivity(UPGoldCameraActivity.class, shot).setup();
        // CameraManager is a singleton, so its open or closed state is shared by every camera page
        // the test builds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertFalse(CameraManager.getInstance().isClosed());
        camera.get().onBackPressed();
        camera.pause().stop().destroy();
        assertTrue(CameraManager.getInstance().isClosed());
        // Left before the camera opens: it is not opened afterwards.
        Robolectric.buildActivity(UPGoldCameraActivity.class, shot).setup().pause().stop().destroy();
        // The clock is advanced after destroy so that any delayed open would run; the camera must
        // still be closed afterwards.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(CameraManager.getInstance().isClosed());
    }

    @Test
    public void aReturningUserGoesOnFromTheRiskTestToTheGoldAccount() throws Exception {
        // With a user in the session, historyAccountInfo asks the server; the new-user test shows
        // it makes no call without one.
        GoldAccountSession.getInstance().setUser("u42", "");
        // The history reply is built as a StockQueryRequest; code holds the ID number that the log
        // is checked for, and pageSize 12 comes back later as the SMS request's bankType.
        StockQueryRequest history = new StockQueryRequest();
        history.endDate = "apply-7";
        history.sortOrder = "张三";
        history.code = "110101199001011234";
        history.category = 1;
        history.pageSize = 12;
        taf.put("getHisAccountInfo", "rsp", history);
        taf.put("verifyBankCard", "rsp", new VerifyBankCardResponse());
        // The password reply's errorDetail is taken as the new account number, which the page,
        // openExchBal and the broadcast all receive.
        ErrorReply password = new ErrorReply();
        password.errorDetail = "80001234";
        taf.put("setPwd", "rsp", password);
        taf.put("openExchBal", "rsp", new ResultStatus());
        taf.put("saveRiskScore", "rsp", 0);

        UPGoldAccountMainActivity main = Robolectric.buildActivity(UPGoldAccountMainActivity.class).setup().get();
        main.findViewById(R.id.btn_open).performClick();
        ShadowActivity.IntentForResult flow = shadowOf(main).getNextStartedActivityForResult();
        final Activity open = Robolectric.buildActivity(UPGoldAccountOpenActivity.class, flow.intent).setup().get();

        // The ID was checked before: the flow resumes at the risk test, then past it with 60 points or more.
        assertTrue(call(open, "historyAccountInfo", new JSONObject(), "h1").endsWith("(\"h1\",0,{\"step\":2,\"first\":true},false);"));
        // The request header carries the session's user id.
        assertEquals("u42", lastCall("getHisAccountInfo").get("reqbase", new com.velrodor.sdk.b.a.protocol.AccountHistoryRequest()).userAccount);
        assertIdNumberNotLogged();
        UPWebView web = (UPWebView) open.findViewById(R.id.webView);
        // set_cp_point carries no callbackId, so call() cannot be used; the test instead waits for
        // saveRiskScore to reach the server.
        shadowOf(web).getWebChromeClient().onJsPrompt(web, "", "", "up://" + new JSONArray().put("UPGoldOpenAccount.set_cp_point")
                .put(new JSONObject().put("point", "65").toString()), new JsPromptResult(r -> { }));
        waitUntil(() -> lastCall("saveRiskScore") != null);
        // The score is sent as a string and reaches the server as the int 65 in pageIndex.
        assertEquals(65, lastCall("saveRiskScore").get("req", new PagedRequest()).pageIndex);
        // Asked again once the score is saved, the history moves to step 3, and first is now
        // false.
        assertTrue(call(open, "historyAccountInfo", new JSONObject(), "h2").endsWith("(\"h2\",0,{\"step\":3,\"first\":false},false);"));

        // The bank card: an empty number is refused at once; then the SMS is asked for and the code checked.
        assertTrue(call(open, "mobile_msg", new JSONObject().put("banktype", "工商银行").put("bankcode", "").put("phone_code", "13800000000"), "b0")
                .endsWith("(\"b0\",-1,{\"message\":\"无效的银行卡信息\"},false);"));
        // A null here proves that the empty card number was refused before any server call.
        assertNull(lastCall("verifyBankCard"));
        assertTrue(call(open, "mobile_msg", new JSONObject().put("banktype", "工商银行").put("bankcode", "6222 0000 1111 2222")
                .put("phone_code", "13800000000"), "b1").endsWith("(\"b1\",0,{\"message\":\"\"},false);"));
        VerifyBankCardRequest sms = lastCall("verifyBankCard").get("req", new VerifyBankCardRequest());
        // Spaces are stripped before sending, so 6222 0000 1111 2222 goes out as 6222000011112222.
        assertEquals("6222000011112222", sms.baseRequest.clientExtra2);
        // The first request sends a placeholder code; set_user_bank repeats the call with the code
        // the user typed.
        assertEquals("######", sms.smsCode);
        assertEquals("the phone", "13800000000", sms.bankCode);
        assertEquals("the bank", "工商银行", sms.province);
        assertEquals("the opening's id from the history", 12, sms.bankType);
        // set_user_bank uses the same verifyBankCard function, so lastCall now returns this second
        // request.
        call(open, "set_user_bank", new JSONObject().put("phone_yzm", "246810"), "b2");
        assertEquals("246810", lastCall("verifyBankCard").get("req", new VerifyBankCardRequest()).smsCode);

        // The password goes out as its digest; the account it gives is opened at the exchange.
        assertTrue(call(open, "set_password", new JSONObject().put("", "pw123"), "p1")
                .endsWith("(\"p1\",0,{\"message\":\"\",\"account\":\"80001234\"},false);"));
        // The password is passed under an empty key, and the value Md5Utils.md5Hex gives for it
        // travels in channel.
        assertEquals(Md5Utils.md5Hex("pw123"), lastCall("setPwd").get("req", new StockQuoteRequest()).channel);
        assertEquals("80001234", lastCall("openExchBal").get("req", new SessionInfo()).code);
        // Broadcasts are recorded in order: index 0 carries the account number, and index 1 is
        // sent when the flow closes.
        Intent sent = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals("com.velrodor.bussiness.gold.account.action.send_account", sent.getAction());
        assertEquals("80001234", sent.getStringExtra("up_gold_account"));

        // Done: the flow closes with the account, and the entry screen after it.
        UPWebView w = (UPWebView) open.findViewById(R.id.webView);
        // wtlogin needs no callback, and the flow finishes within the prompt handling, so no wait
        // is needed.
        shadowOf(w).getWebChromeClient().onJsPrompt(w, "", "", "up://" + new JSONArray().put("UPGoldOpenAccount.wtlogin").put("{}"),
                new JsPromptResult(r -> { }));
        assertTrue(open.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(open).getResultCode());
        assertEquals("com.velrodor.bussiness.gold.account.action.open_success", shadowOf(app).getBroadcastIntents().get(1).getAction());
        // Robolectric does not pass results between activities, so the flow's RESULT_OK is
        // delivered to the entry screen by hand.
        shadowOf(main).receiveResult(flow.intent, Activity.RESULT_OK, null);
        assertTrue(main.isFinishing());
    }

    /** The app's package manager with the camera permission not (yet) granted. */
    @Implements(value = ApplicationPackageManager.class, isInAndroidSdk = false)
    public static class CameraNotGranted extends ShadowApplicationPackageManager {
        @Implementation
        @Override
        protected int checkPermission(String permName, String pkgName) {
            // Only CAMERA is denied; every other permission gets the default answer.
            return Manifest.permission.CAMERA.equals(permName) ? PackageManager.PERMISSION_DENIED : super.checkPermission(permName, pkgName);
        }
    }

    @Test
    @Config(shadows = CameraNotGranted.class)
    public void pickingTheCameraWithoutItsPermissionAsksForItAndOpensNoCamera() throws Exception {
        Activity open = openFlow();
        UPWebView web = (UPWebView) open.findViewById(R.id.webView);
        // The camera action answers with a choice sheet rather than an immediate callback.
        shadowOf(web).getWebChromeClient().onJsPrompt(web, "", "", "up://" + new JSONArray().put("UPGoldOpenAccount.camera")
                .put(new JSONObject().put("type", "0").put("callbackId", "c1").toString()), new JsPromptResult(r -> { }));
        // Idling lets the sheet dialog show before its views are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup sheet = (ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(android.R.id.content);
        ((ViewGroup) sheet.getChildAt(0)).getChildAt(0).performClick();
        // Choosing the first row of the sheet triggers the permission request instead of the
        // camera page.
        assertEquals(Manifest.permission.CAMERA, shadowOf(open).getLastRequestedPermission().requestedPermissions[0]);
        // Drains every activity started for a result; any that is not the permission request would
        // mean the camera page was opened.
        for (ShadowActivity.IntentForResult started; (started = shadowOf(open).getNextStartedActivityForResult()) != null; ) {
            assertEquals("only the permission request, no camera page", "android.content.pm.action.REQUEST_PERMISSIONS", started.intent.getAction());
        }
    }

    @Test
    public void aNewUserSendsTheIdCardPhotosAndHasTheIdChecked() throws Exception {
        // In the exchange's clearing hours the opening is refused with a notice.
        localHourIs(16);
        UPGoldAccountMainActivity closed = Robolectric.buildActivity(UPGoldAccountMainActivity.class).setup().get();
        closed.findViewById(R.id.btn_open).performClick();
        assertNull(shadowOf(closed).getNextStartedActivity());
        Dialog notice = ShadowDialog.getLatestDialog();
        // Only the start of the notice is checked, the part naming the 16:00 to 18:00 window.
        assertTrue(((TextView) notice.findViewById(R.id.up_gold_dialog_message)).getText().toString().startsWith("交易日的16:00~18:00"));
        notice.findViewById(R.id.up_gold_dialog_button).performClick();
        assertFalse(notice.isShowing());
        // Back to 10 so that the rest of the test can open the flow.
        localHourIs(10);

        ApplyIdResponse apply = new ApplyIdResponse();
        apply.applyId = "apply-9";
        taf.put("getApplyId", "rsp", apply);
        taf.put("verifyAccount", "rsp", new VerifyAccountResponse());
        // The upload path is built from the host of ServerUrls.getServerUrl, so the Backend
        // answers the host the app is set up with. The reply lists two cards: the first with the
        // ID number and name, the second with a validity date.
        backend.put("/" + Uri.parse(com.velrodor.sdk.b.a.config.ServerUrls.getServerUrl(app)).getHost() + "/newupload",
                "{\"ret\":\"0\",\"card\":[{\"errcode\":\"0\",\"card_id\":\"110101199001011234\",\"card_name\":\"张三\",\"card_path\":\"f.jpg\"},"
                        + "{\"errcode\":\"0\",\"valid_date\":\"2030.01.01\",\"card_path\":\"b.jpg\"}]}");

        final Activity open = openFlow();
        // No user from the host: a new opening at step 1, without asking the server.
        assertTrue(call(open, "historyAccountInfo", new JSONObject(), "h1").endsWith("(\"h1\",0,{\"step\":1,\"first\":true},false);"));
        // An empty call list proves that the history was not asked for without a user.
        assertTrue(taf.calls().isEmpty());

        // The front from the camera page.
        UPWebView web = (UPWebView) open.findViewById(R.id.webView);
        shadowOf(web).getWebChromeClient().onJsPrompt(web, "", "", "up://" + new JSONArray().put("UPGoldOpenAccount.camera")
                .put(new JSONObject().put("type", "0").put("callbackId", "c1").toString()), new JsPromptResult(r -> { }));
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup sheet = (ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(android.R.id.content);
        ViewGroup rows = (ViewGroup) sheet.getChildAt(0);
        // Row 0 of the sheet is the camera option and row 1 the album, as the back photo uses
        // below.
        assertEquals("拍照", ((TextView) rows.getChildAt(0)).getText().toString());
        rows.getChildAt(0).performClick();
        ShadowActivity.IntentForResult shot = shadowOf(open).getNextStartedActivityForResult();
        // The camera page receives the photo type as mType.
        assertEquals(0, shot.intent.getIntExtra("mType", -1));
        UPGoldCameraActivity camera = Robolectric.buildActivity(UPGoldCameraActivity.class, shot.intent).setup().get();
        assertEquals(app.getString(R.string.up_gold_camera_text1), ((TextView) camera.findViewById(R.id.details)).getText().toString());
        // The clock is advanced so the camera opens before the shutter is pressed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        camera.findViewById(R.id.btn_shutter).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("拍照完成，请上传", ((TextView) camera.findViewById(R.id.bot_details)).getText().toString());
        camera.findViewById(R.id.btn_ok).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        // The camera's result Intent is handed to the flow by hand, and the flow then answers c1
        // with the type and the image.
        shadowOf(open).receiveResult(shot.intent, Activity.RESULT_OK, shadowOf(camera).getResultIntent());
        waitUntil(() -> loaded(open).contains("(\"c1\",0,{\"type\":\"0\",\"image\":"));

        // The back from the album.
        shadowOf(web).getWebChromeClient().onJsPrompt(web, "", "", "up://" + new JSONArray().put("UPGoldOpenAccount.camera")
                .put(new JSONObject().put("type", "1").put("callbackId", "c2").toString()), new JsPromptResult(r -> { }));
        shadowOf(Looper.getMainLooper()).idle();
        sheet = (ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(android.R.id.content);
        ((ViewGroup) sheet.getChildAt(0)).getChildAt(1).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(open).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals(3, pick.requestCode);
        File back = File.createTempFile("id_back", ".jpg");
        // A small JPEG is written to a temp file and returned as a file Uri, as an album pick
        // would return it.
        Bitmap picture = Bitmap.createBitmap(640, 400, Bitmap.Config.RGB_565);
        FileOutputStream out = new FileOutputStream(back);
        picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        shadowOf(open).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(back)));

        // Both sides are uploaded; the recognised name and number go to the page.
        waitUntil(() -> loaded(open).startsWith("javascript:ret_appuserinfo(\"0\","));
        // Once both sides are in, the result arrives through a ret_appuserinfo call rather than a
        // UPHybrid callback, and it carries the recognised name and number.
        assertTrue(loaded(open), loaded(open).contains("\"uname\":\"张三\"") && loaded(open).contains("110101199001011234"));
        assertIdNumberNotLogged();
        Backend.Request upload = first(backend, "/newupload");
        // A single upload request carries both photos.
        assertEquals(2, upload.uploads.size());
        assertTrue("the upload is filed under an opening id", lastCall("getApplyId") != null);

        // The page confirms the recognised ID; the same number needs no correction.
        assertTrue(call(open, "updata_sfz", new JSONObject().put("username", "张三").put("", "110101199001011234"), "v1")
                .endsWith("(\"v1\",0,{\"message\":\"\"},false);"));
        // current_step_info for step 1 returns the confirmed name and number together with entries
        // for both images.
        String step = call(open, "current_step_info", new JSONObject().put("step", 1), "s1");
        assertTrue(step, step.contains("\"cert_id\":\"110101199001011234\"") && step.contains("\"cert_name\":\"张三\"")
                && step.contains("\"id_image_0\":") && step.contains("\"id_image_1\":"));

        // The help page opens in the web dialog.
        open.findViewById(R.id.right_text).performClick();
        // right_text opens the help as a separate activity, which is built here from the Intent.
        Intent help = shadowOf(open).getNextStartedActivity();
        assertEquals(UPGoldWebDialogActivity.class.getName(), help.getComponent().getClassName());
        UPGoldWebDialogActivity page = Robolectric.buildActivity(UPGoldWebDialogActivity.class, help).setup().get();
        page.findViewById(R.id.dialog_button_ok).performClick();
        assertTrue(page.isFinishing());
    }
}
