/*
 * Robolectric tests of signing out. Each test starts from an account that is saved in the local
 * user preferences and also set as the application's current user. A test then starts
 * LogoutActivity, sends a broadcast that the app's receiver handles, or opens a prompt activity.
 * It checks which activity the app or the screen starts next and what is left in the preferences.
 * Prompts are checked through the latest dialog that ShadowDialog holds, by reading its tvMessage
 * text and clicking its buttons.
 */
package com.lorvario.logout;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.lorvario.MainApplication;
import com.lorvario.R;
import com.lorvario.http.model.User;
import com.lorvario.http.util.UserPreferences;
import com.lorvario.welcome.WelcomeIntroductionActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log out, and the prompts the logout receiver and the bind check open. */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {
    /**
     * The Robolectric application. It is cast to MainApplication wherever the current user is read
     * or set.
     */
    private Application app;

    /**
     * Runs before every test, so each test starts with user id 42 and account 13800000000. The
     * userAccount assertions compare against that account.
     */
    @Before
    public void saveAccount() {
        app = RuntimeEnvironment.getApplication();
        User user = new User();
        user.setUserId(42L);
        user.setName("老王");
        UserPreferences.saveUser(UserPreferences.getLocalPreferences(app), "13800000000", "pw", "mb", "s1", user);
        // Signed in: the running app holds the user.
        ((MainApplication) app).setCurrentUser(user);
    }

    /** The screens slide out when they finish. */
    private static boolean closed(android.app.Activity a) {
        // Idles the main looper for one second of simulated time, so posted work such as the end
        // of the slide-out runs before isFinishing is read.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        return a.isFinishing();
    }

    /**
     * The dialog's layout must hold a TextView with the id tvMessage. Otherwise findViewById
     * returns null and getText throws a NullPointerException.
     */
    private static String message(Dialog d) {
        return ((TextView) d.findViewById(R.id.tvMessage)).getText().toString();
    }

    @Test
    public void logoutClearsTheAccountAndStartsOverAtTheIntroduction() {
        LogoutActivity a = Robolectric.buildActivity(LogoutActivity.class,
                new Intent(app, LogoutActivity.class)).setup().get();
        // LogoutActivity starts the introduction during setup, so the intent is recorded right
        // after setup() without idling the looper.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(WelcomeIntroductionActivity.class.getName(), next.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK must be set so that no signed-in screen stays under the
        // introduction.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        SharedPreferences prefs = UserPreferences.getLocalPreferences(app);
        // An empty string is also the default here, so these checks pass whether the keys were
        // cleared to empty or removed.
        assertEquals("", prefs.getString("userAccount", ""));
        assertEquals("", prefs.getString("mbEncry", ""));
        assertNull(((MainApplication) app).getCurrentUser());
    }

    @Test
    public void loggedOutBroadcastHandsItsMessageToTheIntroduction() {
        // setPackage makes the broadcast go only to this app. The receiver runs on the main
        // looper, which is why the looper is idled before the started activity is read.
        app.sendBroadcast(new Intent("com.lorvario.intent.action.LOGGED_OUT").setPackage(app.getPackageName())
                .putExtra("code", 40009).putExtra("msg", "账号在别处登录"));
        ShadowLooper.idleMainLooper();
        // The receiver starts the introduction from the application, so the application's shadow
        // records it rather than an activity's.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(WelcomeIntroductionActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("账号在别处登录", next.getStringExtra("msg"));
        assertEquals("", UserPreferences.getLocalPreferences(app).getString("userAccount", ""));
    }

    @Test
    public void loggedOutBroadcastBeforeTheUserIsLoadedStillStartsOver() {
        // At start the saved account is in the preferences only, not yet in the running app.
        ((MainApplication) app).setCurrentUser(null);
        // The saved account must still be cleared even though no current user was ever set.
        app.sendBroadcast(new Intent("com.lorvario.intent.action.LOGGED_OUT").setPackage(app.getPackageName())
                .putExtra("code", 40009).putExtra("msg", "登录已过期"));
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(WelcomeIntroductionActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("", UserPreferences.getLocalPreferences(app).getString("userAccount", ""));
    }

    @Test
    public void rechargeBeanBroadcastPromptsThenOpensBeanPayment() {
        app.sendBroadcast(new Intent("com.lorvario.intent.action.RECHARGE_BEAN").setPackage(app.getPackageName())
                .putExtra("code", 40040));
        ShadowLooper.idleMainLooper();
        // The recharge prompt is started from the application, just as the introduction is started
        // after a logout.
        Intent prompt = shadowOf(app).getNextStartedActivity();
        assertEquals(ReChargeBeanActivity.class.getName(), prompt.getComponent().getClassName());
        // Still signed in: this broadcast logs nobody out.
        assertEquals("13800000000", UserPreferences.getLocalPreferences(app).getString("userAccount", ""));

        // The prompt is built from the recorded intent, so it gets code 40040 and no msg extra.
        ReChargeBeanActivity a = Robolectric.buildActivity(ReChargeBeanActivity.class, prompt).setup().get();
        Dialog d = ShadowDialog.getLatestDialog();
        // Without a message of its own, code 40040 says the beans ran out.
        assertEquals("您的陶金豆不足", message(d));
        // OK opens bean payment, named by class name, and then finishes the prompt.
        d.findViewById(R.id.btnOk).performClick();
        assertEquals("com.lorvario.pay.PayDouBillActivity", shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(closed(a));
    }

    @Test
    public void bindPromptLeadsToPhoneBindingOrCloses() {
        // Code 40024 without a msg extra gives the default text checked below, and OK leads on to
        // BindPhoneActivity.
        AlterBindActivity a = Robolectric.buildActivity(AlterBindActivity.class,
                new Intent(app, AlterBindActivity.class).putExtra("code", 40024)).setup().get();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("登录异常,请重新登录", message(d));
        d.findViewById(R.id.btnOk).performClick();
        assertEquals("com.lorvario.login.BindPhoneActivity", shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(closed(a));

        AlterBindActivity other = Robolectric.buildActivity(AlterBindActivity.class,
                new Intent(app, AlterBindActivity.class).putExtra("code", 40001).putExtra("msg", "请先绑定手机")).setup().get();
        Dialog second = ShadowDialog.getLatestDialog();
        assertEquals("请先绑定手机", message(second));
        // Close starts no activity and only finishes the screen.
        second.findViewById(R.id.btnClose).performClick();
        assertNull(shadowOf(other).getNextStartedActivity());
        assertTrue(closed(other));
    }
}
