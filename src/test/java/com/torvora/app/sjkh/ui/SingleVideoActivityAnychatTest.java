package com.torvora.app.sjkh.ui;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.torvora.app.sjkh.utils.ResourceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;

/** The AnyChat variant of the identity video: it records only once it is in the video server's room. */
@RunWith(RobolectricTestRunner.class)
public class SingleVideoActivityAnychatTest {

    @Test
    public void recordsOnlyInTheRoom() {
        SingleVideoActivityAnychat.serverAddress = "video.broker.example";
        SingleVideoActivityAnychat.pageTexts = null;
        SingleVideoActivityAnychat a = Robolectric.buildActivity(SingleVideoActivityAnychat.class,
                new Intent(RuntimeEnvironment.getApplication(), SingleVideoActivityAnychat.class)).setup().get();
        View start = a.findViewById(ResourceHelper.getResourceId("id", "imageView_start"));
        TextView link = (TextView) a.findViewById(ResourceHelper.getResourceId("id", "textView_link"));
        assertEquals("无阅读文字",
                ((TextView) a.findViewById(ResourceHelper.getResourceId("id", "video_one_textView1"))).getText().toString());
        // No video server answers here: the screen keeps its connecting notice and cannot record.
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, link.getVisibility());
        assertEquals(View.GONE, start.getVisibility());
        start.performClick();
        assertEquals(-1, a.recordState);

        // Once the SDK reports the room entered, the button records and stops.
        a.OnAnyChatEnterRoomMessage(8906, 0);
        assertEquals(View.GONE, link.getVisibility());
        start.performClick();
        assertEquals(1, a.recordState);
        start.performClick();
        assertEquals(0, a.recordState);
        a.OnAnyChatRecordEvent(-1, 0, "/sdcard/sjkh/Recording/v.mp4", 12, 0, 0, "");
        assertEquals(2, a.recordState);
        assertEquals(View.VISIBLE, a.reRecordText.getVisibility());
        a.reRecordText.performClick();
        assertEquals(0, a.recordState);
        assertEquals("", a.videoPath);
    }
}
