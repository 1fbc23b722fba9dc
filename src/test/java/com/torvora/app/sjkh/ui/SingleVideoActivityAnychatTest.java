/*
 * Opens the account-opening page and calls its sjkh script bridge as page script would, which
 * starts the room-based video screen. That screen is then driven through its SDK callbacks. Until
 * the room is entered, the connecting notice stays up, the record button is hidden and taps do
 * nothing. After the enter-room callback the button records and stops, a record event marks the
 * video recorded and shows the re-record option, and re-recording clears the path.
 */
package com.torvora.app.sjkh.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.torvora.app.sjkh.MainActivity;
import com.torvora.app.sjkh.utils.ResourceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The AnyChat variant of the identity video: it records only once it is in the video server's room. */
@RunWith(RobolectricTestRunner.class)
public class SingleVideoActivityAnychatTest {

    @Test
    public void recordsOnlyInTheRoom() {
        // The account-opening page asks for it through its script bridge, with no texts to read out.
        MainActivity page = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://kh.broker.example/open.html"))).setup().get();
        // The page's WebView is the content frame's first child, and the object registered under
        // sjkh is the MainActivity itself, hence the cast.
        WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        ((MainActivity) shadowOf(web).getJavascriptInterface("sjkh")).startAnychatVideo("video.broker.example", 8906, 7,
                "https://kh.broker.example/video/upload", "kh.broker.example", "JSESSIONID=abc", "");
        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(SingleVideoActivityAnychat.class.getName(), started.getComponent().getClassName());
        // Robolectric records started intents without launching them, so the intent is built into
        // a new activity here.
        SingleVideoActivityAnychat a = Robolectric.buildActivity(SingleVideoActivityAnychat.class, started).setup().get();
        View start = a.findViewById(ResourceHelper.getResourceId("id", "imageView_start"));
        TextView link = (TextView) a.findViewById(ResourceHelper.getResourceId("id", "textView_link"));
        assertEquals("无阅读文字",
                ((TextView) a.findViewById(ResourceHelper.getResourceId("id", "video_one_textView1"))).getText().toString());
        // No video server answers here: the screen keeps its connecting notice and cannot record.
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, link.getVisibility());
        assertEquals(View.GONE, start.getVisibility());
        start.performClick();
        // recordState stays at -1 before the room is entered; the tap leaves it there.
        assertEquals(-1, a.recordState);

        // Once the SDK reports the room entered, the button records and stops.
        a.OnAnyChatEnterRoomMessage(7, 0);
        assertEquals(View.GONE, link.getVisibility());
        // States seen: 1 while recording, 0 after stopping until the file is reported, then 2
        // after the record event.
        start.performClick();
        assertEquals(1, a.recordState);
        start.performClick();
        assertEquals(0, a.recordState);
        a.OnAnyChatRecordEvent(-1, 0, "/sdcard/sjkh/Recording/v.mp4", 12, 0, 0, "");
        // The record event carrying a file path moves the screen to 2 and shows reRecordText.
        assertEquals(2, a.recordState);
        assertEquals(View.VISIBLE, a.reRecordText.getVisibility());
        a.reRecordText.performClick();
        // Re-recording returns to 0 and empties videoPath.
        assertEquals(0, a.recordState);
        assertEquals("", a.videoPath);
    }
}
