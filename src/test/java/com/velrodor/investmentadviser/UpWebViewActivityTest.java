package com.velrodor.investmentadviser;

import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.WebView;
import android.widget.TextView;

import com.tencent.mm.sdk.modelpay.PayResp;
import com.velrodor.android.uphybrid.UPWebView;
import com.velrodor.investmentadviser.data.ImageListData;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The adviser's web page, opened as UPInvestmentAdviserManager.start opens it, calling the app's plug-ins. */
@RunWith(RobolectricTestRunner.class)
public class UpWebViewActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private UpWebViewActivity open() {
        // These settings are static on the manager and are read when start runs, so they are set
        // first.
        UPInvestmentAdviserManager.setNewsType(UPInvestmentAdviser.TYPE_NEWS_PDJN);
        UPInvestmentAdviserManager.setUID("u100");
        UPInvestmentAdviserManager.setTitleTextColor(Color.RED);
        // A plain Activity serves as the host so the intent that start sends can be captured and
        // used to build the real activity.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UPInvestmentAdviserManager.start(host);
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(UpWebViewActivity.class, intent).setup().get();
    }

    private static UPWebView webView(View view) {
        // Depth-first search of the view tree; the first UPWebView found wins, and null means none
        // exists below view.
        if (view instanceof UPWebView) {
            return (UPWebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            UPWebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The page's script calls method (plugin.action) with params through prompt(); returns what the page got back. */
    private static String call(UpWebViewActivity a, String method, JSONObject params) {
        // One idle of the main looper runs what the call posted; unlike a wait, it does not check
        // that a reply arrived, so a call that answers nothing returns an older URL.
        WebView web = webView(a.getWindow().getDecorView());
        String request = "up://" + new JSONArray().put(method).put(params.toString());
        assertTrue(shadowOf(web).getWebChromeClient().onJsPrompt(web, "", "", request, new JsPromptResult(r -> { })));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(web).getLastLoadedUrl();
    }

    private static TextView titleView(UpWebViewActivity a) {
        // The title bar is taken as the first child of the web view's parent and the title as the
        // bar's second child, so a layout change there breaks this lookup.
        ViewGroup bar = (ViewGroup) ((ViewGroup) webView(a.getWindow().getDecorView()).getParent()).getChildAt(0);
        return (TextView) bar.getChildAt(1);
    }

    @Test
    public void pageCallsPluginsAndGetsTheirAnswers() throws Exception {
        UpWebViewActivity a = open();
        // The page URL carries the uid, the news type as type=1 and the app's package.
        assertEquals("https://advisor.example/article/?uid=u100&type=1&pkg=com.lorvario",
                shadowOf(webView(a.getWindow().getDecorView())).getLastLoadedUrl());
        assertEquals(Color.RED, titleView(a).getCurrentTextColor());

        assertEquals("javascript:UPHybrid.callback(\"c1\",0,{\"ret\":\"com.lorvario\"},false);",
                call(a, "App.getPackageID", new JSONObject().put("callbackId", "c1")));
        // The stored resultUrl is the page that a paid order later opens.
        assertEquals("javascript:UPHybrid.callback(\"c2\",0,{\"status\":1},false);", call(a, "UPUser.setUserInfo",
                new JSONObject().put("uid", "u100").put("channelId", "ch7").put("resultUrl", "https://advisor.example/paid")
                        .put("callbackId", "c2")));
        String user = call(a, "UPUser.getUserInfo", new JSONObject().put("callbackId", "c3"));
        assertTrue(user, user.contains("\"uid\":\"u100\"") && user.contains("\"channelId\":\"ch7\"") && user.contains("\"token\":"));
        // The XUA string starts its package part with PN=.
        assertTrue(call(a, "TAF.getXUA", new JSONObject().put("callbackId", "c4")).contains("PN=com.lorvario&VN="));

        call(a, "WebView.setTitle", new JSONObject().put("title", "精选组合"));
        assertEquals("精选组合", titleView(a).getText().toString());

        // imgList is one comma-separated string; it is split into two URLs and curIndex picks the
        // pager's page.
        call(a, "Navigation.showImage", new JSONObject().put("imgList", "http://img.example/1.jpg,http://img.example/2.jpg")
                .put("curIndex", 1));
        Intent images = shadowOf(a).getNextStartedActivity();
        ImageListData data = (ImageListData) images.getSerializableExtra("maximg");
        assertEquals(2, data.getImageUrls().length);
        ImagePagerActivity pager = Robolectric.buildActivity(ImagePagerActivity.class, images).setup().get();
        assertEquals(1, pager.viewPager.getCurrentItem());

        call(a, "WebView.open", new JSONObject().put("url", "https://advisor.example/detail/9"));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals("https://advisor.example/detail/9", next.getStringExtra("url"));
        // The new page receives both the URL and the current user.
        assertEquals("u100", next.getStringExtra("uid"));

        // A call of a plug-in the page does not have, and a toast without text, change nothing.
        String before = call(a, "Widget.showToast", new JSONObject().put("content", ""));
        assertEquals(before, call(a, "Nope.run", new JSONObject().put("callbackId", "c5")));
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void paidOrderOpensTheResultPageAndCancelledOrderOnlyTells() throws Exception {
        UpWebViewActivity a = open();
        // Without a callbackId, payment outcomes are shown as a toast or a page load, not sent as
        // replies.
        call(a, "UPUser.setUserInfo", new JSONObject().put("uid", "u100").put("channelId", "ch7")
                .put("resultUrl", "https://advisor.example/paid"));
        String before = call(a, "UPOrder.payOrder", new JSONObject().put("fee", "9.9").put("pay_channel", "WX")
                .put("order_no", "N1").put("prdt_desc", "组合"));
        shadowOf(Looper.getMainLooper()).idle();
        // The order ends as cancelled here: a toast says so, and the page gets nothing new.
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
        assertEquals(before, shadowOf(webView(a.getWindow().getDecorView())).getLastLoadedUrl());

        PayResp paid = new PayResp();
        // errCode 0 counts as paid, and e carries the order number that ends the result URL.
        paid.errCode = 0;
        paid.e = "N1";
        UPInvestmentAdviserManager.finishWeiXinPay(app, paid);
        shadowOf(Looper.getMainLooper()).idle();
        String result = shadowOf(webView(a.getWindow().getDecorView())).getLastLoadedUrl();
        // The result page is resultUrl with openid set to the user, then a sign, then the order
        // number.
        assertTrue(result, result.startsWith("https://advisor.example/paid?openid=u100&sign=") && result.endsWith("&order_no=N1"));
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void pickedDateReachesThePageLaterAndCancelSaysSo() throws Exception {
        UpWebViewActivity a = open();
        // The times are epoch milliseconds, with defaultDate between startDate and endDate.
        JSONObject range = new JSONObject().put("startDate", 1451606400000L).put("defaultDate", 1454284800000L)
                .put("endDate", 1456790400000L).put("callbackId", "d1");
        String before = call(a, "Widget.datePick", range);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String picked = shadowOf(webView(a.getWindow().getDecorView())).getLastLoadedUrl();
        // Confirming sends ret 0 and the chosen value to d1, replacing the earlier URL.
        assertTrue(picked, !picked.equals(before) && picked.startsWith("javascript:UPHybrid.callback(\"d1\",0,{\"ret\":0,\"value\":"));

        // put replaces callbackId in the same object, so the second picker shows the same range
        // and answers d2.
        call(a, "Widget.datePick", range.put("callbackId", "d2"));
        // Cancelling answers ret -1 without a value.
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:UPHybrid.callback(\"d2\",0,{\"ret\":-1},false);",
                shadowOf(webView(a.getWindow().getDecorView())).getLastLoadedUrl());
    }

    @Test
    public void startRefusesAMissingUserAndAWrongDate() {
        // With no UID set, start throws before starting anything.
        UPInvestmentAdviserManager.setNewsType(UPInvestmentAdviser.TYPE_NEWS_ALL);
        try {
            UPInvestmentAdviserManager.start(app);
            fail("started without a user");
        } catch (RuntimeException e) {
            assertEquals("UID is empty", e.getMessage());
        }
        UPInvestmentAdviserManager.setNewsType(UPInvestmentAdviser.TYPE_NEWS_ALL);
        UPInvestmentAdviserManager.setUID("u100");
        // Month 13 makes the query date fail its format check.
        UPInvestmentAdviserManager.setQueryDate("2016-13-01");
        try {
            UPInvestmentAdviserManager.start(app);
            fail("started with a wrong date");
        } catch (RuntimeException e) {
            assertEquals("日期格式不对", e.getMessage());
        } finally {
            // The query date is static, so it is cleared even if an assertion above fails.
            UPInvestmentAdviserManager.setQueryDate(null);
        }
        // Neither refused start reached the application.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
