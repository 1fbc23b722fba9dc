/*
 * Runs Robolectric tests on the shared web page screen, opened with a "urls" extra and, in most
 * cases, a "title" extra. The caller's title stays on the action bar even when the page reports
 * its own title. Without a caller's title, the page's title is shown. An empty address shows a
 * toast and finishes the screen before any WebView exists.
 */
package com.lorvario.web;

import android.content.Intent;
import android.webkit.WebView;

import com.lorvario.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's web page, opened as its callers open it: "urls" and mostly "title". */
@RunWith(RobolectricTestRunner.class)
public class CommonWebViewActivityTest {

    static Intent page(String url, String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonWebViewActivity.class);
        intent.putExtra("urls", url);
        // A null title leaves the extra out entirely rather than setting it empty.
        if (title != null) {
            intent.putExtra("title", title);
        }
        return intent;
    }

    private static CommonWebViewActivity open(Intent intent) {
        return Robolectric.buildActivity(CommonWebViewActivity.class, intent).setup().get();
    }

    @Test
    public void loadsPageUnderCallersTitle() {
        CommonWebViewActivity a = open(page("https://m.lorvario.example/licai/agreement.html", "理财协议"));
        WebView web = (WebView) a.findViewById(R.id.webView);
        assertEquals("https://m.lorvario.example/licai/agreement.html", shadowOf(web).getLastLoadedUrl());
        assertEquals("理财协议", a.actionBar.getTitle());
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "Agreement");
        // The page's own title arrives after loading but does not replace the caller's title.
        assertEquals("理财协议", a.actionBar.getTitle());
        assertFalse(a.isFinishing());
    }

    @Test
    public void withoutTitleShowsThePagesOwn() {
        CommonWebViewActivity a = open(page("https://m.lorvario.example/mall/index.html", null));
        WebView web = (WebView) a.findViewById(R.id.webView);
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "淘金豆商城");
        assertEquals("淘金豆商城", a.actionBar.getTitle());
    }

    @Test
    public void withoutUrlSaysSoAndCloses() {
        CommonWebViewActivity a = open(page("", "理财协议"));
        // With no address the layout holding the WebView is never set, so the lookup returns null.
        assertNull(a.findViewById(R.id.webView));
        assertEquals(a.getString(R.string.web_no_url), ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }
}
