/*
 * Robolectric tests that reach BiaogeActivity the way the app does, through
 * ShakeDetector.openBiaoge or through accelerometer readings fed to the shake detector, and then
 * drive the opened screen through its real views. Each test takes the intent the launching screen
 * started from its shadow and builds the activity from that intent. What the screen sends to its
 * web page is read back as the WebView shadow's last loaded URL.
 */
package com.jaldelin.stock.biaoge;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jaldelin.stock.component.web.DtWebView;
import com.lorvario.MainApplication;
import com.lorvario.R;
import com.lorvario.home.HomeAboutActivity;
import com.lorvario.http.model.User;
import com.lorvario.util.ShakeDetector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The assistant, opened as the stock chart's assistant button and a shake open it (ShakeDetector.openBiaoge). */
@RunWith(RobolectricTestRunner.class)
public class BiaogeActivityTest {

    @Test
    public void shakeOpensTheAssistantForTheStockAndSendsWhatIsTyped() {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        app.setCurrentUser(new User(42L, "me"));
        HomeAboutActivity screen = Robolectric.buildActivity(HomeAboutActivity.class).setup().get();
        // openBiaoge only starts an activity; nothing runs until the test takes the started intent
        // from the screen's shadow and builds it.
        ShakeDetector.openBiaoge(screen, "sh600000", "浦发银行");

        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(BiaogeActivity.class.getName(), intent.getComponent().getClassName());
        // The extra carries the code in converted form: "sh600000" is expected as "0100600000",
        // and the page URL below uses the same form.
        assertEquals("0100600000", intent.getStringExtra("secCode"));
        BiaogeActivity a = Robolectric.buildActivity(BiaogeActivity.class, intent).setup().get();
        // The shake set the web component up as the app's assistant (app id 1004).
        assertEquals("理财助手", ((TextView) a.findViewById(R.id.actionbar_title)).getText().toString());
        DtWebView page = (DtWebView) a.findViewById(R.id.wvBiaogeAnswer);
        // The page address holds the converted code, the name percent-encoded as UTF-8, and
        // dt_from=app, in that order.
        assertEquals(BiaogeFragment.PAGE + "?secCode=0100600000&secName=%E6%B5%A6%E5%8F%91%E9%93%B6%E8%A1%8C&dt_from=app",
                shadowOf(page).getLastLoadedUrl());

        // The first finished page shows how to ask.
        assertEquals(View.GONE, a.findViewById(R.id.tvBiaogeHint).getVisibility());
        // Robolectric's WebView loads nothing, so the finish callback is fired by hand; idling the
        // main looper then runs anything the callback posted before the hint is checked.
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, a.findViewById(R.id.tvBiaogeHint).getVisibility());

        // Typed text goes to the page; an empty field sends nothing.
        a.findViewById(R.id.btnBiaogeKeyboard).performClick();
        ((EditText) a.findViewById(R.id.etBiaogeText)).setText("浦发银行's price");
        a.findViewById(R.id.btnBiaogeSend).performClick();
        ShadowLooper.idleMainLooper();
        // The apostrophe typed in the text comes back backslash-escaped inside the single-quoted
        // argument, so it cannot close the JavaScript string early.
        assertEquals("javascript:sendText('浦发银行\\'s price')", shadowOf(page).getLastLoadedUrl());
        // A send leaves the voice label showing again.
        assertEquals(View.VISIBLE, a.findViewById(R.id.tvBiaogeVoice).getVisibility());
        a.findViewById(R.id.btnBiaogeKeyboard).performClick();
        a.findViewById(R.id.btnBiaogeSend).performClick();
        ShadowLooper.idleMainLooper();
        // The last loaded URL is the same as before, which shows that the send with the now-empty
        // field loaded nothing.
        assertEquals("javascript:sendText('浦发银行\\'s price')", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void aShakeOnTheAppsScreenOpensTheAssistant() throws Exception {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        app.setCurrentUser(new User(42L, "me"));
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // Robolectric's SensorManager lists no accelerometer until one is added, and the detector
        // needs one to register on.
        shadowOf(sensors).addSensor(accelerometer);
        // The app's own screen is on top as it resumes, so the detector listens.
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName(app, HomeAboutActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));
        HomeAboutActivity screen = Robolectric.buildActivity(HomeAboutActivity.class).setup().get();

        // A hand shaken from side to side, a reading every 80 ms, until something opens.
        Intent intent = null;
        // The loop checks for a started intent before each reading and stops at the first one, or
        // after 20 readings of 80 ms each (about 1.6 s). If nothing opened by then, intent is
        // still null when it is checked below.
        for (int i = 0; i < 20 && (intent = shadowOf(screen).getNextStartedActivity()) == null; i++) {
            Thread.sleep(80);
            // x swings between +30 and -30 on alternate readings while z holds gravity at 9.8, so
            // each reading reverses the sideways acceleration.
            float x = i % 2 == 0 ? 30 : -30;
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{x, 0, 9.8f}).build());
        }
        assertEquals(BiaogeActivity.class.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void withoutASpeechServiceTheVoiceButtonSaysItDidNotHear() {
        // As the account page opens it: no stock.
        HomeAboutActivity screen = Robolectric.buildActivity(HomeAboutActivity.class).setup().get();
        ShakeDetector.openBiaoge(screen, null, null);
        Intent intent = shadowOf(screen).getNextStartedActivity();
        BiaogeActivity a = Robolectric.buildActivity(BiaogeActivity.class, intent).setup().get();
        TextView voice = (TextView) a.findViewById(R.id.tvBiaogeVoice);
        assertEquals("点击说话", voice.getText().toString());
        // The label reads as the idle text until the tap; after the looper runs, it shows the
        // retry text.
        voice.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("没听清，请再说一次", voice.getText().toString());
        // INVISIBLE rather than GONE, so the view still keeps its place in the layout.
        assertEquals(View.INVISIBLE, a.findViewById(R.id.vvBiaogeLeft).getVisibility());
    }
}
