/*
 * Exercises my page (MineActivity) and the screens it and the settings page lead to, under
 * Robolectric with a Backend stub and a current user 42 named 老王. Navigation is checked by
 * clicking a row and reading the class of the next started intent; fromSettings chains this,
 * opening my page, then settings built from the captured intent, then the target built from its
 * intent. Switch tests then read back what was kept through storage: BrotherSwitchStore, a freshly
 * opened screen, PushNotifyManager's hours, and the notifications posted by the push service.
 */
package com.lorvario.home;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.lorvario.MainApplication;
import com.lorvario.R;
import com.lorvario.http.model.User;
import com.lorvario.stockschedule.util.WheelView;
import com.lorvario.subpush.SubPushBinding;
import com.lorvario.subpush.SubPushService;
import com.lorvario.subpush.notify.PushNotifyManager;
import com.lorvario.util.settings.BrotherSwitchStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

import static com.lorvario.Requests.first;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My page and the pages it and the settings lead to. */
@RunWith(RobolectricTestRunner.class)
public class MinePagesTest {
    private Backend backend;

    @Before
    public void setUp() {
        backend = Backend.start();
        System.setProperty("lorvario.backend", backend.baseUrl());
        User user = new User();
        user.setUserId(42L);
        // Name and description are set here because my page is asserted to show exactly these two
        // values.
        user.setName("老王");
        user.setSelfDescription("价值投资");
        ((MainApplication) RuntimeEnvironment.getApplication()).setCurrentUser(user);
    }

    @After
    public void tearDown() {
        System.clearProperty("lorvario.backend");
        backend.stop();
    }

