/*
 * Runs the profile editor and the picture picker and cropper against a local backend, with user 42
 * as the current user. Each test starts its own Backend and points the app at it through the
 * lorvario.backend system property; the property is cleared again afterwards. Saves change the
 * shared User object only when the backend reports success, and the tests wait on that object or
 * on a toast. Pictures plays the media store by listing fixed file paths under the "media"
 * authority, and the picker's result URI is passed by hand to the crop screen.
 */
package com.lorvario.myhome;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.widget.GridView;
import android.widget.Spinner;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import backend.Backend;

import static com.lorvario.Requests.first;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Edit my profile; pick a picture and crop it, as the circle and login screens do. */
@RunWith(RobolectricTestRunner.class)
public class MyHomeTest {
    /**
     * The profile endpoint; updateAllUser requests to it carry the whole edited profile.
     */
    private static final String EDIT = "/user.service.example/tjruser/userEdit.do";
    private Backend backend;
    private User user;

    @Before
    public void setUp() {
        // A fresh server per test, so requests and canned replies do not carry over between tests.
        backend = Backend.start();
        System.setProperty("lorvario.backend", backend.baseUrl());
        user = new User();
        user.setUserId(42L);
        user.setName("老王");
        user.setSex("1");
        // Sex and purview start set, so the spinners do not count as a change unless a test clears
        // them first.
        user.setPurview("1");
        ((MainApplication) RuntimeEnvironment.getApplication()).setCurrentUser(user);
    }

    @After
    public void tearDown() {
        // Cleared before stopping, so later tests do not reach a server that is gone.
        System.clearProperty("lorvario.backend");
        backend.stop();
    }

    /**
     * Polls up to 50 times, sleeping 100 ms and running posted main-thread work each round, so
     * results from background replies get applied; after about 5 s it fails.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 50 && !condition.call(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        org.junit.Assert.assertTrue("condition not met in time", condition.call());
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Opens the profile as my account page does, renames me and picks a city, then leaves. */
    private MyHomeInfoActivity editAndLeave() {
        // The tags come in as an extra and are shown unchanged.
        MyHomeInfoActivity a = Robolectric.buildActivity(MyHomeInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyHomeInfoActivity.class).putExtra("tags", "价值投资,长线"))
                .setup().get();
        assertEquals("老王", text(a, R.id.tvName));
        assertEquals("价值投资,长线", text(a, R.id.tvTags));

        a.findViewById(R.id.tvName).performClick();
        AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's text field is the activity's nameEditText, so it is set directly.
        a.nameEditText.setText("Wang");
        rename.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the posted work, so the toast and the name label are updated before they are
        // checked.
        ShadowLooper.idleMainLooper();
        // Only a Chinese name of two to five characters is taken.
        assertEquals("只能输入中文名", ShadowToast.getTextOfLatestToast());
        assertEquals("老王", text(a, R.id.tvName));
        a.nameEditText.setText("王小明");
        rename.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("王小明", text(a, R.id.tvName));

        a.findViewById(R.id.tvAddress).performClick();
        // Confirming without turning the wheels takes the first city, 北京.
        a.wheelDialog.findViewById(R.id.btnConfirm).performClick();
        assertEquals("北京", text(a, R.id.tvAddress));

