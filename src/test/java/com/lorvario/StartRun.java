/*
 * Drives the app from its launcher activity through each screen that the one before starts, up to
 * ten, saving a PNG of every screen and of each home tab. Before each test a new backend loaded
 * from the data directory starts, and its base URL reaches the app through the lorvario.backend
 * system property, which is cleared again afterwards. follow stops at the first screen that starts
 * nothing, or that starts an intent with no component, and then destroys every screen it opened.
 */
package com.lorvario;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import backend.Backend;

import com.lorvario.home.HomeActivity;
import com.lorvario.http.model.User;
import com.lorvario.http.util.UserPreferences;
import com.lorvario.subpush.SubPushBinding;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start run (mvn test -Pstart): opens the app as Android's launcher does, with the stand-in backend
 * serving stubs/backend/start-data, follows each screen that the app starts, prints its name and saves a
 * picture of it under target/screens/. Kept out of the normal test suite. The first pass starts as a fresh
 * install; the second starts with an account saved as a login saves it, and also pictures each tab page
 * of the home screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRun {
    private Backend backend;

    @Before
    public void startBackend() {
        backend = Backend.start().load(new File("stubs/backend/start-data"));
        System.setProperty("lorvario.backend", backend.baseUrl());
    }

    @After
    public void stopBackend() {
        System.clearProperty("lorvario.backend");
        backend.stop();
    }

    @Test
    public void startFromLauncher() throws Exception {
        follow("");
    }

    @Test
    public void startWithSavedAccount() throws Exception {
        User user = new User();
        user.setUserId(10001L);
        user.setName("小路");
        user.setSelfDescription("价值投资，长线持有");
        SharedPreferences prefs = UserPreferences.getLocalPreferences(RuntimeEnvironment.getApplication());
        // The account is written into the app's local preferences before anything launches, so the
        // launcher's first screen finds it already saved.
        UserPreferences.saveUser(prefs, "13800000000", "secret", "mb", null, user);
        // The account has set its common components (none): the default list's ids are read through a blank
        // pattern, and the home header throws on them (README, known faults).
        com.lorvario.home.card.HomeCardPrefs.setCommComponents(RuntimeEnvironment.getApplication(), 10001L, null);
        // As on a device, binding the push service reaches the service.
        SubPushBinding.bind();
        // The prefix keeps this pass's pictures apart from the fresh-install pass in the same
        // folder, e.g. "saved-1-..." beside "1-...".
        follow("saved-");
    }

    /** Opens the launcher activity and follows the screens it starts, saving prefix + step + name. */
    private void follow(String prefix) throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Resolving the launcher intent through the package manager finds the launcher activity
        // declared for the package, as a launcher would; the first match is used.
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0);
        assertFalse("no launcher activity", found.isEmpty());
        // setClassName makes the category intent explicit, and the loop builds each screen from
        // the class its component names.
        Intent next = launcher.setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);
        File dir = new File("target/screens");
        dir.mkdirs();
        List<ActivityController<Activity>> opened = new ArrayList<ActivityController<Activity>>();
        // At most ten steps, so two screens that keep starting each other cannot loop forever.
        for (int step = 1; next != null && step <= 10; step++) {
            ActivityController<Activity> controller = Robolectric.buildActivity(
                    (Class<Activity>) Class.forName(next.getComponent().getClassName()), next).setup();
            opened.add(controller);
            Activity activity = controller.get();
            // Waiting here lets the backend's answers arrive and be drawn before the picture is
            // taken.
            settle();
            String name = activity.getClass().getName();
            System.out.println("screen " + step + ": " + name);
            save(activity, new File(dir, prefix + step + "-" + activity.getClass().getSimpleName() + ".png"));
            if (activity instanceof HomeActivity) {
                ViewPager tabs = (ViewPager) activity.findViewById(R.id.vpHome);
                // Each page is switched to without smooth scrolling, so it is current at once
                // before the wait and the picture.
                for (int tab = 0; tab < tabs.getAdapter().getCount(); tab++) {
                    // A tab that throws is reported, and the run goes on to the next (README, known faults).
                    try {
                        tabs.setCurrentItem(tab, false);
                        settle();
                        System.out.println("  tab " + tab + ": " + activity.getTitle());
                        save(activity, new File(dir, prefix + step + "-HomeActivity-tab" + tab + ".png"));
                    } catch (RuntimeException e) {
                        System.out.println("  tab " + tab + " fails: " + e);
                    }
                }
            }
            // Only the next intent this screen started is followed; any other intent it started is
            // left unvisited.
            next = shadowOf(activity).getNextStartedActivity();
            // An intent with no component, such as an implicit one, names no class to build, so
            // the walk ends there.
            if (next != null && next.getComponent() == null) {
                next = null;
            }
        }
        // Destroying stops the screens' timed refreshes.
        for (ActivityController<Activity> controller : opened) {
            // A screen that was already destroyed during the walk is skipped, so each one is
            // destroyed only once.
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
    }

    /** Lets the screen's requests come back and its timers run. */
    private static void settle() throws InterruptedException {
        // Five rounds of one second of looper time plus 200 ms of real time each: the looper runs
        // posted and delayed work, and the sleep gives background threads time to answer.
        for (int i = 0; i < 5; i++) {
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
            Thread.sleep(200);
        }
    }

    private static void save(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        // A window that has not been laid out reports 0, so 480 by 800 is used; otherwise the
        // picture matches the decor view's size.
        int w = root.getWidth() > 0 ? root.getWidth() : 480, h = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        FileOutputStream out = new FileOutputStream(file);
        // PNG is lossless, so the quality value of 100 has no effect on the file.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }
}
