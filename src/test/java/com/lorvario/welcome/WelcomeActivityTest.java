/*
 * Launches the entry activity as the launcher does, against a local HTTP backend, and checks its
 * routes. With nothing saved, or with a saved account whose mbEncry is empty, it opens the
 * introduction. With a full account it shows the splash, posts getBootPage with the user id,
 * stores the returned advert link and logo in AppPrefs, and after the splash delay starts the home
 * screen. setUp points the app at the backend through the lorvario.backend system property, and
 * tearDown clears that property before stopping the server.
 */
package com.lorvario.welcome;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.lorvario.R;
import com.lorvario.http.util.UserPreferences;
import com.lorvario.util.config.AppPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import backend.Backend;

import static com.lorvario.Requests.count;
import static com.lorvario.Requests.first;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start: WelcomeActivity opened as the launcher opens it. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {
    private Backend backend;

    @Before
    public void setUp() {
        backend = Backend.start();
        System.setProperty("lorvario.backend", backend.baseUrl());
    }

    @After
    public void tearDown() {
        System.clearProperty("lorvario.backend");
        backend.stop();
    }

    /**
     * The same MAIN and LAUNCHER intent the home screen sends, so the activity is started exactly
     * as it is on first launch.
     */
    private WelcomeActivity launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), WelcomeActivity.class);
        ActivityController<WelcomeActivity> c = Robolectric.buildActivity(WelcomeActivity.class, intent);
        return c.setup().get();
    }

    /**
     * commit writes synchronously, so the account is in place before launch; only mbEncry varies
     * between tests, and userId 42 is what the advert request must carry.
     */
    private void saveAccount(String mbEncry) {
        SharedPreferences sp = UserPreferences.getLocalPreferences(RuntimeEnvironment.getApplication());
        sp.edit().putString("userAccount", "13800000000").putString("password", "pw")
                .putString("mbEncry", mbEncry).putString("userId", "42").commit();
    }

    @Test
    public void firstRunOpensIntroduction() {
        // Robolectric gives each test empty preferences, so this is the case with no saved
        // account.
        WelcomeActivity a = launch();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(WelcomeIntroductionActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void accountWithoutLoginPlatformOpensIntroduction() {
        saveAccount("");
        WelcomeActivity a = launch();
        assertEquals(WelcomeIntroductionActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void savedAccountShowsSplashFetchesAdvertThenGoesHome() throws Exception {
        // The boot page is a JSON object carried as a string inside the JSON answer, hence the
        // doubled escaping; the inner object holds logo and url.
        backend.put("/sign.service.example/tjrsign/getPhoneSMS.do", "getBootPage",
                "{\"success\":true,\"bootPage\":\"{\\\"logo\\\":\\\"http://img.example/ad.png\\\",\\\"url\\\":\\\"http://ad.example/x\\\"}\"}");
        saveAccount("phone");
        WelcomeActivity a = launch();
        // A visible tvJump marks the splash branch before any network answer has arrived.
        assertEquals(View.VISIBLE, a.findViewById(R.id.tvJump).getVisibility());
        // The request goes out off the main thread, so the backend is polled for up to about five
        // seconds.
        for (int i = 0; i < 50 && count(backend, "getBootPage") == 0; i++) Thread.sleep(100);
        assertEquals("42", first(backend, "getBootPage").params.get("userId"));
        // Saving the answer is a later step than sending the request, so the stored link is polled
        // separately until it is non-empty.
        for (int i = 0; i < 50 && AppPrefs.getStringValue(a, "tjradvetUrl").isEmpty(); i++) Thread.sleep(100);
        assertEquals("http://ad.example/x", AppPrefs.getStringValue(a, "tjradvetUrl"));
        assertEquals("http://img.example/ad.png", AppPrefs.getStringValue(a, "tjradvetLogo"));

        // Moves the main looper's clock forward four seconds, so a splash delay of up to that
        // length runs without real waiting.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals("com.lorvario.home.HomeActivity", next.getComponent().getClassName());
        assertTrue(a.isFinishing());
    }
}
