/*
 * Runs the party screens against a local HTTP Backend started for each test and named to the app
 * through the lorvario.backend system property. Tests register JSON answers with put under a
 * service path and a method name, open PartyListActivity or PartyDetailActivity with the extras
 * their callers pass, and read what the screens sent through Requests.first and count. The flows
 * go from list to detail to sign-up, from an empty list to the create screen, from the owner's
 * detail to the edit screen, and through a failed location lookup. The current user is 42, which
 * decides whose party a given party is.
 */
package com.lorvario.circle;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.ui.PullToRefreshListViewAutoLoadMore;
import com.lorvario.MainApplication;
import com.lorvario.R;
import com.lorvario.http.model.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

import static com.lorvario.Requests.count;
import static com.lorvario.Requests.first;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A circle's parties, opened as the circle information page opens it ("circleNum", "role"), then one party. */
@RunWith(RobolectricTestRunner.class)
public class PartyListActivityTest {
    /**
     * Service path for the read methods findPartyList and getParty.
     */
    private static final String VIEW = "/circle.service.example/tjrcircle/partyView.do";
    /**
     * Service path for signParty.
     */
    private static final String OPP = "/circle.service.example/tjrcircle/partyOpp.do";
    private Backend backend;

    /**
     * The property is set before any screen opens so its requests reach this backend.
     */
    @Before
    public void setUp() {
        backend = Backend.start();
        System.setProperty("lorvario.backend", backend.baseUrl());
        User user = new User();
        user.setUserId(42L);
        ((MainApplication) RuntimeEnvironment.getApplication()).setCurrentUser(user);
    }

    /**
     * Clearing the property and stopping the server keep one test's backend out of the next.
     */
    @After
    public void tearDown() {
        System.clearProperty("lorvario.backend");
        backend.stop();
    }

