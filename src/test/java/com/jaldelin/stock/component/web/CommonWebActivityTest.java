/*
 * Robolectric tests that open CommonWebActivity through WebManager.showWebActivity, take the
 * intent it started on the application, and build the activity from that intent. Each open first
 * inits WebManager with app id 1004, which is why the loaded URL gains appId=1004. The tests cover
 * the loaded URL and title, the client's link handling, the back button, and the path from the
 * page bridge to the host callback.
 */
package com.jaldelin.stock.component.web;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The common web page, opened as WebManager.showWebActivity opens it. */
@RunWith(RobolectricTestRunner.class)
public class CommonWebActivityTest {

    private CommonWebActivity open(String url) {
        Application app = RuntimeEnvironment.getApplication();
        // WebManager.getInstance() is shared by every test, so init runs again with each test's
        // new application before the page is shown.
        WebManager.getInstance().init(app, 1004, "0");
        WebManager.showWebActivity(app, url);
        // showWebActivity is given the application, so the started intent is read from the
        // application's shadow rather than an activity's.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(CommonWebActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(CommonWebActivity.class, intent).setup().get();
    }

    @Test
    public void loadsThePageWithTheAppIdAndTakesItsTitle() {
        CommonWebActivity a = open("https://h5.webapp.example/news.html?id=3");
        DtWebView web = (DtWebView) a.findViewById(R.id.common_webview);
        ShadowWebView shadow = shadowOf(web);
        // The address already has a query, so appId joins it as a second parameter after id=3.
        assertEquals("https://h5.webapp.example/news.html?id=3&appId=1004", shadow.getLastLoadedUrl());
        // Robolectric's WebView loads nothing, so the finish callback is fired by hand; the title
        // check then compares with whatever getTitle returns.
        shadow.getWebViewClient().onPageFinished(web, shadow.getLastLoadedUrl());
        assertEquals(web.getTitle(), ((TextView) a.findViewById(R.id.actionbar_title)).getText().toString());

        // A tel: link goes to the system; a web link loads in the page.
        Application app = RuntimeEnvironment.getApplication();
        // true means the client handled the link itself; for tel: that means starting an intent
        // whose data is the link.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, "tel:10086"));
        assertEquals("tel:10086", shadowOf(app).getNextStartedActivity().getDataString());
        // A web link returns true as well, yet the page loads it itself, which is why the last
        // loaded URL changes.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, "https://h5.webapp.example/b.html"));
        assertEquals("https://h5.webapp.example/b.html", shadow.getLastLoadedUrl());

        // Back walks the page history before closing.
        shadow.setCanGoBack(true);
        // While canGoBack is true, a back click calls goBack once and leaves the activity open;
        // once it is false, the same click finishes the activity.
        a.findViewById(R.id.actionbar_back_button).performClick();
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(a.isFinishing());
        shadow.setCanGoBack(false);
        a.findViewById(R.id.actionbar_back_button).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void pageBridgeOpensAStockThroughTheHostCallback() {
        final List<String> opened = new ArrayList<String>();
        CommonWebActivity a = open("https://h5.webapp.example/stockPortrait.html");
        WebManager.getInstance().setCallback(new WebCallback() {
            @Override
            public void openStockDetail(String market, String stockCode) {
                opened.add(market + "/" + stockCode);
            }
        });
        DtWebView web = (DtWebView) a.findViewById(R.id.common_webview);
        WebUrlHelper.Bridge bridge = (WebUrlHelper.Bridge) shadowOf(web).getJavascriptInterface("dtBridge");
        // The bridge is taken as registered under "dtBridge" and called directly, as page script
        // would; idling the main looper lets any work the call posted run before the list is
        // checked.
        bridge.openStockDetail("05", "0105000001");
        ShadowLooper.idleMainLooper();
        assertEquals("[05/0105000001]", opened.toString());
        WebManager.getInstance().setCallback(null);
        // With the callback cleared, the same call neither adds an entry nor throws, so the list
        // stays at one entry.
        bridge.openStockDetail("05", "0105000001");
        ShadowLooper.idleMainLooper();
        assertEquals(1, opened.size());
    }

    @Test
    public void withoutAnAddressThePageStaysBlank() {
        // open("") still starts the activity; the check is that an empty address never reaches
        // loadUrl, not even with appId added.
        CommonWebActivity a = open("");
        assertNull(shadowOf((DtWebView) a.findViewById(R.id.common_webview)).getLastLoadedUrl());
        assertEquals("", ((TextView) a.findViewById(R.id.actionbar_title)).getText().toString());
    }
}
