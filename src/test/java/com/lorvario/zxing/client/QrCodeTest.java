/*
 * Checks the QR path in both directions with ZXing. QrCodeEncoder's bitmap must decode back to the
 * same link with ZXing's own reader. frame turns such a bitmap into the luminance bytes a camera
 * preview delivers, so CaptureActivity's onPreviewFrame decodes the code itself. An http link
 * opens CommonWebViewActivity with the link in the urls extra, other text appears as a toast, and
 * both finish the scanner; a blank frame leaves it scanning.
 */
package com.lorvario.zxing.client;

import android.graphics.Bitmap;
import android.hardware.Camera;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.lorvario.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A circle's QR code as CircleQrcodeActivity makes it, and the scan screen reading codes. */
@RunWith(RobolectricTestRunner.class)
public class QrCodeTest {

    private static final String LINK = "http://www.circle-share.example/cn/1024/1500000000000";

    @Test
    public void makesCodeThatReadsBack() throws Exception {
        // 500 is the side in pixels; the bitmap is square, so only the width is checked.
        Bitmap code = QrCodeEncoder.createQrCode(LINK, 500);
        assertEquals(500, code.getWidth());
        int[] pixels = new int[500 * 500];
        code.getPixels(pixels, 0, 500, 0, 0, 500, 500);
        // RGBLuminanceSource turns the ARGB ints into grey levels and HybridBinarizer thresholds
        // them, as a scanner does.
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(500, 500, pixels)));
        assertEquals(LINK, new MultiFormatReader().decode(image).getText());
    }

    /** Camera frame (luminance plane first) showing the code of the text, or a blank one. */
    private static byte[] frame(String text, int width, int height) throws Exception {
        // A 4:2:0 preview frame holds width*height luminance bytes followed by half as many chroma
        // bytes, hence 3/2; 640x480 gives 460800 bytes.
        byte[] data = new byte[width * height * 3 / 2];
        // 0xff makes every luminance byte white, so a null text gives a blank frame and the code
        // sits on a white margin.
        java.util.Arrays.fill(data, (byte) 0xff);
        if (text != null) {
            // The code is drawn as the largest square that fits, in the frame's top-left corner.
            int side = Math.min(width, height);
            int[] pixels = new int[side * side];
            QrCodeEncoder.createQrCode(text, side).getPixels(pixels, 0, side, 0, 0, side, side);
            for (int y = 0; y < side; y++) {
                for (int x = 0; x < side; x++) {
                    // The low byte of an ARGB int is its blue channel, which for a black-and-white
                    // code is 0x00 or 0xff, the grey level itself.
                    data[y * width + x] = (byte) (pixels[y * side + x] & 0xff);
                }
            }
        }
        return data;
    }

    private CaptureActivity openCamera() {
        CaptureActivity a = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        // Robolectric creates no real surface, so the callback is invoked by hand to let the
        // activity open the camera and start previewing.
        a.surfaceCreated(((SurfaceView) a.findViewById(R.id.preview_view)).getHolder());
        return a;
    }

    @Test
    public void scanOpensLinkOrShowsText() throws Exception {
        CaptureActivity a = openCamera();
        // Under Robolectric Camera.open returns the shadow camera, and its preview size gives the
        // frame the dimensions onPreviewFrame decodes with.
        Camera.Size size = Camera.open().getParameters().getPreviewSize();
        // The camera argument is null, so the result must come from the bytes alone.
        a.onPreviewFrame(frame(LINK, size.width, size.height), null);
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals("com.lorvario.web.CommonWebViewActivity", web.getComponent().getClassName());
        assertEquals(LINK, web.getStringExtra("urls"));
        assertTrue(a.isFinishing());

        // A fresh scanner is needed, because the first one finished after opening the link.
        CaptureActivity b = openCamera();
        b.onPreviewFrame(frame("circle 1024", size.width, size.height), null);
        assertNull(shadowOf(b).getNextStartedActivity());
        assertEquals("circle 1024", ShadowToast.getTextOfLatestToast());
        assertTrue(b.isFinishing());
    }

    @Test
    public void frameWithoutCodeKeepsScanning() throws Exception {
        CaptureActivity a = openCamera();
        Camera.Size size = Camera.open().getParameters().getPreviewSize();
        a.onPreviewFrame(frame(null, size.width, size.height), null);
        assertNull(shadowOf(a).getNextStartedActivity());
        // Not finishing means the activity is waiting for the next frame.
        assertFalse(a.isFinishing());
    }
}
