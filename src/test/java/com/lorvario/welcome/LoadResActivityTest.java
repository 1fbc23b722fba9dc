/*
 * Starts the loader activity from a plain intent, checks its full-screen window with a progress
 * bar, then waits for it to finish and call System.exit. A temporary SecurityManager turns that
 * exit into a recorded status and a thrown SecurityException, so the JVM running the tests
 * survives. The main looper is idled in a polling loop because the loader's work finishes off the
 * main thread and posts back to it.
 */
package com.lorvario.welcome;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.security.Permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The resource loader of its own process (":loadres"), opened from an intent as the system starts it: a full-screen
 * loading screen while the libraries are installed, then it closes and ends its process. The process's end is
 * caught here, so that it does not end the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class LoadResActivityTest {

    @Test
    public void showsLoadingThenClosesAndEndsItsProcess() throws Exception {
        LoadResActivity a = Robolectric.buildActivity(LoadResActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoadResActivity.class)).setup().get();
        // FLAG_FULLSCREEN is one bit among the window flags, so it is tested by masking instead of
        // by equality.
        assertTrue((a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        ViewGroup content = (ViewGroup) a.findViewById(android.R.id.content);
        // The content frame's first child is the layout the activity set, and that layout's first
        // child must be the progress bar.
        assertTrue(((ViewGroup) content.getChildAt(0)).getChildAt(0) instanceof ProgressBar);

        // A one-element array lets the anonymous SecurityManager write the status; -1 means no
        // exit seen yet, and the loop stops as soon as any status of 0 or more arrives.
        final int[] exitStatus = { -1 };
        SecurityManager previous = System.getSecurityManager();
        // checkPermission is overridden to allow everything, so installing this manager blocks
        // nothing but the exit itself.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                exitStatus[0] = status;
                // Throwing here is what stops System.exit from ending the test JVM after the
                // status has been recorded.
                throw new SecurityException("the process would end here");
            }
        });
        try {
            // Up to 50 rounds of 100 ms, about five seconds, for the background install to finish
            // and post its result.
            for (int i = 0; i < 50 && exitStatus[0] < 0; i++) {
                Thread.sleep(100);
                try {
                    // Runs the queued main-thread tasks; the exit surfaces here as the
                    // SecurityException thrown above and is swallowed so the loop can end on the
                    // recorded status.
                    shadowOf(Looper.getMainLooper()).idle();
                } catch (SecurityException | IllegalStateException e) {
                    // the exit, stopped
                }
            }
        } finally {
            // Restored in finally, so a timeout or failed assertion never leaves exits blocked for
            // later tests.
            System.setSecurityManager(previous);
        }
        // A status of 0 means a normal exit was requested; -1 would mean the five seconds ran out.
        assertEquals(0, exitStatus[0]);
        assertTrue(a.isFinishing());
    }
}
