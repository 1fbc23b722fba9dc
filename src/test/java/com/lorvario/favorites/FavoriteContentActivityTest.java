/*
 * Opens one favourite category against a local fake backend and checks its list and its
 * edit-and-delete flow. The screen reads the category type and title from the intent, loads
 * records with getMyFavoritesRecordList and shows each record's time and title in a row. In edit
 * mode each row has a checkbox; pressing the edit button again deletes the checked records through
 * deleteRecords, drops them from the list and leaves edit mode.
 */
package com.lorvario.favorites;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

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

import backend.Backend;

import static com.lorvario.Requests.first;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** One favorite category, opened as FavoriteMainItemClickListener opens it. */
@RunWith(RobolectricTestRunner.class)
public class FavoriteContentActivityTest {
    /**
     * The same servlet takes both the list and the delete calls, told apart by method name.
     */
    private static final String PATH = "/www.service.example/tjr/favorites.do";
    private Backend backend;

    @Before
    public void setUp() {
        backend = Backend.start();
        System.setProperty("lorvario.backend", backend.baseUrl());
        User user = new User(42L, "老王");
        ((MainApplication) RuntimeEnvironment.getApplication()).setCurrentUser(user);
    }

    @After
    public void tearDown() {
        System.clearProperty("lorvario.backend");
        backend.stop();
    }

    /**
     * Waits up to about five seconds for the adapter to hold the given number of rows; it does not
     * assert.
     */
    private static void waitFor(FavoriteContentActivity a, int rows) throws InterruptedException {
        for (int i = 0; i < 50 && a.contentAdapter.getCount() != rows; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void listsRecordsAndUnfavoritesTheChecked() throws Exception {
        backend.put(PATH, "getMyFavoritesRecordList", "{\"list\":[{\"favoriteId\":7,\"time\":\"201501021530\","
                + "\"title\":\"早盘\",\"content\":\"沪指高开\"},{\"favoriteId\":8,\"time\":\"201501031000\",\"title\":\"午评\"}]}");
        backend.put(PATH, "deleteRecords", "{\"success\":true}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FavoriteContentActivity.class)
                .putExtra("favorite_type", 1).putExtra("favorite_title", "资讯");
        FavoriteContentActivity a = Robolectric.buildActivity(FavoriteContentActivity.class, intent).setup().get();
        waitFor(a, 2);
        // ftype comes from the favorite_type extra, and recordId 0 asks for the first page.
        assertEquals("1", first(backend, "getMyFavoritesRecordList").params.get("ftype"));
        assertEquals("0", first(backend, "getMyFavoritesRecordList").params.get("recordId"));
        View row = a.contentAdapter.getView(0, null, null);
        // The raw time 201501021530 is shown as 2015-01-02 15:30.
        assertEquals("2015-01-02 15:30", ((TextView) row.findViewById(R.id.tv_time)).getText().toString());
        assertEquals("早盘", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());

        // Edit mode, check the second record, delete.
        a.findViewById(R.id.tvEdit).performClick();
        ListView list = (ListView) a.findViewById(R.id.lvFavorites);
        ((CheckBox) list.getAdapter().getView(1, null, list).findViewById(R.id.cb_Xuand)).setChecked(true);
        // The second press on the edit button deletes the checked records and leaves edit mode.
        a.findViewById(R.id.tvEdit).performClick();
        waitFor(a, 1);
        // Only the checked record's id is sent.
        assertEquals("8", first(backend, "deleteRecords").params.get("recordIds"));
        assertEquals(1, a.contentAdapter.getCount());
        // Leaving edit mode turns the button label back to edit.
        assertEquals("编辑", ((TextView) a.findViewById(R.id.tvEdit)).getText().toString());
    }
}