    /**
     * Opens the list for circle 1001 with the given role.
     */
    private PartyListActivity open(int role) {
        Bundle b = new Bundle();
        b.putString("circleNum", "1001");
        b.putInt("role", role);
        return Robolectric.buildActivity(PartyListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PartyListActivity.class).putExtras(b)).setup().get();
    }

    @Test
    public void listsPartiesAndSignsUpForOne() throws Exception {
        // Party 5 belongs to user 7 and party 4 to user 42, the current user.
        backend.put(VIEW, "findPartyList", "{\"success\":true,\"partyList\":["
                + "{\"partyId\":5,\"partyTitle\":\"周末爬山\",\"partyTime\":\"20301201093000\",\"signCount\":3,\"userId\":7,\"createTime\":\"20261201\"},"
                + "{\"partyId\":4,\"partyTitle\":\"读书会\",\"partyTime\":\"20301101093000\",\"signCount\":8,\"userId\":42,\"createTime\":\"20261101\"}]}");
        backend.put(VIEW, "getParty", "{\"success\":true,\"party\":{\"partyId\":5,\"partyTitle\":\"周末爬山\","
                + "\"partyTime\":\"20301201093000\",\"partyDesc\":\"梧桐山\",\"contactName\":\"老王\",\"contactWay\":\"138\","
                + "\"signCount\":3,\"userId\":7,\"isIn\":0,\"address\":\"梧桐山北门\"}}");
        // The msg of this answer is the toast the detail page shows after joining.
        backend.put(OPP, "signParty", "{\"success\":true,\"msg\":\"报名成功\"}");
        PartyListActivity a = open(1);
        final ListView list = ((PullToRefreshListViewAutoLoadMore) a.findViewById(R.id.pullToRefreshListView)).getRefreshableView();
        // The list fills asynchronously once findPartyList returns.
        NearbyCircleActivityTest.waitFor(() -> a.adapter.getCount() == 2);
        View second = a.adapter.getView(1, null, list);
        assertEquals("读书会", ((TextView) second.findViewById(R.id.tvTitle)).getText().toString());
        // signCount 8 becomes the count text of the second row.
        assertEquals("8人已报名参加", ((TextView) second.findViewById(R.id.tvSignCount)).getText().toString());
        assertEquals("1001", first(backend, "findPartyList").params.get("circleNum"));
        // The create button stays hidden while the list has parties.
        assertEquals(View.GONE, a.findViewById(R.id.tvCreateParty).getVisibility());

        // Positions in the pull-to-refresh list count its header rows, so adding the header count
        // reaches the first party, partyId 5.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        // The detail is started for a result and gets partyId as the long 5.
        Intent open = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(PartyDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(5L, open.getLongExtra("partyId", 0));

        // The detail is built from the very intent the list started.
        PartyDetailActivity detail = Robolectric.buildActivity(PartyDetailActivity.class, open).setup().get();
        final TextView title = (TextView) detail.findViewById(R.id.tvPartyTitle);
        NearbyCircleActivityTest.waitFor(() -> title.getText().length() > 0);
        assertEquals("周末爬山", title.getText().toString());
        assertEquals("梧桐山北门", ((TextView) detail.findViewById(R.id.tvLocation)).getText().toString());
        // signCount 3 from getParty makes the sign-up count text.
        assertEquals("已报名 3 人", ((TextView) detail.findViewById(R.id.tvSignCount)).getText().toString());
        // Someone else's party: no delete or edit for a member.
        assertEquals(View.GONE, detail.findViewById(R.id.btnDelete).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.btnEdit).getVisibility());

        // Joining sends signParty with partyId 5 and shows the answer's msg.
        detail.findViewById(R.id.btnJoin).performClick();
        NearbyCircleActivityTest.waitFor(() -> ShadowToast.showedToast("报名成功"));
        assertEquals("5", first(backend, "signParty").params.get("partyId"));
    }

    /**
     * An empty partyList shows the create button, which opens CreatePartyActivity for the circle.
     */
    @Test
    public void noPartyYetOffersToCreateOne() throws Exception {
        // The wait needs both the request and the visible button, since the button's visibility is
        // settled only after the answer.
        backend.put(VIEW, "findPartyList", "{\"success\":true,\"partyList\":[]}");
        PartyListActivity a = open(1);
        NearbyCircleActivityTest.waitFor(() -> count(backend, "findPartyList") > 0
                && a.findViewById(R.id.tvCreateParty).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, a.findViewById(R.id.tvCreateParty).getVisibility());
        a.findViewById(R.id.tvCreateParty).performClick();
        Intent create = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(CreatePartyActivity.class.getName(), create.getComponent().getClassName());
        assertEquals("1001", create.getStringExtra("circleNum"));
    }

    /**
     * userId 42 equals the current user and isIn is 1, so the detail shows edit and hides join.
     */
    @Test
    public void ownerEditsTheParty() throws Exception {
        backend.put(VIEW, "getParty", "{\"success\":true,\"party\":{\"partyId\":4,\"partyTitle\":\"读书会\","
                + "\"partyTime\":\"20301101093000\",\"signCount\":8,\"userId\":42,\"isIn\":1}}");
        Bundle b = new Bundle();
        b.putInt("role", 1);
        // role 1 is passed besides partyId and circleNum.
        PartyDetailActivity detail = openParty4(b);
        // The edit button shows before the party is in: wait for the party itself.
        final TextView title = (TextView) detail.findViewById(R.id.tvPartyTitle);
        NearbyCircleActivityTest.waitFor(() -> "读书会".equals(title.getText().toString()));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btnEdit).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.btnJoin).getVisibility());
        detail.findViewById(R.id.btnEdit).performClick();
        Intent edit = shadowOf(detail).getNextStartedActivityForResult().intent;
        // The edit screen opened from the detail's intent stays open and starts with the party's
        // title.
        EditPartyActivity e = Robolectric.buildActivity(EditPartyActivity.class, edit).setup().get();
        assertTrue(!e.isFinishing());
        assertEquals("读书会", ((TextView) e.findViewById(R.id.etTitle)).getText().toString());
    }

    /**
     * A party with coordinates makes the detail locate; the test passes once its progress dialog
     * exists and is no longer showing.
     */
    @Test
    public void failedLocatingClosesTheLocatingDialog() throws Exception {
        backend.put(VIEW, "getParty", "{\"success\":true,\"party\":{\"partyId\":4,\"partyTitle\":\"读书会\","
                + "\"partyTime\":\"20301101093000\",\"userId\":7,\"address\":\"书城\",\"latitude\":22.54,\"longitude\":114.06}}");
        PartyDetailActivity detail = openParty4(new Bundle());
        // The device has no fix: the stand-in answers error 12.
        NearbyCircleActivityTest.waitFor(() -> detail.progressDialog != null && !detail.progressDialog.isShowing());
    }

    /** Opens party 4 of circle 1001, with the given extras besides. */
    private static PartyDetailActivity openParty4(Bundle b) {
        // Adds partyId and circleNum to the caller's bundle, changing that bundle.
        b.putLong("partyId", 4L);
        b.putString("circleNum", "1001");
        return Robolectric.buildActivity(PartyDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PartyDetailActivity.class).putExtras(b)).setup().get();
    }
}
