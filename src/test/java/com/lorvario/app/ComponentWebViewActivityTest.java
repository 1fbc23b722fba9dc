/*
 * Opens ComponentWebViewActivity the way it is started, by class name with a params JSON naming
 * component 12. It checks that the activity loads the component's address from getWebComponentsUrl
 * and the product list from findJhjrList. The open helper keeps advancing the main looper until
 * the WebView has a URL and the product request was sent, then idles once more so the product
 * reply reaches the adapter. Row clicks are checked by type: type 0 starts
 * FinancialDetailActivity, and type 1 starts CommonWebViewActivity with the product's webUrl.
 */
package com.lorvario.app;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvario.MainApplication;
import com.lorvario.R;
import com.lorvario.app.licai.FinancialDetailActivity;
import com.lorvario.http.model.User;
import com.lorvario.web.CommonWebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import backend.Backend;

import static com.lorvario.Requests.count;
import static com.lorvario.Requests.first;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The old web-component container, started by class name with the "params" JSON that OneAppActivity passes. */
@RunWith(RobolectricTestRunner.class)
public class ComponentWebViewActivityTest {
    private static final String PATH = "/user.service.example/tjruser/myComponents.do";
    private static final String LICAI = "/licai.service.example/tjrwebunit/financialJson.do";
    private Backend backend;

    @Before
    public void setUp() {
        backend = Backend.start();
        System.setProperty("lorvario.backend", backend.baseUrl());
        // The user is built with setUserId rather than the two-argument constructor; only the id
        // 42 matters here.
        User user = new User();
        user.setUserId(42L);
        ((MainApplication) RuntimeEnvironment.getApplication()).setCurrentUser(user);
    }

    @After
    public void tearDown() {
        System.clearProperty("lorvario.backend");
        backend.stop();
    }

    private ComponentWebViewActivity open() throws Exception {
        // The componentId inside the params JSON is 12, and both requests then carry it.
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), "com.lorvario.app.ComponentWebViewActivity")
                .putExtra("params", "{\"componentId\":12}");
        ComponentWebViewActivity a = Robolectric.buildActivity(ComponentWebViewActivity.class, intent).setup().get();
        WebView web = (WebView) a.findViewById(R.id.wv);
        // Both conditions are needed, since the URL can load before the product request is sent.
        // Each pass moves the looper clock 600 ms so delayed posts run, for at most 50 passes.
        for (int i = 0; i < 50 && (shadowOf(web).getLastLoadedUrl() == null || count(backend, "findJhjrList") == 0); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        }
        // A request is counted when sent; this idle runs the reply handling that is posted
        // afterwards.
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    @Test
    public void loadsThePageOfTheComponentAndItsProducts() throws Exception {
        backend.put(PATH, "getWebComponentsUrl", "{\"success\":true,\"resultUrl\":\"https://component.example/12\"}");
        backend.put(LICAI, "findJhjrList", "{\"success\":true,\"data\":["
                + "{\"code\":\"J01\",\"proName\":\"稳赢30天\",\"profit\":\"5.2\",\"term\":\"30\",\"type\":0},"
                + "{\"code\":\"J02\",\"proName\":\"活期宝\",\"profit\":\"3.1\",\"term\":\"1\",\"type\":1,\"webUrl\":\"https://licai.example/hqb\"}]}");
        ComponentWebViewActivity a = open();
        assertEquals("12", first(backend, "getWebComponentsUrl").params.get("componentId"));
        assertEquals("https://component.example/12", shadowOf((WebView) a.findViewById(R.id.wv)).getLastLoadedUrl());

        ListView products = (ListView) a.findViewById(R.id.lvLicai);
        assertEquals(View.VISIBLE, products.getVisibility());
        // The product list is requested with the component id as its code.
        assertEquals("12", first(backend, "findJhjrList").params.get("code"));
        View row = a.adapter.getView(0, null, products);
        assertEquals("稳赢30天", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
        // text2 joins the profit with % and the term with 天, with two spaces between them.
        assertEquals("5.2%  30天", ((TextView) row.findViewById(android.R.id.text2)).getText().toString());

        // A type 0 product opens its detail screen, a type 1 product its web page.
        products.performItemClick(row, 0, 0);
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(FinancialDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("J01", detail.getStringExtra("code"));
        assertEquals("稳赢30天", detail.getStringExtra("title"));
        // The same row view is passed, but position 1 picks the second product, type 1, which
        // opens its webUrl through the urls extra.
        products.performItemClick(row, 1, 1);
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://licai.example/hqb", web.getStringExtra("urls"));
    }

    @Test
    public void withoutProductsOnlyThePageShows() throws Exception {
        backend.put(PATH, "getWebComponentsUrl", "{\"success\":true,\"resultUrl\":\"https://component.example/12\"}");
        // A reply with success false leaves the product list hidden.
        backend.put(LICAI, "findJhjrList", "{\"success\":false,\"msg\":\"无产品\"}");
        ComponentWebViewActivity a = open();
        assertEquals(View.GONE, a.findViewById(R.id.lvLicai).getVisibility());
    }
}
