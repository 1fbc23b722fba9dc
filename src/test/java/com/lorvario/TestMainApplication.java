/*
 * Tracks every activity from creation to destruction through lifecycle callbacks, registered
 * before MainApplication's own onCreate, and records how far each one got. After each test
 * Robolectric calls afterTest, which closes the tracked activities newest first and waits for
 * AsyncTask's pool to drain. It then clears NineOldAndroids animations, nulls the listed static
 * instances by reflection, and resets MainApplication's static counters and flags. Screens close
 * before the wait so that their timers stop adding tasks, and the statics are cleared only after
 * the screens and the tasks have ended, so their last work cannot refill them.
 */
package com.lorvario;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import org.robolectric.TestLifecycleApplication;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * The application of the tests (robolectric.properties names it). Robolectric gives each test a
 * fresh application but keeps the classes, and so their static state, for the whole run. After each
 * test this closes the screens the test left open, as leaving them would (their timers, polls and
 * animations stop there), lets the background tasks still running end (their answers then go with the
 * test's main looper instead of landing in the next test), and drops the state one test's application
 * left in static holders: the stores and helpers that keep the first context they are given, and the
 * app's static flags.
 */
public class TestMainApplication extends MainApplication implements TestLifecycleApplication {

    /** Holders whose static instance keeps a context, its database or its saved settings. */
    private static final String[][] HOLDERS = {
            {"com.lorvario.database.DatabaseManager", "instance"},
            {"com.zenribex.friend.database.FriendDatabase", "instance"},
            {"com.lorvario.keyboard.database.StockDatabase", "instance"},
            {"com.velrodor.tradesdk.db.GoldDbHelper", "instance"},
            {"com.zenribex.chat.util.ChatHelper", "instance"},
            {"com.lorvario.subpush.notify.PushNotifyManager", "instance"},
    };

    /**
     * Each state tells closing what is left to undo: RESUMED needs pause, stop and destroy,
     * STARTED needs stop and destroy, and CREATED only destroy.
     */
    private enum State { FINISHED_IN_CREATE, CREATED, STARTED, RESUMED }

    /** The activities created in this test and not yet destroyed, with how far they came. */
    private final Map<Activity, State> open = new LinkedHashMap<Activity, State>();

    @Override
    public void onCreate() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity a, Bundle state) {
                // put on a key already present keeps its place, so the map stays in creation order
                // while states change.
                open.put(a, State.CREATED);
            }

            // This callback runs after onCreate returns, so it sees whether onCreate called
            // finish.
            public void onActivityPostCreated(Activity a, Bundle state) {
                // One that finishes in onCreate only gets onDestroy on a device, whatever a test's
                // controller drove it through since.
                if (a.isFinishing()) {
                    open.put(a, State.FINISHED_IN_CREATE);
                }
            }

            public void onActivityStarted(Activity a) {
                move(a, State.STARTED);
            }

            public void onActivityResumed(Activity a) {
                move(a, State.RESUMED);
            }

            // Pause and stop each step back one level, so an activity left paused is recorded as
            // STARTED.
            public void onActivityPaused(Activity a) {
                move(a, State.STARTED);
            }

            public void onActivityStopped(Activity a) {
                move(a, State.CREATED);
            }

            public void onActivitySaveInstanceState(Activity a, Bundle state) {
            }

            public void onActivityDestroyed(Activity a) {
                // A destroyed activity leaves the map, so one that a test destroyed itself is not
                // closed again.
                open.remove(a);
            }
        });
        // The callbacks are registered before super.onCreate, so they are in place before any of
        // the app's own start-up runs.
        super.onCreate();
    }

    private void move(Activity a, State state) {
        // Once an activity is marked FINISHED_IN_CREATE it keeps the mark, whatever callbacks
        // follow; only destruction removes it.
        if (open.get(a) != State.FINISHED_IN_CREATE) {
            open.put(a, state);
        }
    }

    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
        closeOpenActivities();
        // A timeout is only reported on stderr; the test's result stays as it was.
        if (!awaitBackgroundTasks()) {
            System.err.println("TestMainApplication: background tasks still running after " + method);
        }
        // NineOldAndroids keeps its running animators per thread; the frames that drove them went
        // with the test's looper, and while they stay listed no new animation gets a frame.
        com.nineoldandroids.animation.ValueAnimator.clearAllAnimations();
        for (String[] holder : HOLDERS) {
            try {
                // A class named here that no longer exists stops the run with
                // IllegalStateException instead of being passed over.
                ReflectionHelpers.setStaticField(Class.forName(holder[0]), holder[1], null);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        isRunning = false;
        stockLoadCount = 0;
        refreshEnabled = false;
        myStockChanged = false;
        headPending = false;
        // firstStockLoad is the one flag reset to true rather than false.
        firstStockLoad = true;
        upGoldLoggedIn = false;
        upGoldLoginChanged = false;
        loginFlag = false;
        refreshDisabled = false;
        msgCount = cashCount = dyCount = chatUnread = addFriendCount = squareAtCount = squareMyMsgCount
                = directMessageCount = newMessageCount = concernNewsCount = 0;
        newsCount = walletCount = friendListCount = friendDynamicCount = unreadCount = newNoticeCount = 0;
    }

    /**
     * Waits, for at most ten seconds, until AsyncTask's pool runs and holds no task; false if it still does.
     * A test that needs a screen's answer in before it checks that nothing changed calls this too.
     */
    public static boolean awaitBackgroundTasks() {
        // Any other executor offers no queue to inspect, so there is nothing to wait for and the
        // wait counts as done.
        if (!(AsyncTask.THREAD_POOL_EXECUTOR instanceof ThreadPoolExecutor)) {
            return true;
        }
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // 10_000_000_000 ns is ten seconds; nanoTime measures elapsed time and is not moved by
        // clock changes.
        long deadline = System.nanoTime() + 10_000_000_000L;
        // Both the running count and the queue are checked, because a task can sit queued while
        // none is running.
        while ((pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()) && System.nanoTime() < deadline) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // The interrupt flag is restored for the caller, and the wait gives up at once
                // with false.
                Thread.currentThread().interrupt();
                return false;
            }
        }
        // Checking again after the loop tells a deadline that ran out apart from a pool that
        // emptied just in time.
        return pool.getActiveCount() == 0 && pool.getQueue().isEmpty();
    }

    /** Pauses, stops and destroys, newest first, each activity the test left open. */
    private void closeOpenActivities() {
        // The entries are copied first, because destroy fires onActivityDestroyed, which removes
        // entries from the map being walked.
        List<Map.Entry<Activity, State>> left = new ArrayList<Map.Entry<Activity, State>>(open.entrySet());
        // Walking from the end closes the newest activity first, as a back stack would unwind.
        for (int i = left.size() - 1; i >= 0; i--) {
            Activity a = left.get(i).getKey();
            State state = left.get(i).getValue();
            // A controller is built by reflection around the existing activity and its intent,
            // since only the activity itself is tracked here.
            ActivityController<Activity> c = ReflectionHelpers.callConstructor(ActivityController.class,
                    ClassParameter.from(Activity.class, a), ClassParameter.from(Intent.class, a.getIntent()));
            if (state == State.RESUMED) {
                c.pause();
            }
            if (state != State.CREATED) {
                c.stop();
            }
            c.destroy();
        }
        // clear empties the map even for an activity whose destroy did not reach
        // onActivityDestroyed.
        open.clear();
    }
}
