/*
 * Walks the info-flow publish screen through its checks in the order they fire. An empty title is
 * refused first, then an empty content, each with its hint shown as a toast. A picture is then
 * added through the image picker's result. The final publish goes to the local Backend, and the
 * recorded addInfoFlow request is checked for its circle, picture flag, content and single upload,
 * along with the result code the screen finishes with.
 */
package com.lorvario.circle;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;

import com.lorvario.MainApplication;
import com.lorvario.R;
import com.lorvario.http.model.User;
import com.lorvario.myhome.MyhomeSelectImageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import backend.Backend;

import static com.lorvario.Requests.last;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Publishing an info flow, opened as the info-flow list's create entry opens it ("circleNum", "role"). */
@RunWith(RobolectricTestRunner.class)
public class PublicInfoFlowActivityTest {
    private static final String OPP = "/circle.service.example/tjrcircle/infoFlowOpp.do";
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
    public void publishesTitleContentAndPicture() throws Exception {
        // The canned reply whose msg becomes the toast checked at the end.
        backend.put(OPP, "addInfoFlow", "{\"success\":true,\"msg\":\"发布成功\"}");
        Bundle b = new Bundle();
        b.putString("circleNum", "1001");
        // Role 10 is passed as an extra alongside the circle number.
        b.putInt("role", 10);
        PublicInfoFlowActivity a = Robolectric.buildActivity(PublicInfoFlowActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PublicInfoFlowActivity.class).putExtras(b)).setup().get();
        EditText title = (EditText) a.findViewById(R.id.etTitle);
        EditText content = (EditText) a.findViewById(R.id.etContent);
        // Both fields are empty, so the title hint is the toast shown.
        a.findViewById(R.id.tvPublish).performClick();
        assertEquals(a.getString(R.string.infoFlowTitleHint), ShadowToast.getTextOfLatestToast());
        title.setText("年报解读");
        // With a title in place, the content check is the one that now refuses.
        a.findViewById(R.id.tvPublish).performClick();
        assertEquals(a.getString(R.string.infoFlowContentHint), ShadowToast.getTextOfLatestToast());
        content.setText("营收增长两成");

        // The picture comes from the picker, started for request 3.
        a.findViewById(R.id.tvAddPic).performClick();
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(MyhomeSelectImageActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals("sendPic", pick.getStringExtra("type"));
        // A real 8x8 PNG written to the cache dir, so the file the uri points to exists and holds
        // image data.
        File picture = new File(a.getCacheDir(), "report.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The picker result is delivered with code 327 and the file's uri as a string under "uri".
        // The grid then holds exactly one picture.
        shadowOf(a).receiveResult(pick, 327, new Intent().putExtra("uri", Uri.fromFile(picture).toString()));
        assertEquals(1, ((GridView) a.findViewById(R.id.gvPic)).getAdapter().getCount());

        a.findViewById(R.id.tvPublish).performClick();
        // Polls for up to about 5 seconds until the screen finishes, without asserting. The checks
        // below report every recorded request if nothing was sent.
        for (int i = 0; i < 50 && !a.isFinishing(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Backend.Request sent = last(backend, "addInfoFlow");
        assertTrue(String.valueOf(backend.requests()), sent != null);
        assertEquals("1001", sent.params.get("circleNum"));
        // isPic goes as "1" because one picture was attached.
        assertEquals("1", sent.params.get("isPic"));
        assertEquals("营收增长两成", sent.params.get("content"));
        assertTrue(sent.uploads.toString(), sent.uploads.size() == 1);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        // On success the screen finishes with result code 3 for the list that opened it.
        assertEquals(3, shadowOf(a).getResultCode());
    }
}
