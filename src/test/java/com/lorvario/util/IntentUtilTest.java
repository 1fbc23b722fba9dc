package com.lorvario.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Where IntentUtil's calls lead: the screen started, its extras and flags. */
@RunWith(RobolectricTestRunner.class)
public class IntentUtilTest {

	private Activity activity() {
		return Robolectric.buildActivity(Activity.class).create().get();
	}

	@Test
	public void homeChatAndWebPageOpenTheirScreens() {
		Activity activity = activity();
		IntentUtil.startHome(activity);
		Intent home = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.lorvario.home.HomeActivity", home.getComponent().getClassName());
		assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertTrue(activity.isFinishing());

		Application app = RuntimeEnvironment.getApplication();
		IntentUtil.openChat(app, "room42");
		Intent chat = shadowOf(app).getNextStartedActivity();
		assertEquals("com.lorvario.chat.ChatRoomActivity", chat.getComponent().getClassName());
		assertEquals("room42", chat.getStringExtra("chatTopic"));
		// Started from the application, not a screen: it needs a new task.
		assertTrue((chat.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

		Activity caller = activity();
		IntentUtil.navigate(caller, "帮助", 7L, "http://h5.example/help", false);
		Intent web = shadowOf(caller).getNextStartedActivity();
		assertEquals("com.lorvario.web.CommonWebViewActivity", web.getComponent().getClassName());
		assertEquals("http://h5.example/help", web.getStringExtra(IntentUtil.EXTRA_URL));
		assertEquals("帮助", web.getStringExtra(IntentUtil.EXTRA_TITLE));
		assertFalse(caller.isFinishing());
	}

	@Test
	public void linkOpensTheScreenItNamesAndRejectsIncompleteLinks() {
		Activity activity = activity();
		assertTrue(IntentUtil.handleUrl(activity,
				"tjr://open?pkg=com.lorvario.stockschedule&cls=com.lorvario.stockschedule.MainActivity&params=%7B%22id%22%3A1%7D"));
		Intent intent = shadowOf(activity).getNextStartedActivity();
		// A component hosted in the app starts from the app's own package.
		assertEquals("com.lorvario", intent.getComponent().getPackageName());
		assertEquals("com.lorvario.stockschedule.MainActivity", intent.getComponent().getClassName());
		assertEquals("{\"id\":1}", intent.getStringExtra("params"));

		assertFalse(IntentUtil.handleUrl(activity, "tjr://open?pkg=com.lorvario.paper"));
		assertFalse(IntentUtil.handleUrl(activity, "mailto:someone@example.com"));
		assertFalse(IntentUtil.handleUrl(activity, ""));
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void adviserProductGetsUserAndProduct() {
		Activity activity = activity();
		IntentUtil.startUpGoldProduct(activity, 2, 1001L, 101, true);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.velrodor.investmentadviser.UpWebViewActivity", intent.getComponent().getClassName());
		assertEquals(2, intent.getIntExtra("type", -1));
		assertEquals("1001", intent.getStringExtra("uid"));
		assertEquals("101", intent.getStringExtra("NEWSTYPE"));
		assertTrue(intent.getBooleanExtra("PAY", false));
	}
}
