/*
 * Checks that WXNoshowActivity turns its intent extras into one SendMessageToWX request and
 * finishes. The WXAPIFactory used here records sent requests in a static list, which the tests
 * read. A second share is delivered with newIntent to the same instance and must send a second
 * request.
 */
package com.lorvario.social.wxapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Share a link to WeChat: the invisible screen hands it to WeChat (a chat or the moments) and closes. */
@RunWith(RobolectricTestRunner.class)
public class WXNoshowActivityTest {

    @Before
    public void setUp() {
        // The list is static and outlives a test, so it is emptied before each one. Otherwise the
        // count of 2 below would include earlier sends.
        WXAPIFactory.requests.clear();
    }

    /**
     * weibo_content becomes the message description, Wechat_title the title and Wechat_the_sendurl
     * the webpage URL. Wechat_timeline chooses the moments scene when true and a chat otherwise.
     */
    private static Intent share(String title, String url, boolean timeline) {
        return new Intent(RuntimeEnvironment.getApplication(), WXNoshowActivity.class)
                .putExtra("weibo_content", "看看这只股票").putExtra("Wechat_title", title)
                .putExtra("Wechat_the_sendurl", url).putExtra("Wechat_timeline", timeline);
    }

    private static SendMessageToWX.Req last() {
        return (SendMessageToWX.Req) WXAPIFactory.requests.get(WXAPIFactory.requests.size() - 1);
    }

    @Test
    public void sharesTheLinkToMomentsThenToAChat() {
        // Only create() is run, so the request is sent during onCreate.
        ActivityController<WXNoshowActivity> c = Robolectric.buildActivity(WXNoshowActivity.class,
                share("浦发银行", "https://m.service.example/s/600000", true)).create();
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, last().scene);
        assertEquals("浦发银行", last().message.title);
        assertEquals("看看这只股票", last().message.description);
        assertEquals("https://m.service.example/s/600000", ((WXWebpageObject) last().message.mediaObject).webpageUrl);
        assertTrue(c.get().isFinishing());

        // The screen is already finishing, yet a new intent still sends. The scene follows the new
        // intent's false timeline flag.
        c.newIntent(share("平安银行", "https://m.service.example/s/000001", false));
        assertEquals(2, WXAPIFactory.requests.size());
        assertEquals(SendMessageToWX.Req.WXSceneSession, last().scene);
        assertEquals("平安银行", last().message.title);
    }
}
