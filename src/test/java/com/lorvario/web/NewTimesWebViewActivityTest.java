/*
 * Runs Robolectric tests on the broker's web page screen by driving its WebViewClient and
 * WebChromeClient callbacks by hand. The address that starts loading decides the login state
 * stored in TradePrefs: 0 on the login page and 1 on the account page. Page progress drives a
 * progress bar that is hidden at 100. The account page's first finish loads the capital page, and
 * later finishes load a javascript: URL instead. tel: links are handed to a VIEW intent, and an
 * empty address finishes the screen.
 */
package com.lorvario.web;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.lorvario.R;
import com.lorvario.trade.support.TradePrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The broker's web pages, opened as the trade page opens them (its account's trade address under "urls"):
 * the page tells whether the user is logged in at the broker, and the account page fetches the capital page.
 */
@RunWith(RobolectricTestRunner.class)
public class NewTimesWebViewActivityTest {
    private static final String CAPITAL = "https://h5.broker.example/webapp/account/common/capital";

    private static NewTimesWebViewActivity open(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewTimesWebViewActivity.class);
        intent.putExtra("urls", url);
        return Robolectric.buildActivity(NewTimesWebViewActivity.class, intent).setup().get();
    }

    @Test
    public void followsTheBrokersLoginAndAccountPages() {
        NewTimesWebViewActivity a = open("https://h5.broker.example/webapp/login");
        WebView web = (WebView) a.findViewById(R.id.webView);
        ShadowWebView shadow = shadowOf(web);
        assertEquals("https://h5.broker.example/webapp/login", shadow.getLastLoadedUrl());

        shadow.getWebViewClient().onPageStarted(web, "https://h5.broker.example/webapp/login", null);
        // Starting the login page flags it and stores the logged-out state, 0.
        assertTrue(a.loginPage);
        assertEquals(0, TradePrefs.getLoginState(a));
        shadow.getWebChromeClient().onProgressChanged(web, 40);
        assertEquals(View.VISIBLE, a.progressBar.getVisibility());
        assertEquals(40, a.progressBar.getProgress());
        shadow.getWebChromeClient().onProgressChanged(web, 100);
        // The bar shows the page's progress and is hidden once it reaches 100.
        assertEquals(View.GONE, a.progressBar.getVisibility());

        // Logged in: the account page, whose end fetches the capital page once.
        shadow.getWebViewClient().onPageStarted(web, "https://h5.broker.example/webapp/account-about", null);
        // Reaching the account page is taken as logged in, so the stored state becomes 1.
        assertEquals(1, TradePrefs.getLoginState(a));
        shadow.getWebViewClient().onPageFinished(web, "https://h5.broker.example/webapp/account-about");
        // The first finish of the account page loads the capital page.
        assertEquals(CAPITAL, shadow.getLastLoadedUrl());
        shadow.getWebViewClient().onPageFinished(web, "https://h5.broker.example/webapp/account-about");
        // A second finish loads script rather than the capital page again.
        assertTrue(shadow.getLastLoadedUrl().startsWith("javascript:"));
    }

    @Test
    public void phoneLinksGoToTheDialerAndNoAddressCloses() {
        NewTimesWebViewActivity a = open("https://h5.broker.example/webapp/login");
        WebView web = (WebView) a.findViewById(R.id.webView);
        // Returning true means the WebView does not load the tel: link itself; a VIEW intent
        // carrying the same URI is started instead.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:95538"));
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, dial.getAction());
        assertEquals("tel:95538", dial.getDataString());

        NewTimesWebViewActivity none = open("");
        assertTrue(none.isFinishing());
        // Checked with showedToast, which looks through every toast shown during the test rather
        // than only the latest.
        assertTrue(ShadowToast.showedToast(a.getString(R.string.web_no_url)));
    }
}
