/*
 * Robolectric tests of an issue's pictures. PicActivity needs a floor. It titles itself "图" plus
 * that floor, asks the share server where a [tjr_img] talk file lies and loads the image from
 * there. Without a floor, it shows a toast and closes. VoiceDoodleActivity takes a bitmap as
 * "data" and sends it as an img upload with sendContent. Without the bitmap it closes at once.
 */
package com.lorvario.microinterviews;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvario.R;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * An issue's pictures: one shown full screen under its floor number (PicActivity, from an intent), and a doodle on a
 * picture sent into the issue (VoiceDoodleActivity, as AttachedMapActivity opens it with the cropped picture).
 */
@RunWith(RobolectricTestRunner.class)
public class IssuePicturesTest extends TalkScreenTest {

    @Test
    public void showsATalkFileUnderItsFloor() throws Exception {
        // A temporary directory is served by the fake backend, so its files answer requests by
        // their relative path.
        File dir = Files.createTempDirectory("pics").toFile();
        File png = new File(dir, "img.service.example/talk/9-3.png");
        png.getParentFile().mkdirs();
        // A 7 by 5 picture, so the image shown on screen can be recognised by its width of 7.
        ImageIO.write(new BufferedImage(7, 5, BufferedImage.TYPE_INT_RGB), "png", png);
        backend.load(dir);
        // The chat file server tells where a talk file lies.
        backend.put("/share.service.example", backend.baseUrl() + "/img.service.example/talk/9-3.png");
        Bundle b = new Bundle();
        // Traced: the part after "=", 9-3.png, is what the screen sends as getTalkFile, as checked
        // below.
        b.putString("imageURL", "[tjr_img]=9-3.png");
        b.putInt("floor", 3);
        PicActivity a = open(PicActivity.class, b);
        // Floor 3 gives the title 图3.
        assertEquals("图3", a.actionBar.getTitle().toString());
        assertTrue(backend.requests().stream().anyMatch(r -> r.path.equals("/share.service.example")
                && "9-3.png".equals(r.params.get("getTalkFile"))));
        ImageView photo = (ImageView) a.findViewById(R.id.iv_photo);
        // The image is decoded in the background, so the test polls until a bitmap of width 7 is
        // shown.
        waitUntil(() -> photo.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth() == 7);
        assertEquals(7, ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void aPictureWithoutItsFloorCloses() {
        Bundle b = new Bundle();
        // No floor extra is given, so the screen shows 参数错误 and finishes.
        b.putString("imageURL", "http://img/1.png");
        PicActivity a = open(PicActivity.class, b);
        assertEquals("参数错误", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }

    @Test
    public void aDoodleIsSentIntoTheIssue() throws Exception {
        backend.put("/cptv1.service.example/tjrcptv1/talkSend.do", "sendContent", "{\"success\":true}");
        Bundle b = new Bundle();
        // A 40 by 30 bitmap is passed as "data", as AttachedMapActivity passes the cropped
        // picture.
        b.putParcelable("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
        b.putString("issueId", "9");
        b.putBoolean("isGuest", true);
        VoiceDoodleActivity a = open(VoiceDoodleActivity.class, b);
        View send = a.findViewById(R.id.btnAdd);
        assertEquals("发 送", ((TextView) send).getText().toString());
        send.performClick();
        waitUntil(a::isFinishing);
        Backend.Request sent = last("sendContent");
        assertEquals("9", sent.params.get("issueId"));
        assertEquals("img", sent.params.get("type"));
        // The isGuest value of true is sent as the string "1".
        assertEquals("1", sent.params.get("isGuest"));
        assertEquals(1, sent.uploads.size());
        // After a successful send, the screen finishes with the result code 1110.
        assertEquals(1110, shadowOf(a).getResultCode());
    }

    @Test
    public void aDoodleWithoutItsPictureCloses() {
        Bundle b = new Bundle();
        b.putString("issueId", "9");
        // Without "data", the screen is already finishing right after it opens.
        assertTrue(open(VoiceDoodleActivity.class, b).isFinishing());
    }
}