        // The name and city were changed, so leaving asks to save; OK starts the save.
        a.onBackPressed();
        Dialog save = ShadowDialog.getLatestDialog();
        assertTrue(save.isShowing());
        save.findViewById(R.id.btnOk).performClick();
        return a;
    }

    @Test
    public void editedProfileIsSavedOnLeaving() throws Exception {
        backend.put(EDIT, "updateAllUser", "{\"success\":true}");
        final MyHomeInfoActivity a = editAndLeave();
        // The current User only takes the new name after the save succeeds, so the test waits on
        // that object.
        waitFor(() -> "王小明".equals(user.getName()));
        Backend.Request sent = first(backend, "updateAllUser");
        assertEquals("42", sent.params.get("userId"));
        assertEquals("王小明", sent.params.get("name"));
        assertEquals("北京", sent.params.get("address"));
        assertEquals("北京", user.getAddress());
        // Runs work posted up to a second ahead, so the page's delayed finish happens.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(a.isFinishing());
    }

    @Test
    public void refusedSaveKeepsTheProfileAndThePage() throws Exception {
        backend.put(EDIT, "updateAllUser", "{\"success\":false}");
        final MyHomeInfoActivity a = editAndLeave();
        waitFor(() -> a.getString(R.string.myhome_save_failed).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(a.getString(R.string.myhome_save_failed), ShadowToast.getTextOfLatestToast());
        // A refused save leaves the User's name unchanged, and the page stays open.
        assertEquals("老王", user.getName());
        assertFalse(a.isFinishing());
    }

    @Test
    public void aSexOrPurviewPickedWhereNoneWasSetAsksToSaveOnLeaving() {
        user.setSex(null);
        user.setPurview(null);
        // With nothing set and nothing changed, leaving closes the page without a dialog.
        MyHomeInfoActivity untouched = Robolectric.buildActivity(MyHomeInfoActivity.class).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        untouched.onBackPressed();
        assertTrue(untouched.isFinishing());
        // Each spinner is tried on its own, fresh page.
        for (int spinner : new int[]{R.id.spSex, R.id.spPurview}) {
            MyHomeInfoActivity a = Robolectric.buildActivity(MyHomeInfoActivity.class).setup().get();
            ((Spinner) a.findViewById(spinner)).setSelection(1);
            // Spinner selection callbacks are posted, so the looper is run before leaving.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            a.onBackPressed();
            assertFalse(a.isFinishing());
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
        }
    }

    /** The phone's pictures, as the media store lists them. */
    public static class Pictures extends ContentProvider {
        /**
         * Paths that query returns; static so a test can set them before the provider is created.
         */
        static String[] paths = {};

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // One "_data" column, the media store's file path column, with one row for each path.
            MatrixCursor cursor = new MatrixCursor(new String[]{"_data"});
            for (String path : paths) {
                cursor.addRow(new Object[]{path});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void pickedPictureGoesToTheCropAndComesBackCropped() throws Exception {
        // The folder shown is the parent directory's name, "Camera".
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "DCIM/Camera");
        dir.mkdirs();
        // Only p1 is written; p2 is listed but never exists on disk.
        File photo = new File(dir, "p1.png");
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        FileOutputStream out = new FileOutputStream(photo);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        Pictures.paths = new String[]{photo.getPath(), new File(dir, "p2.jpg").getPath()};
        // Registered under the "media" authority, so the app's media store queries reach Pictures.
        Robolectric.buildContentProvider(Pictures.class).create("media");

        final MyhomeSelectImageActivity picker = Robolectric.buildActivity(MyhomeSelectImageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyhomeSelectImageActivity.class).putExtra("type", "setHead"))
                .setup().get();
        final GridView grid = (GridView) picker.findViewById(R.id.gvImages);
        // Three cells: the camera cell plus the two listed pictures.
        waitFor(() -> grid.getAdapter().getCount() == 3);
        assertEquals("Camera", text(picker, R.id.tvFolderName));
        // The camera cell comes first, then the pictures, newest first.
        grid.performItemClick(null, 1, 1);
        // 327 is the picker's result code for a chosen picture.
        assertEquals(327, shadowOf(picker).getResultCode());
        String picked = shadowOf(picker).getResultIntent().getStringExtra("uri");
        assertEquals("file://" + photo.getPath(), picked);

        MyHomeCropActivity crop = Robolectric.buildActivity(MyHomeCropActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyHomeCropActivity.class).putExtra("bitmap", picked))
                .setup().get();
        // Gives the crop screen a second of posted work to load the picture before confirming.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        crop.findViewById(R.id.tvConfirm).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        Uri cropped = shadowOf(crop).getResultIntent().getData();
        // The cropped image is written to a file whose URI comes back as the result data.
        assertTrue(new File(cropped.getPath()).length() > 0);
        assertTrue(crop.isFinishing());
    }

    @Test
    public void cropWithoutAPictureCloses() {
        MyHomeCropActivity crop = Robolectric.buildActivity(MyHomeCropActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyHomeCropActivity.class)).setup().get();
        // Without a picture extra, the crop screen finishes during setup.
        assertTrue(crop.isFinishing());
    }
}
