/*
 * Reaches ComponentWebViewV1Activity the way a user does. OneAppActivity gets a Components extra
 * for component 12 and loads its detail from the viewDetailAndroid answer set in setUp, and its
 * open button starts the page. The page asks getWebComponentsUrl for its address with the
 * component and user ids. The tests check the loaded URL, the close button, the refusal path and
 * the WeChat share. A share is expected to carry the last loaded URL and the last description
 * handed to the page's handler interface, so the order of loads and getContent calls decides what
 * is shared.
 */
package com.lorvario.app;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.lorvario.MainApplication;
import com.lorvario.R;
import com.lorvario.http.model.User;
import com.lorvario.app.entity.Components;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import backend.Backend;

import static com.lorvario.Requests.first;
import static com.lorvario.app.ComponentMarketTest.COMPONENTS;
import static com.lorvario.app.ComponentMarketTest.MY;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The new web-component page, opened by a web component's "open" button on its market page. */
@RunWith(RobolectricTestRunner.class)
public class ComponentWebViewV1ActivityTest {
    private Backend backend;

    @Before
    public void setUp() {
        backend = Backend.start();
        System.setProperty("lorvario.backend", backend.baseUrl());
        ((MainApplication) RuntimeEnvironment.getApplication()).setCurrentUser(new User(42L, "me"));
        // Every test opens through the market page, so its detail answer is set here;
        // isAddorUpdate 1 is the case where the button reads as an open button.
        backend.put(COMPONENTS, "viewDetailAndroid", "{\"components\":{\"componentId\":12,\"componentName\":\"牛股日历\",\"detailIntroduction\":\"每日日历\","
                + "\"isAddorUpdate\":1,\"pkg\":\"com.lorvario\",\"cls\":\"com.lorvario.app.ComponentWebViewV1Activity\"}}");
    }

    @After
    public void tearDown() {
        System.clearProperty("lorvario.backend");
        backend.stop();
    }

    /**
     * Same polling as ComponentMarketTest.waitFor, except that each pass also moves the looper
     * clock 600 ms.
     */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 50 && !done.call(); i++) {
            Thread.sleep(100);
            // The page is loaded half a second after its address comes.
            ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        }
        assertTrue(done.call());
    }

    /**
     * Builds the Components the market would pass; packageName and className name this activity,
     * so opening starts it inside the app.
     */
    private ComponentWebViewV1Activity openFromMarket() throws Exception {
        Components component = new Components();
        component.componentId = 12L;
        component.packageName = "com.lorvario";
        component.className = ComponentWebViewV1Activity.class.getName();
        component.isAddOrUpdate = 1;
        final OneAppActivity page = Robolectric.buildActivity(OneAppActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OneAppActivity.class).putExtra("components_info", component)).setup().get();
        final TextView open = (TextView) page.findViewById(R.id.tvInstall);
        // The name appearing shows the detail reply was applied, and the button must then read 打开
        // rather than the add label.
        waitFor(() -> "牛股日历".equals(((TextView) page.findViewById(R.id.tvName)).getText().toString()));
        assertEquals("打开", open.getText().toString());
        open.performClick();
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(ComponentWebViewV1Activity.class.getName(), intent.getComponent().getClassName());
        // Built from the very intent OneAppActivity started, so it sees the same extras.
        return Robolectric.buildActivity(ComponentWebViewV1Activity.class, intent).setup().get();
    }

    @Test
    public void showsThePageTheServerGivesForTheComponent() throws Exception {
        backend.put(MY, "getWebComponentsUrl", "{\"success\":true,\"resultUrl\":\"https://component.example/12\"}");
        ComponentWebViewV1Activity a = openFromMarket();
        final WebView web = (WebView) a.findViewById(R.id.wv);
        waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        assertEquals("https://component.example/12", shadowOf(web).getLastLoadedUrl());
        assertEquals("12", first(backend, "getWebComponentsUrl").params.get("componentId"));
        // User 42 from setUp is sent along with the component id.
        assertEquals("42", first(backend, "getWebComponentsUrl").params.get("userId"));

        // The title bar's close button leaves the page.
        a.getSupportActionBar().getCustomView().findViewById(R.id.ibColse).performClick();
        // Polled until the activity is finishing after the close click.
        waitFor(a::isFinishing);
    }

    @Test
    public void aRefusedComponentShowsTheServersWordAndCannotBeShared() throws Exception {
        // A reply with no success flag and only a msg counts as refused, and the msg is expected
        // as a toast.
        backend.put(MY, "getWebComponentsUrl", "{\"msg\":\"组件已下线\"}");
        ComponentWebViewV1Activity a = openFromMarket();
        waitFor(() -> "组件已下线".equals(ShadowToast.getTextOfLatestToast()));
        // Runs anything still queued, so the absence of a loaded URL is checked after the reply is
        // fully handled.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf((WebView) a.findViewById(R.id.wv)).getLastLoadedUrl());
        shadowOf(a).clickMenuItem(R.id.action_share_wechat);
        // With no loaded address, the share item answers with this toast.
        assertEquals("没有获取到网页地址，请重新进入页面", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aShareAfterFollowingALinkCarriesThatPagesDescription() throws Exception {
        backend.put(MY, "getWebComponentsUrl", "{\"success\":true,\"resultUrl\":\"https://component.example/12\"}");
        ComponentWebViewV1Activity a = openFromMarket();
        final WebView web = (WebView) a.findViewById(R.id.wv);
        waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        // Each page's script hands its Description to the page's handler (no script runs here).
        ComponentWebViewV1Activity.WebViewContent handler = (ComponentWebViewV1Activity.WebViewContent) shadowOf(web).getJavascriptInterface("handler");
        handler.getContent("每日日历");
        // A second page is followed by its own description, and the share must use this newer
        // pair.
        web.loadUrl("https://component.example/12/next");
        handler.getContent("明日日历");
        shadowOf(a).clickMenuItem(R.id.action_share_wechat);
        // The last request recorded in WXAPIFactory.requests is the one this share made.
        SendMessageToWX.Req shared = (SendMessageToWX.Req) WXAPIFactory.requests.get(WXAPIFactory.requests.size() - 1);
        assertEquals("https://component.example/12/next", ((WXWebpageObject) shared.message.mediaObject).webpageUrl);
        assertEquals("明日日历", shared.message.description);
    }
}
