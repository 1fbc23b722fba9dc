/*
 * Drives SingleVideoActivity under Robolectric the way the account-opening page does. setUp builds
 * MainActivity, calls the script bridge it registered to request a video, and keeps the Intent
 * that call starts. Every test builds the video screen from that Intent. recordAVideo walks the
 * start button through its states, writes a small file where the recorder would, and confirms the
 * dialog. The upload then goes to the local Backend, and the tests poll until the activity
 * finishes and check the javascript: URL loaded into the page's WebView.
 */
package com.torvora.app.sjkh.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.torvora.app.sjkh.MainActivity;
import com.torvora.app.sjkh.utils.ResourceHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import backend.Backend;

import static com.lorvario.Requests.count;
import static com.lorvario.Requests.last;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The identity video of account opening, started by the account-opening page (MainActivity) through
 * its script bridge, with the upload address, the session cookie and the text to read out.
 */
@RunWith(RobolectricTestRunner.class)
public class SingleVideoActivityTest {
    /**
     * Started afresh for each test and stopped in tearDown; uploads made to it are read back
     * through count and last.
     */
    private Backend backend;
    private MainActivity page;
    /**
     * Each test builds SingleVideoActivity from this Intent, so the activity sees the same extras
     * the bridge call put in it.
     */
    private Intent started;

    @Before
    public void setUp() {
        backend = Backend.start();
        // One front-facing camera is registered at index 0 before either activity is built.
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
        // External storage is reported as mounted before the activities are created.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        page = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://kh.broker.example/open.html"))).setup().get();
        // The page's script asks for the video through the bridge that MainActivity registered.
        ((MainActivity) shadowOf(pageView()).getJavascriptInterface("sjkh")).startSingleVideo(
                backend.baseUrl() + "/kh.broker.example/video/upload", "127.0.0.1", "JSESSIONID=abc",
                "[\"本人自愿开户，\",\"已知晓风险。\"]");
        // Robolectric records started activities instead of launching them, so the Intent is taken
        // from the page's shadow and its target is checked.
        started = shadowOf(page).getNextStartedActivity();
        assertEquals(SingleVideoActivity.class.getName(), started.getComponent().getClassName());
    }

    /**
     * The page's WebView is taken as the first child of the content view; the bridge and the
     * WebViewClient are read from its shadow.
     */
    private android.webkit.WebView pageView() {
        return (android.webkit.WebView) ((android.view.ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Polls up to 50 times, 100 ms apart, idling the main looper after each sleep so that posted
     * callbacks run; after about five seconds the final assertTrue fails the test if the condition
     * still does not hold.
     */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 50 && !done.call(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    private SingleVideoActivity recordAVideo() throws Exception {
        SingleVideoActivity a = Robolectric.buildActivity(SingleVideoActivity.class, started).setup().get();
        // The preview's surface comes up.
        a.surfaceCreated(((android.view.SurfaceView) a.findViewById(ResourceHelper.getResourceId("id", "surfaceView1"))).getHolder());
        View start = a.findViewById(ResourceHelper.getResourceId("id", "imageView_start"));
        start.performClick();
        assertEquals(1, a.recordState);
        start.performClick();
        assertEquals(2, a.recordState);
        assertEquals(View.VISIBLE, a.reRecordText.getVisibility());
        // The recorder's file.
        FileOutputStream out = new FileOutputStream(a.videoPath);
        // The shadowed recorder leaves no file, so a few bytes are written at videoPath; the
        // upload test expects these same bytes under myFiles.
        out.write("mp4".getBytes("UTF-8"));
        out.close();
        // A third tap, in state 2, raises a confirmation dialog; its positive button sets off the
        // upload the other tests wait for.
        start.performClick();
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return a;
    }

    @Test
    public void thePageWithTheBridgeFollowsLinksOnlyOnItsOwnSite() {
        // shouldOverrideUrlLoading returns false for a link on the page's own host, so it loads in
        // the WebView that carries the bridge, and true for any other host.
        android.webkit.WebViewClient client = shadowOf(pageView()).getWebViewClient();
        assertFalse(client.shouldOverrideUrlLoading(pageView(), "https://kh.broker.example/step2.html"));
        assertTrue(client.shouldOverrideUrlLoading(pageView(), "https://news.other.example/a.html"));
    }

    @Test
    public void aRecorderThatCannotBePreparedLeavesTheScreenReadyToTryAgain() throws Exception {
        // Unlike recordAVideo, surfaceCreated is never called here.
        SingleVideoActivity a = Robolectric.buildActivity(SingleVideoActivity.class, started).setup().get();
        View start = a.findViewById(ResourceHelper.getResourceId("id", "imageView_start"));
        // The preview's surface is not up, so the recorder cannot be prepared, as without the microphone.
        start.performClick();
        assertTrue(ShadowAlertDialog.getLatestDialog().isShowing());
        assertEquals(0, a.recordState);
        assertEquals(View.VISIBLE, a.findViewById(ResourceHelper.getResourceId("id", "linearLayoutText")).getVisibility());
        // A second tap tries again rather than stopping a recording that never started.
        start.performClick();
        assertEquals(0, a.recordState);
    }

    @Test
    public void recordsAndUploadsTheVideoAndTellsThePage() throws Exception {
        // The upload answers with this JSON body, and the page later receives it unchanged as the
        // second argument of finishSVideo.
        backend.put("/kh.broker.example/video/upload", "{\"fileId\":\"v1\"}");
        final SingleVideoActivity a = recordAVideo();
        // The two items of the JSON array given as the text to read are shown joined into one
        // line.
        assertEquals("本人自愿开户，已知晓风险。",
                ((TextView) a.findViewById(ResourceHelper.getResourceId("id", "video_one_textView1"))).getText().toString());
        // The upload completes asynchronously, so the test waits until the activity is finishing
        // before it reads the request.
        waitFor(() -> a.isFinishing());
        Backend.Request upload = last(backend, "/video/upload");
        assertEquals("/kh.broker.example/video/upload", upload.path);
        assertEquals("mp4", new String(upload.uploads.get("myFiles"), "UTF-8"));
        // Idling runs the posted load of the result into the page before its last URL is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(pageView())
                .getLastLoadedUrl().startsWith("javascript:finishSVideo(200,'{\"fileId\":\"v1\"}','" + a.videoPath + "'"));
    }

    @Test
    public void afterThreeFailedUploadsTheUserMayGiveUp() throws Exception {
        // No response is registered for the upload path, so every attempt fails.
        final SingleVideoActivity a = recordAVideo();
        // No answer from the server: two silent retries, then the question.
        waitFor(() -> count(backend, "/video/upload") == 3 && ShadowAlertDialog.getLatestDialog() != null
                && "上传失败".equals(shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getTitle().toString()));
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The negative button gives up; the activity finishes and the page is told with status
        // 404.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.isFinishing());
        assertTrue(shadowOf(pageView())
                .getLastLoadedUrl().startsWith("javascript:finishSVideo(404,"));
    }
}