    /**
     * Builds, creates, starts and resumes an activity from a bare intent with no extras.
     */
    private static <T extends android.app.Activity> T open(Class<T> type) {
        return Robolectric.buildActivity(type, new Intent(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    @Test
    public void myPageShowsMeAndOpensItsEntries() {
        MineActivity a = open(MineActivity.class);
        assertEquals("老王", ((TextView) a.findViewById(R.id.tvName)).getText().toString());
        assertEquals("价值投资", ((TextView) a.findViewById(R.id.tvMydesc)).getText().toString());
        // rows and screens are parallel arrays: the row at index i must start the screen at the
        // same index.
        int[] rows = {R.id.llApplyAddV, R.id.llUserinfo, R.id.llStore, R.id.llIntelligentVoice, R.id.llSettings};
        String[] screens = {"com.lorvario.home.HomeVActivity", "com.lorvario.myhome.MyHomeInfoActivity",
                "com.lorvario.favorites.FavoriteMainActivity", "com.lorvario.home.HomeVoiceActivity",
                "com.lorvario.home.HomeSettingActivity"};
        for (int i = 0; i < rows.length; i++) {
            // Each click starts one intent and the next read takes it off the queue, so every pass
            // sees only its own row's start.
            a.findViewById(rows[i]).performClick();
            assertEquals(screens[i], shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void applyForVOpensTheReturnedChat() throws Exception {
        // The reply carries the chat topic and the user on the other side, user 7.
        backend.put("/circle.service.example/tjrcircle/privateChat.do", "createVipChatTopic",
                "{\"success\":true,\"chatTopic\":\"t42_7\",\"user\":{\"userId\":7,\"name\":\"认证客服\"}}");
        HomeVActivity a = open(HomeVActivity.class);
        a.findViewById(R.id.btnrz).performClick();
        Intent chat = null;
        // The chat starts only once the reply arrives, so this polls up to 5 seconds; the
        // assignment inside the condition keeps the intent that ended the loop, as a second read
        // would take nothing.
        for (int i = 0; i < 50 && (chat = shadowOf(a).getNextStartedActivity()) == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("t42_7", chat.getStringExtra("chatTopic"));
        assertEquals("42", first(backend, "createVipChatTopic").params.get("userId"));
        // The reply's user 7 is found afterwards in the local database by id, with its name.
        assertEquals("认证客服", a.getApp().getDatabaseManager().queryUser(7).getName());
    }

    /** The screen that a settings row starts, the settings being opened from my page. */
    private static <T extends android.app.Activity> T fromSettings(int row, Class<T> type) {
        // Every call builds new activities, so anything a later call sees switched must have come
        // from storage, not from earlier instances.
        MineActivity mine = open(MineActivity.class);
        mine.findViewById(R.id.llSettings).performClick();
        // Building from the captured intent, not a new one, keeps whatever extras my page put on
        // it.
        HomeSettingActivity settings = Robolectric.buildActivity(HomeSettingActivity.class,
                shadowOf(mine).getNextStartedActivity()).setup().get();
        settings.findViewById(row).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        // Stops the test at once if the row starts a different screen than type.
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    @Test
    public void settingsRowsOpenScreensThatKeepWhatIsSwitched() {
        BrotherSettingActivity brother = fromSettings(R.id.llBrotherSetting, BrotherSettingActivity.class);
        // One click turns the assistant off, and the store reads that back from the activity's
        // context.
        brother.findViewById(R.id.toggleView).performClick();
        // The assistant is on until switched off.
        assertFalse(BrotherSwitchStore.isOn(brother));

        StockSettingActivity stock = fromSettings(R.id.llStockSetting, StockSettingActivity.class);
        // Tapping the llshixin row checks cbshixin and unchecks cbkongxin, so the two boxes act as
        // one choice.
        stock.findViewById(R.id.llshixin).performClick();
        assertTrue(((android.widget.CheckBox) stock.findViewById(R.id.cbshixin)).isChecked());
        assertFalse(((android.widget.CheckBox) stock.findViewById(R.id.cbkongxin)).isChecked());
        // A newly opened screen shows the same box checked, so the choice was stored, not only
        // held in the view.
        assertTrue(((android.widget.CheckBox) open(StockSettingActivity.class).findViewById(R.id.cbshixin)).isChecked());

        PushSettingsActivity push = fromSettings(R.id.llPushSettings, PushSettingsActivity.class);
        // The time row opens timePopup, whose content holds the start and end wheels and the
        // confirm button.
        push.findViewById(R.id.llTime).performClick();
        android.view.View picker = push.timePopup.getContentView();
        ((WheelView) picker.findViewById(R.id.startTime)).setCurrentItem(22);
        // The end wheel runs from 1, so item 21 is 22:00: a range that ends where it starts is refused.
        ((WheelView) picker.findViewById(R.id.endTime)).setCurrentItem(21);
        picker.findViewById(R.id.btn_datetime_sure).performClick();
        // The refused range shows 设置无效 and leaves the popup open for another try.
        assertEquals("设置无效", ShadowToast.getTextOfLatestToast());
        assertTrue(push.timePopup.isShowing());
        // 22 to 8 crosses midnight, so the end is shown on the next day.
        ((WheelView) picker.findViewById(R.id.endTime)).setCurrentItem(7);
        picker.findViewById(R.id.btn_datetime_sure).performClick();
        // Start 22 and end item 7 (8:00) give the label with 次日 for the next morning.
        assertEquals("晚上22:00-次日上午8:00", ((TextView) push.findViewById(R.id.tvTime)).getText().toString());
        // The accepted start hour is saved on the PushNotifyManager instance, and the popup
        // closes.
        assertEquals(22, PushNotifyManager.getInstance().getStartHour());
        assertFalse(push.timePopup.isShowing());
    }

    @Test
    public void eachPushSwitchReopensAsLeftAndNotificationsFollowIt() {
        // Bound service whose onMessage takes one push line as JSON; notifications are read back
        // from the shadow NotificationManager.
        SubPushService service = SubPushBinding.bind();
        NotificationManager shown = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        // %d fills pid, which the assertions read back as the notification id, so each message is
        // checked by its own number.
        String line = "{\"pid\":%d,\"head\":\"浦发银行\",\"body\":\"开盘提醒\"}";
        PushSettingsActivity push = fromSettings(R.id.llPushSettings, PushSettingsActivity.class);
        // Sound and vibration off: a notification comes silent and still.
        push.findViewById(R.id.toggleView3).performClick();
        push.findViewById(R.id.toggleView4).performClick();
        service.onMessage(String.format(line, 1));
        // With sound and vibration both off the notification's defaults are 0.
        assertEquals(0, shadowOf(shown).getNotification(1).defaults);
        // Reopened, sound shows off, so a tap turns it on; do-not-disturb on holds the next one back.
        PushSettingsActivity again = fromSettings(R.id.llPushSettings, PushSettingsActivity.class);
        again.findViewById(R.id.toggleView3).performClick();
        service.onMessage(String.format(line, 2));
        // Sound back on and vibration still off leaves only DEFAULT_SOUND in defaults.
        assertEquals(Notification.DEFAULT_SOUND, shadowOf(shown).getNotification(2).defaults);
        again.findViewById(R.id.toggleView).performClick();
        service.onMessage(String.format(line, 3));
        // With do-not-disturb on, no notification with id 3 is posted at all.
        assertNull(shadowOf(shown).getNotification(3));
        // Do-not-disturb off hides its time rows, not its own switch.
        again.findViewById(R.id.toggleView).performClick();
        // isShown checks the view and all its parents, so this shows the switch's own row stays on
        // screen while llTime is hidden.
        assertTrue(again.findViewById(R.id.toggleView).isShown());
        assertFalse(again.findViewById(R.id.llTime).isShown());
    }
}
