/*
 * Checks the flows that share into a circle. CircleShareActivity loads my joined circles with
 * findMySubCircle, shows them in circleAdapter, and sends the shared item to the circle picked
 * after a confirmation dialog. A doodled screenshot is posted as an image with chat.do's send and
 * ends in a dialog that opens that circle's room. A circle card is first turned into share content
 * by getShareTypeByInfo, then sent with sendShare into the room the sheet was opened from. With no
 * circles, the empty notice shows instead.
 */
package com.lorvario.circle;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvario.MainApplication;
import com.lorvario.R;
import com.lorvario.TestMainApplication;
import com.lorvario.http.model.User;
import com.lorvario.util.AppUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.Backend;

import static com.lorvario.Requests.count;
import static com.lorvario.Requests.last;
import static com.lorvario.circle.CircleMsgListActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Sharing into a circle: a screenshot doodled on (CircleDragpicDoodleActivity, opened as the share panels open it)
 * and sent into a circle of mine (CircleShareActivity); a circle's card, from the chat room's menu, sent into the room.
 */
@RunWith(RobolectricTestRunner.class)
public class CircleShareActivityTest {
    private static final String CIRCLE_OPP = "/circle.service.example/tjrcircle/circleOpp.do";
    private static final String CHAT = "/circle.service.example/tjrcircle/chat.do";
    /**
     * Two joined circles, 1001 and 1002, as the share list's reply.
     */
    private static final String MY_CIRCLES = "{\"success\":true,\"myCircleList\":["
            + "{\"circleNum\":1001,\"circleName\":\"价值圈\",\"circleLogo\":\"\"},"
            + "{\"circleNum\":1002,\"circleName\":\"成长圈\",\"circleLogo\":\"\"}]}";
    private Backend backend;

    @Before
    public void setUp() {
        backend = Backend.start();
        System.setProperty("lorvario.backend", backend.baseUrl());
        ((MainApplication) RuntimeEnvironment.getApplication()).setCurrentUser(new User(42L, "me"));
    }

    @After
    public void tearDown() {
        System.clearProperty("lorvario.backend");
        backend.stop();
    }

    /**
     * Waits until the circle list has rows, so it cannot be used when the reply is an empty list.
     */
    private CircleShareActivity open(Intent intent) throws InterruptedException {
        CircleShareActivity a = Robolectric.buildActivity(CircleShareActivity.class, intent).setup().get();
        // circleAdapter is read straight from the activity, so the field must stay visible to this
        // package.
        waitFor(() -> a.circleAdapter.getCount() > 0);
        return a;
    }

