/*
 * Checks the circle information screen end to end under Robolectric: it opens the screen with the
 * extras the chat room passes, then answers the details request by feeding a push message into the
 * bound push service. The QR card, the map and the party and voucher lists are each started from a
 * row of the loaded screen, and the test checks the intents those rows start. Every test starts
 * from openAndLoad except the one for a missing circle number, because the rows need the pushed
 * details first.
 */
package com.lorvario.circle;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.lorvario.MainApplication;
import com.lorvario.R;
import com.lorvario.http.model.User;
import com.lorvario.subpush.SubPushBinding;
import com.lorvario.subpush.SubPushService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A circle's information, opened as the chat room opens it; its QR card and map, opened from its rows. */
@RunWith(RobolectricTestRunner.class)
public class CircleInfomationActivityTest {
    /**
     * Push service bound in setUp; the tests hand it server messages through onMessage.
     */
    private SubPushService push;
    /**
     * What the app sends over the push channel, as collected by PushLines; the tests search it by
     * method name to see which requests were made.
     */
    private List<String> lines;

    @Before
    public void setUp() {
        // The current user's id, 42, is the userId the details request must carry.
        User user = new User();
        user.setUserId(42L);
        ((MainApplication) RuntimeEnvironment.getApplication()).setCurrentUser(user);
        push = SubPushBinding.bind();
        lines = PushLines.connect(push);
    }

