/*
 * Runs the create-circle screen under Robolectric against a local Backend whose canned answers are
 * keyed by path and method. setUp starts the backend, points the app at it through the
 * lorvario.backend system property and logs user 42 in; tearDown undoes both. The first test
 * follows location consent, the map place picker and the field checks in order (logo, then name),
 * ending with the addCircle request. The second shows the coin dialog when checkCircle answers
 * with oppType 1.
 */
package com.lorvario.circle;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import backend.Backend;

import static com.lorvario.Requests.last;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Creating a circle, opened as the circle tab opens it (no extras): located, placed on the map, checked and sent. */
@RunWith(RobolectricTestRunner.class)
public class CreateCircleActivityTest {
    /**
     * Request path the backend answers for both checkCircle and addCircle; the method parameter
     * tells them apart.
     */
    private static final String ADD = "/circle.service.example/tjrcircle/circleAdd.do";
    private Backend backend;

    @Before
    public void setUp() {
        backend = Backend.start();
        // Set before any screen is built, so its requests reach the local backend. tearDown clears
        // it so later tests do not inherit it.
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

    /** The create button lets one tap through each half second. */
    private static void click(TextView button) throws InterruptedException {
        // 550 ms is just over the half-second guard, so each call's tap is accepted even right
        // after a previous one.
        Thread.sleep(550);
        button.performClick();
    }

    @Test
    public void locatesPicksThePlaceAndCreates() throws Exception {
        // NearbyCircleActivityTest.locate sets the fix the device will report: 22.54, 114.06.
        NearbyCircleActivityTest.locate(22.54, 114.06);
        // oppType 0 lets creation go ahead. The sign s-1 is expected back among the addCircle
        // parameters.
        backend.put(ADD, "checkCircle", "{\"oppType\":0,\"sign\":\"s-1\"}");
        backend.put(ADD, "addCircle", "{\"success\":true,\"msg\":\"创建成功\",\"role\":10,"
                + "\"receive\":[{\"circleNum\":\"1001\",\"circleName\":\"价值投资\"}]}");
        ActivityController<CreateCircleActivity> c = Robolectric.buildActivity(CreateCircleActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CreateCircleActivity.class)).setup();
        CreateCircleActivity a = c.get();
        // Window focus is delivered and the looper is advanced 300 ms before the consent dialog is
        // read, since the test expects the dialog by then.
        c.windowFocusChanged(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // "是否同意获取地理位置": agreeing locates the device.
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.btnOk).performClick();
        // Polls up to 50 times at 100 ms, draining the main looper each time, until the location
        // arrives or about five seconds pass.
        for (int i = 0; i < 50 && a.latitude == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The fix is kept as strings, so 22.54 is stored as "22.54".
        assertEquals("22.54", a.latitude);
        assertEquals("114.06", a.longitude);

        // The place picker pins the same fix and gives it back.
        a.findViewById(R.id.llGaode).performClick();
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(MoveLactionActivity.class.getName(), pick.getComponent().getClassName());
        MoveLactionActivity map = Robolectric.buildActivity(MoveLactionActivity.class, pick).setup().get();
        ListView places = (ListView) map.findViewById(R.id.lvPoi);
        for (int i = 0; i < 50 && places.getAdapter().getCount() == 0; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, places.getAdapter().getCount());
        // Choosing the only place returns result 1078 carrying the same latitude.
        places.performItemClick(null, 0, 0);
        assertEquals(1078, shadowOf(map).getResultCode());
        Intent place = shadowOf(map).getResultIntent();
        assertEquals("22.54", place.getStringExtra("latitude"));
        // The test adds the Snippet extra itself before delivering the result, and that text
        // becomes the location label.
        place.putExtra("Snippet", "深圳南山");
        shadowOf(a).receiveResult(pick, 1078, place);
        assertEquals("深圳南山", ((TextView) a.findViewById(R.id.tvLocationInfo)).getText().toString());

        // Without a logo nothing is sent.
        TextView create = (TextView) a.actionBar.getCustomView().findViewById(R.id.btnCreateIssue);
        // With no logo yet, the logo toast comes first, even though the name is also empty.
        click(create);
        assertEquals("请选择圈头像", ShadowToast.getTextOfLatestToast());

        // Any readable file will do. Its three bytes become the single upload checked at the end.
        File logo = File.createTempFile("logo", ".png");
        try (FileOutputStream out = new FileOutputStream(logo)) {
            out.write(new byte[] { 1, 2, 3 });
        }
        // The cropped logo comes back from the crop screen (request 290).
        a.onActivityResult(290, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(logo)));
        ((EditText) a.findViewById(R.id.etCircleIntroduce)).setText("长线价值");
        // The logo and brief are now set but the name is empty, so the name toast comes next.
        click(create);
        assertEquals("请输入圈名称", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.etCircleName)).setText("价值投资");
        click(create);
        // Same polling loop as before, now waiting until the screen finishes after addCircle
        // succeeds.
        for (int i = 0; i < 50 && !a.isFinishing(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("创建成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1929, shadowOf(a).getResultCode());
        // last returns the latest addCircle request the backend recorded.
        Backend.Request sent = last(backend, "addCircle");
        assertEquals("价值投资", sent.params.get("circleName"));
        assertEquals("深圳南山", sent.params.get("circleAddr"));
        assertEquals("s-1", sent.params.get("sign"));
        assertEquals("114.06", sent.params.get("longitude"));
        // The logo goes out as the only upload.
        assertTrue(sent.uploads.size() == 1);
    }

    @Test
    public void theServerAsksForCoinsFirst() throws Exception {
        // oppType 1 with isEnoughPay 0 and a balance of 20 leads to the pay dialog instead of
        // creation.
        backend.put(ADD, "checkCircle", "{\"oppType\":1,\"msg\":\"创建圈子需100路币\",\"isEnoughPay\":0,\"tjrCoin\":20}");
        CreateCircleActivity a = Robolectric.buildActivity(CreateCircleActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CreateCircleActivity.class)).setup().get();
        // loadCircleInfo is called directly, skipping the location consent flow.
        a.loadCircleInfo();
        NearbyCircleActivityTest.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tvTjrCion) != null);
        Dialog pay = ShadowDialog.getLatestDialog();
        assertTrue(pay.isShowing());
        assertEquals("路币余额:20", ((TextView) pay.findViewById(R.id.tvTjrCion)).getText().toString());
        TextView send = (TextView) pay.findViewById(R.id.btnSend);
        // With too few coins the send button reads as a top-up prompt, and tapping it opens
        // PayHomeActivity.
        assertEquals("路币不足，点击充值", send.getText().toString());
        send.performClick();
        assertEquals(com.lorvario.pay.PayHomeActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