    /**
     * Reads a confirmation dialog's message from the http module's message view.
     */
    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(com.lorvario.http.R.id.tvMessage)).getText().toString();
    }

    @Test
    public void doodledScreenshotIsPostedIntoThePickedCircle() throws Exception {
        // The doodle flow runs with external storage reported as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        backend.put(CIRCLE_OPP, "findMySubCircle", MY_CIRCLES);
        backend.put(CHAT, "send", "{\"success\":true}");
        Bundle b = new Bundle();
        b.putInt("type", 1);
        // A blank 40×30 bitmap, passed as PNG bytes under "bitmap", is the screenshot to draw on.
        b.putByteArray("bitmap", AppUtils.bitmapToPngBytes(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)));
        CircleDragpicDoodleActivity doodle = Robolectric.buildActivity(CircleDragpicDoodleActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CircleDragpicDoodleActivity.class).putExtras(b)).setup().get();
        doodle.findViewById(R.id.btnAdd).performClick();
        // Finishing the doodle starts the share screen and passes on the same type, 1.
        Intent share = shadowOf(doodle).getNextStartedActivity();
        assertEquals(CircleShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(1, share.getIntExtra("type", -1));
        // The doodle screen finishes after a delay, so the clock is moved on by one second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(doodle.isFinishing());
        // Without a picture there is nothing to draw on.
        assertTrue(Robolectric.buildActivity(CircleDragpicDoodleActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CircleDragpicDoodleActivity.class)).setup().get().isFinishing());

        CircleShareActivity a = open(share);
        // With circles to show, the empty notice is INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, a.findViewById(R.id.llNoCircle).getVisibility());
        // The circle list is asked for with the logged-in user's id.
        assertEquals("42", last(backend, "findMySubCircle").params.get("userId"));
        ListView list = (ListView) a.findViewById(R.id.lvCircle);
        assertEquals("成长圈", ((TextView) a.circleAdapter.getView(1, null, list).findViewById(R.id.tvCircleName)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        list.performItemClick(null, 1, 1);
        // Picking row 1 opens a confirmation that names the circle, here the second one.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定分享到圈子《成长圈》?", message(confirm));
        confirm.findViewById(com.lorvario.http.R.id.btnOk).performClick();
        waitFor(() -> count(backend, "send") > 0);
        // The image goes to the picked circle, 1002, with type "img".
        Backend.Request upload = last(backend, "send");
        assertEquals("1002", upload.params.get("circleNum"));
        assertEquals("img", upload.params.get("type"));
        // The doodled picture's size (the board scales the screenshot to the screen).
        assertTrue(Integer.parseInt(upload.params.get("picLength")) > 0);
        // Only a positive size is checked, because the doodle board scales the 40×30 screenshot to
        // the screen.
        assertTrue(Integer.parseInt(upload.params.get("picWidth")) > 0);
        assertTrue(!upload.uploads.isEmpty());

        // Success shows a CircleShareChatDialog, not a toast.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CircleShareChatDialog);
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("分享成功!", message(done));
        done.findViewById(com.lorvario.http.R.id.btnOk).performClick();
        // OK on that dialog opens the chat room of the circle just shared into, with its number
        // and name.
        Intent room = shadowOf(a).getNextStartedActivity();
        assertEquals(CircleChatRoomActivity.class.getName(), room.getComponent().getClassName());
        assertEquals("1002", room.getStringExtra("circleNum"));
        assertEquals("成长圈", room.getStringExtra("circleName"));
    }

    @Test
    public void circleCardGoesIntoTheRoomItWasSharedFrom() throws Exception {
        backend.put(CIRCLE_OPP, "findMySubCircle", MY_CIRCLES);
        // The content returned here is passed unchanged into the following sendShare request.
        backend.put(CHAT, "getShareTypeByInfo", "{\"shareContent\":\"card:1002\"}");
        backend.put(CHAT, "sendShare", "{\"success\":true}");
        Bundle b = new Bundle();
        b.putInt("type", 3);
        b.putString("circleNum", "1001");
        CircleShareActivity a = open(new Intent(RuntimeEnvironment.getApplication(), CircleShareActivity.class).putExtras(b));
        // The room's own circle is not offered.
        assertEquals(1, a.circleAdapter.getCount());
        // Type 3 sets the title for sharing a circle card.
        assertEquals("分享圈子名片", a.actionBar.getTitle().toString());
        ((ListView) a.findViewById(R.id.lvCircle)).performItemClick(null, 0, 0);
        // The card confirmation has a fixed message that does not name the circle.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("分享该圈子名片", message(confirm));
        confirm.findViewById(com.lorvario.http.R.id.btnOk).performClick();
        waitFor(() -> count(backend, "sendShare") > 0);
        // The card is built from the picked circle, 1002, with shareType "circle_card".
        assertTrue(last(backend, "getShareTypeByInfo").params.get("params").contains("1002"));
        assertEquals("circle_card", last(backend, "getShareTypeByInfo").params.get("shareType"));
        assertEquals("1001", last(backend, "sendShare").params.get("circleNum"));
        // It is sent into the room it came from, 1001, while the picked circle only went into
        // getShareTypeByInfo.
        assertEquals("card:1002", last(backend, "sendShare").params.get("shareContent"));
        waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After the success toast the screen finishes within about one second.
        assertTrue(a.isFinishing());
    }

    @Test
    public void noCircleOfMineShowsTheEmptyNotice() throws Exception {
        backend.put(CIRCLE_OPP, "findMySubCircle", "{\"success\":true,\"myCircleList\":[]}");
        // Built directly rather than with open(), which would wait forever for circles that never
        // come.
        CircleShareActivity a = Robolectric.buildActivity(CircleShareActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CircleShareActivity.class).putExtra("shareContent", "x")).setup().get();
        View empty = a.findViewById(R.id.llNoCircle);
        // The request being made does not mean its reply has been handled, so the test also waits
        // for background tasks and runs the looper.
        waitFor(() -> count(backend, "findMySubCircle") > 0);
        assertTrue(TestMainApplication.awaitBackgroundTasks());
        shadowOf(Looper.getMainLooper()).idle();
        // With an empty list the notice becomes visible and the adapter stays empty.
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(0, a.circleAdapter.getCount());
    }
}