    /**
     * Builds the extras the screen reads; the role, name, logo and VIP flag are fixed, and only
     * the circle number changes between tests.
     */
    private CircleInfomationActivity open(String circleNum) {
        Bundle b = new Bundle();
        b.putString("circleNum", circleNum);
        b.putInt("role", 1);
        b.putString("circleName", "价值投资");
        b.putString("circleLogo", "");
        b.putInt("isVip", 0);
        // setup() runs the activity through create, start and resume, so the details request has
        // been sent before this returns.
        return Robolectric.buildActivity(CircleInfomationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CircleInfomationActivity.class).putExtras(b)).setup().get();
    }

    /** The circle's details as the server pushes them (204), 0.01 degrees north of the device. */
    private CircleInfomationActivity openAndLoad() throws Exception {
        // Places the device one hundredth of a degree of latitude south of the pushed circle; at
        // about 111 km per degree that gives the 1.11 km checked later.
        NearbyCircleActivityTest.locate(22.54, 114.06);
        CircleInfomationActivity a = open("1001");
        String asked = PushLines.find(lines, "bgw");
        // The details request must name circle 1001 and user 42; on failure the message prints
        // every collected line.
        assertTrue(String.valueOf(lines), asked != null && asked.contains("circleNum=1001") && asked.contains("userId=42"));
        // A type 204 message carries the circle, its members, its credit counts and the voucher
        // count in one payload.
        push.onMessage("{\"type\":204,\"data\":{\"circle\":{\"circleNum\":\"1001\",\"circleName\":\"价值投资\",\"name\":\"老王\","
                + "\"memberCount\":12,\"maxCount\":500,\"brief\":\"长线价值\",\"circleAddr\":\"深圳南山\","
                + "\"latitude\":\"22.55\",\"longitude\":\"114.06\",\"headurl\":\"\"},"
                + "\"memberList\":[{\"userId\":7,\"name\":\"张三\"},{\"userId\":8,\"name\":\"李四\"}],"
                + "\"circleCredit\":{\"goodCount\":9,\"midCount\":2,\"badCount\":1,\"credit\":\"4\"},\"foodCount\":3}}");
        final TextView dist = (TextView) a.findViewById(R.id.tvDist);
        // The distance text fills in after the pushed details arrive, so the test waits until it
        // ends in km before any assertion reads it.
        NearbyCircleActivityTest.waitFor(() -> dist.getText().toString().endsWith("km"));
        return a;
    }

    /**
     * Reads a TextView's text by view id; every field assertion below goes through this.
     */
    private static String text(CircleInfomationActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheCircleAndHowFarItIs() throws Exception {
        CircleInfomationActivity a = openAndLoad();
        assertEquals("价值投资", text(a, R.id.tvCircleName));
        assertEquals("老王", text(a, R.id.tvCircleUserName));
        // The member field joins the member count and the maximum with a slash, here 12 and 500.
        assertEquals("12/500", text(a, R.id.tvCircleMemberNum));
        assertEquals("长线价值", text(a, R.id.tvbrief));
        assertEquals("3张", text(a, R.id.tvFoodCount));
        assertEquals("9", text(a, R.id.tvCircleFavorableComment));
        // Latitude 22.54 to 22.55 is 0.01 degrees, about 1.11 km at the same longitude, printed
        // with two decimals.
        assertEquals("1.11km", text(a, R.id.tvDist));

        // The rows open the circle's parties and its vouchers with this circle.
        a.findViewById(R.id.llParty).performClick();
        // getNextStartedActivity removes the intent it returns, so the voucher check below sees
        // only the second click.
        Intent parties = shadowOf(a).getNextStartedActivity();
        assertEquals(PartyListActivity.class.getName(), parties.getComponent().getClassName());
        assertEquals("1001", parties.getStringExtra("circleNum"));
        a.findViewById(R.id.llVoucher).performClick();
        assertEquals(FindFoodListActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void qrCardCarriesTheCircle() throws Exception {
        CircleInfomationActivity a = openAndLoad();
        a.findViewById(R.id.llQrcodeInfo).performClick();
        Intent card = shadowOf(a).getNextStartedActivity();
        // The card is built from the very intent the row started, so it gets the extras the
        // information screen chose to pass.
        CircleQrcodeActivity qr = Robolectric.buildActivity(CircleQrcodeActivity.class, card).setup().get();
        // The QR image is set some time after setup; this waits up to 20 rounds of 50 ms, running
        // the main looper each round.
        for (int i = 0; i < 20 && ((ImageView) qr.findViewById(R.id.iv_qr_image)).getDrawable() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("价值投资", ((TextView) qr.findViewById(R.id.tvCircleName)).getText().toString());
        assertEquals("老王", ((TextView) qr.findViewById(R.id.tvCircleUserName)).getText().toString());
        Bitmap code = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.iv_qr_image)).getDrawable()).getBitmap();
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        // Reads the ARGB pixels back and decodes them with ZXing, so the test checks the real
        // content of the code and not just that an image exists.
        String url = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText();
        // Only the prefix up to the circle number is fixed; whatever follows it is not checked.
        assertTrue(url, url.startsWith("http://www.circle-share.example/cn/1001/"));
        // A single ACTION_DOWN at the origin is enough to close the card.
        qr.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertTrue(qr.isFinishing());
    }

    @Test
    public void addressOpensTheMapThere() throws Exception {
        CircleInfomationActivity a = openAndLoad();
        a.findViewById(R.id.llCircleAddr).performClick();
        Intent there = shadowOf(a).getNextStartedActivity();
        assertEquals(CircleMapActivity.class.getName(), there.getComponent().getClassName());
        // The coordinates and address travel as String extras, taken unchanged from the pushed
        // circle.
        assertEquals("22.55", there.getStringExtra("latitude"));
        assertEquals("深圳南山", there.getStringExtra("Snippet"));
        CircleMapActivity map = Robolectric.buildActivity(CircleMapActivity.class, there).setup().get();
        assertTrue(!map.isFinishing());
    }

    @Test
    public void closesWithoutACircle() {
        Bundle b = new Bundle();
        b.putString("circleNum", "");
        // Only create() is run; with an empty circle number the toast and finishing already show
        // after it.
        CircleInfomationActivity a = Robolectric.buildActivity(CircleInfomationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CircleInfomationActivity.class).putExtras(b)).create().get();
        assertEquals("参数错误", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }
}
