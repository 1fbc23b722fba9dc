/*
 * Runs NearbyCircleActivity opened with no extras, with current user 42 and a freshly bound push
 * service whose outgoing lines are recorded. The page reads the device's last known location, asks
 * for nearby circles over push with those coordinates, and shows the circles from an inbound type
 * 208 message; without a location it sends nothing and keeps its content hidden. A third test
 * checks that a destroyed page can be garbage-collected. locate and waitFor are package-visible
 * and are used by the other circle tests as well.
 */
package com.lorvario.circle;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvario.MainApplication;
import com.lorvario.R;
import com.lorvario.http.model.User;
import com.lorvario.subpush.SubPushBinding;
import com.lorvario.subpush.SubPushService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Nearby circles, opened as the circle tab opens it (no extras): located by the device, listed by push. */
@RunWith(RobolectricTestRunner.class)
public class NearbyCircleActivityTest {
    /**
     * Bound anew for each test; circle lists are pushed in through onMessage.
     */
    private SubPushService push;
    /**
     * Outgoing push requests, searched for nearbyCircle.
     */
    private List<String> lines;

    @Before
    public void setUp() {
        User user = new User();
        user.setUserId(42L);
        ((MainApplication) RuntimeEnvironment.getApplication()).setCurrentUser(user);
        push = SubPushBinding.bind();
        lines = PushLines.connect(push);
    }

    /**
     * Sets the same fix as last known location for both the GPS and the network provider, so
     * either provider the page asks returns it; each fix is stamped with the current time.
     */
    static void locate(double latitude, double longitude) {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        for (String provider : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
            Location fix = new Location(provider);
            fix.setLatitude(latitude);
            fix.setLongitude(longitude);
            fix.setTime(System.currentTimeMillis());
            shadowOf(manager).setLastKnownLocation(provider, fix);
        }
    }

    /**
     * Polls up to 50 times, sleeping 100 ms and then running the main looper, so about five
     * seconds at most; a condition already true returns without waiting, and the final assert
     * fails the test with a fixed message on timeout.
     */
    static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 50 && !done.call(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("condition not met in time", done.call());
    }

    /**
     * Builds the page with a bare intent and runs it to resumed.
     */
    private NearbyCircleActivity open() {
        return Robolectric.buildActivity(NearbyCircleActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NearbyCircleActivity.class)).setup().get();
    }

    /**
     * The location goes into the request, the pushed circles fill the list, and a row opens that
     * circle's card.
     */
    @Test
    public void listsCirclesAroundTheDevice() throws Exception {
        locate(22.54, 114.06);
        NearbyCircleActivity a = open();
        // The request goes out only after the location is read, so the test waits for it.
        waitFor(() -> PushLines.find(lines, "nearbyCircle") != null);
        assertEquals(View.VISIBLE, a.findViewById(R.id.llContent).getVisibility());
        String asked = PushLines.find(lines, "nearbyCircle");
        // The coordinates appear as given, alongside the user id.
        assertTrue(asked, asked.contains("longitude=114.06") && asked.contains("latitude=22.54") && asked.contains("userId=42"));

        // Two circles 800 m and 1534 m away; memberCount and circleNum come as numbers.
        push.onMessage("{\"type\":208,\"data\":[{\"circleNum\":1001,\"circleName\":\"价值投资\",\"dist\":800,\"memberCount\":12},"
                + "{\"circleNum\":1002,\"circleName\":\"短线\",\"dist\":1534,\"memberCount\":3}]}");
        final ListView list = (ListView) a.findViewById(R.id.lvNearbyCircle);
        waitFor(() -> list.getAdapter().getCount() == 2);
        View second = list.getAdapter().getView(1, null, list);
        assertEquals("短线", ((TextView) second.findViewById(R.id.tvTitle)).getText().toString());
        // 1534 m is shown in kilometres with two decimals: 1534 / 1000 = 1.534, shown as 1.53km.
        assertEquals("1.53km", ((TextView) second.findViewById(R.id.tvDistance)).getText().toString());

        // Row 0 is circle 1001; its number reaches the card as the string "1001".
        list.performItemClick(null, 0, 0);
        Intent card = shadowOf(a).getNextStartedActivity();
        assertEquals(QueryCircleResultActivity.class.getName(), card.getComponent().getClassName());
        assertEquals("1001", card.getStringExtra("circleNum"));
    }

    /**
     * No locate call, so no provider has a fix.
     */
    @Test
    public void withoutALocationNothingIsAsked() throws Exception {
        NearbyCircleActivity a = open();
        // About half a second of running the looper, long enough for a request to go out if the
        // page were going to send one.
        for (int i = 0; i < 5; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.GONE, a.findViewById(R.id.llContent).getVisibility());
        assertNull(PushLines.find(lines, "nearbyCircle"));
    }

    /**
     * Holds the page only weakly, destroys it, and expects garbage collection to reclaim it.
     */
    @Test
    public void aClosedPageIsNotKeptByItsCirclePages() throws Exception {
        locate(22.54, 114.06);
        ActivityController<NearbyCircleActivity> controller = Robolectric.buildActivity(NearbyCircleActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NearbyCircleActivity.class)).setup();
        // The weak reference is the only hold the test keeps after the controller is dropped.
        WeakReference<NearbyCircleActivity> page = new WeakReference<NearbyCircleActivity>(controller.get());
        waitFor(() -> PushLines.find(lines, "nearbyCircle") != null);
        controller.pause().stop().destroy();
        // The controller refers to the activity strongly, so it is cleared before collecting.
        controller = null;
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric itself keeps the last dialog shown (the page's progress dialog); drop that.
        ShadowDialog.reset();
        ShadowAlertDialog.reset();
        // Up to 10 rounds of gc and a 50 ms pause, stopping as soon as the page is gone.
        for (int i = 0; i < 10 && page.get() != null; i++) {
            System.gc();
            Thread.sleep(50);
        }
        assertNull(page.get());
    }
}
