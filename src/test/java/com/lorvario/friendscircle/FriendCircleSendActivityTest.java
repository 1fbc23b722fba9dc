/*
 * Covers posting to the friends circle from FriendCircleSendActivity, with user 42 signed in and
 * addFriendsCircle stubbed to succeed. The text test checks the empty-input guard, the text built
 * from the input plus a picked stock, and the result code returned to the caller. The picture test
 * starts the screen with PNG bytes and type 1, sends an img post with one upload, and follows the
 * dialog it then offers to the friends circle.
 */
package com.lorvario.friendscircle;

import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;

import com.lorvario.MainApplication;
import com.lorvario.R;
import com.lorvario.http.model.User;
import com.lorvario.util.AppUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

import static com.lorvario.Requests.count;
import static com.lorvario.Requests.first;
import static com.lorvario.friendscircle.FriendsCircleActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Posting to the friends circle; the screen is started with its extras (content, bitmap, type). */
@RunWith(RobolectricTestRunner.class)
public class FriendCircleSendActivityTest {
    private static final String SAY = "/www.service.example/tjr/friendsSay.do";
    private Backend backend;

    @Before
    public void setUp() {
        backend = Backend.start();
        System.setProperty("lorvario.backend", backend.baseUrl());
        User me = new User();
        me.setUserId(42L);
        ((MainApplication) RuntimeEnvironment.getApplication()).setCurrentUser(me);
        // Stubbed here for both tests, so every send gets a success reply.
        backend.put(SAY, "addFriendsCircle", "{\"success\":true}");
    }

    @After
    public void tearDown() {
        System.clearProperty("lorvario.backend");
        backend.stop();
    }

    /**
     * setClass points whatever extras the caller built at this screen; the screen is set up and
     * made visible before it is returned.
     */
    private static FriendCircleSendActivity open(Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), FriendCircleSendActivity.class);
        return Robolectric.buildActivity(FriendCircleSendActivity.class, intent).setup().visible().get();
    }

    @Test
    public void postsTextAndReturnsToTheCaller() throws Exception {
        // The content extra fills the text box.
        final FriendCircleSendActivity a = open(new Intent().putExtra("content", "今天"));
        EditText say = (EditText) a.findViewById(R.id.etTalkie);
        assertEquals("今天", say.getText().toString());
        // Neither text nor a picture: nothing goes out.
        say.setText("  ");
        // Input that is only whitespace counts as empty, so with no picture the send toasts and
        // nothing reaches the path.
        shadowOf(a).clickMenuItem(R.id.action_send);
        assertEquals("输入文字或者选择图片", ShadowToast.getTextOfLatestToast());
        assertEquals(0, count(backend, SAY));

        // Worked case: " 今天大涨 " is trimmed, and picking the sh 600000 stock appends "
        // $600000(SH)$", giving the say value "今天大涨 $600000(SH)$".
        say.setText(" 今天大涨 ");
        a.onStockSelected(new com.lorvario.keyboard.model.StockInfo("1", "sh", "600000", null, null, null, null, null, null));
        shadowOf(a).clickMenuItem(R.id.action_send);
        // With no picture the type is text; a successful send toasts and finishes.
        waitFor(() -> a.isFinishing());
        Backend.Request sent = first(backend, SAY);
        assertEquals("text", sent.params.get("type"));
        assertEquals("今天大涨 $600000(SH)$", sent.params.get("say"));
        assertEquals("42", sent.params.get("userId"));
        assertEquals("发表成功", ShadowToast.getTextOfLatestToast());
        // The caller gets result code 1929.
        assertEquals(1929, shadowOf(a).getResultCode());
    }

    @Test
    public void postsASharedPictureAndOffersTheCircle() throws Exception {
        // A 40 by 30 bitmap is encoded to PNG bytes and passed as the bitmap extra with type 1.
        Bitmap shot = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        final FriendCircleSendActivity a = open(new Intent().putExtra("type", 1)
                .putExtra("bitmap", AppUtils.bitmapToPngBytes(shot)));
        // The picture is attached after setup, so the test waits for one attachment before
        // sending.
        waitFor(() -> a.attachAdapter.getCount() == 1);
        assertEquals(1, a.attachAdapter.getCount());
        shadowOf(a).clickMenuItem(R.id.action_send);
        waitFor(() -> "发表成功".equals(ShadowToast.getTextOfLatestToast()));
        Backend.Request sent = first(backend, SAY);
        // With a picture the type is img and the request carries one upload.
        assertEquals("img", sent.params.get("type"));
        assertEquals(1, sent.uploads.size());

        // Type 1 asks where to go next: the friends circle.
        android.app.AlertDialog next = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        // Choosing the first item of the latest dialog opens FriendsCircleActivity.
        shadowOf(next).clickOnItem(0);
        Intent circle = shadowOf(a).getNextStartedActivity();
        assertEquals(FriendsCircleActivity.class.getName(), circle.getComponent().getClassName());
    }
}
