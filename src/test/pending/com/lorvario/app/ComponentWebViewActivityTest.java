package com.lorvario.app;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.lorvario.MainApplication;
import com.lorvario.R;
import com.lorvario.http.model.User;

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

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The old web-component container, started by class name with the "params" JSON that OneAppActivity passes. */
@RunWith(RobolectricTestRunner.class)
public class ComponentWebViewActivityTest {
    private static final String PATH = "/user.service.example/tjruser/myComponents.do";
    private Backend backend;

    @Before
    public void setUp() {
        backend = Backend.start();
        System.setProperty("lorvario.backend", backend.baseUrl());
        User user = new User();
        user.setUserId(42L);
        ((MainApplication) RuntimeEnvironment.getApplication()).setCurrentUser(user);
    }

    @After
    public void tearDown() {
        System.clearProperty("lorvario.backend");
        backend.stop();
    }

    @Test
    public void loadsThePageOfTheComponent() throws Exception {
        backend.put(PATH, "getWebComponentsUrl", "{\"success\":true,\"resultUrl\":\"https://component.example/12\"}");
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), "com.lorvario.app.ComponentWebViewActivity")
                .putExtra("params", "{\"componentId\":12}");
        ComponentWebViewActivity a = Robolectric.buildActivity(ComponentWebViewActivity.class, intent).setup().get();
        WebView web = (WebView) a.findViewById(R.id.wv);
        for (int i = 0; i < 50 && shadowOf(web).getLastLoadedUrl() == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        }
        assertEquals("12", backend.requests().get(0).params.get("componentId"));
        assertEquals("https://component.example/12", shadowOf(web).getLastLoadedUrl());
    }
}
