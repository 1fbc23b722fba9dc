/*
 * Starts a new backend for each test, points the app at it through the lorvario.backend property,
 * and sets user 43 as the current user. The test stubs the list and delete answers and opens
 * AppDelAcitivity. It then waits for the fragment's list to fill, removes the first row through
 * its confirm dialog, and checks the toast, the list and the request that was sent. Going back
 * afterwards must not send a sort request.
 */
package com.lorvario.app;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvario.MainApplication;
import com.lorvario.R;
import com.lorvario.app.fragment.MyAppSetUpDSLVFragment;
import com.lorvario.http.model.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

import static com.lorvario.Requests.count;
import static com.lorvario.Requests.last;
import static com.lorvario.app.ComponentMarketTest.MY;
import static com.lorvario.app.ComponentMarketTest.waitFor;
import static org.junit.Assert.assertEquals;

/**
 * My components (InteractionFragment's manage button): removing one, and leaving without a new order.
 * A user of its own: the components are cached per user in the app's database.
 */
@RunWith(RobolectricTestRunner.class)
public class AppDelAcitivityTest {
    private Backend backend;

    @Before
    public void setUp() {
        // A new backend per test keeps one test's stubs and recorded requests out of the next.
        backend = Backend.start();
        System.setProperty("lorvario.backend", backend.baseUrl());
        ((MainApplication) RuntimeEnvironment.getApplication()).setCurrentUser(new User(43L, "me"));
    }

    @After
    public void tearDown() {
        System.clearProperty("lorvario.backend");
        backend.stop();
    }

    @Test
    public void removesTheConfirmedComponent() throws Exception {
        // Row 0 is expected to be the first component of this answer, the one with sortNum 1.
        backend.put(MY, "findMyComponents", "{\"cList\":["
                + "{\"mycomponentsId\":21,\"componentId\":7,\"componentName\":\"涨停预测\",\"componentType\":\"web\",\"sortNum\":1},"
                + "{\"mycomponentsId\":22,\"componentId\":2,\"componentName\":\"自选股\",\"componentType\":\"web\",\"sortNum\":0}]}");
        // A successful delete answer is what lets the row go and the success toast appear.
        backend.put(MY, "deleteMyComponents", "{\"success\":true}");
        final AppDelAcitivity a = Robolectric.buildActivity(AppDelAcitivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AppDelAcitivity.class)).setup().get();
        final MyAppSetUpDSLVFragment fragment = (MyAppSetUpDSLVFragment) a.getSupportFragmentManager().findFragmentById(R.id.flAppDel);
        // The list fills only after the background request answers, so the test polls with waitFor
        // rather than checking at once.
        waitFor(() -> fragment.getListView().getAdapter().getCount() == 2);
        final ListView list = fragment.getListView();
        // getView is called with no recycled view, so it builds a fresh row just for inspection.
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("涨停预测", ((TextView) first.findViewById(R.id.name)).getText().toString());
        // Component 2 is one the user cannot remove, but the ids are read only when they match the
        // parser's blank pattern, so its row offers removal too.
        assertEquals(View.VISIBLE, list.getAdapter().getView(1, null, list).findViewById(R.id.click_remove).getVisibility());

        first.findViewById(R.id.click_remove).performClick();
        // The latest dialog is the one the remove click just showed; its title quotes the
        // component's name.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("删除组件 '涨停预测' ?", org.robolectric.Shadows.shadowOf(dialog).getTitle().toString());
        // Confirming sends the delete, and the list shrinks only once the answer is back, hence
        // the second wait.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("删除组件成功", ShadowToast.getTextOfLatestToast());
        // The removal names no id: mycomponentsId was not read either.
        assertEquals("null", last(backend, "deleteMyComponents").params.get("mycomponentsId"));

        // Nothing was moved, so going back closes the screen without sending an order.
        a.onBackPressed();
        // The swipe-back screen slides out before it finishes.
        waitFor(() -> a.isFinishing());
        // count scans every recorded request, so zero means no sortMyComponents was sent at any
        // point in the test.
        assertEquals(0, count(backend, "sortMyComponents"));
    }
}
