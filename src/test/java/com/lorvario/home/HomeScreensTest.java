/*
 * Covers the side screens around the home page without a network stub: settings, about, voice,
 * choosing common components, and a home card's own history page. signIn writes user 42's login to
 * the local preferences and sets that user as current, so every screen opens signed in. Each test
 * builds its screen through open, or from an intent another screen started, and drives it by
 * clicks. It then checks dialogs, toasts, started activities and what was written to files,
 * preferences or the database.
 */
package com.lorvario.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;
import android.widget.TextView;

import com.lorvario.MainApplication;
import com.lorvario.R;
import com.lorvario.database.DatabaseManager;
import com.lorvario.home.card.HomeCardPrefs;
import com.lorvario.home.entity.MyComponents;
import com.lorvario.home.entity.model.HomeCardEntity;
import com.lorvario.http.model.User;
import com.lorvario.http.util.UserPreferences;
import com.lorvario.welcome.WelcomeIntroductionActivity;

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
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings, about, the voice page, the common components and a home card's own page. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreensTest {
    private MainApplication app;

    @Before
    public void signIn() {
        app = (MainApplication) RuntimeEnvironment.getApplication();
        User user = new User();
        user.setUserId(42L);
        user.setName("老王");
        // Stores a login in the local preferences, so the logout test has a saved account to
        // clear.
        UserPreferences.saveUser(UserPreferences.getLocalPreferences(app), "13800000000", "pw", "mb", "s1", user);
        app.setCurrentUser(user);
    }

    private <T extends Activity> T open(Class<T> type) {
        // setup runs the full start lifecycle, so layouts are inflated and clickable on return.
        return Robolectric.buildActivity(type, new Intent(app, type)).setup().get();
    }

    @Test
    public void settingsClearTheCacheThenLogOutAfterAsking() throws Exception {
        File cached = app.getFileCache().getFile("old.png");
        cached.getParentFile().mkdirs();
        // An empty file in the app's file cache whose removal shows the cache was cleared.
        cached.createNewFile();
        HomeSettingActivity a = open(HomeSettingActivity.class);

        a.findViewById(R.id.llClearCache).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        // Closing the confirmation leaves the cache untouched.
        ask.findViewById(R.id.btnClose).performClick();
        assertTrue(cached.exists());
        a.findViewById(R.id.llClearCache).performClick();
        // Confirms through the dialog found after the first press, now shown again by the second
        // press.
        ask.findViewById(R.id.btnOk).performClick();
        assertFalse(cached.exists());
        assertEquals("缓存已清除", ShadowToast.getTextOfLatestToast());

        a.findViewById(R.id.llLogout).performClick();
        Dialog logout = ShadowDialog.getLatestDialog();
        assertEquals("确定退出登录？", ((TextView) logout.findViewById(R.id.tvMessage)).getText().toString());
        // Confirming starts the intro screen and leaves the saved account empty.
        logout.findViewById(R.id.btnOk).performClick();
        assertEquals(WelcomeIntroductionActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", UserPreferences.getLocalPreferences(app).getString("userAccount", ""));
    }

    @Test
    public void aboutShowsTheVersionAndTheVoicePageOpensTheAssistant() {
        HomeAboutActivity about = open(HomeAboutActivity.class);
        String version = ((TextView) about.findViewById(R.id.tvVersion)).getText().toString();
        // The text starts with the label and a space. The number itself is not fixed here.
        assertTrue(version, version.startsWith("版本 "));

        HomeVoiceActivity voice = open(HomeVoiceActivity.class);
        voice.findViewById(R.id.btnVoiceStart).performClick();
        assertEquals("com.jaldelin.stock.biaoge.BiaogeActivity",
                shadowOf(voice).getNextStartedActivity().getComponent().getClassName());
    }

    private static MyComponents component(long id, String name) {
        MyComponents c = new MyComponents();
        c.componentId = id;
        c.mycomponentsId = id;
        c.componentName = name;
        return c;
    }

    @Test
    public void commonComponentsAreChosenFromMineAndKeptOnLeaving() {
        // My components, as the components tab stores them; the home card starts with three common ones.
        DatabaseManager store = DatabaseManager.getInstance(app);
        // Clears user 42's components first, so the all grid holds exactly the two inserted below.
        store.deleteMyComponents(42L);
        store.insertMyComponent(component(31, "智能选股"), 42L);
        store.insertMyComponent(component(32, "新股日历"), 42L);
        CommonComponentsSettingActivity a = open(CommonComponentsSettingActivity.class);
        GridView used = (GridView) a.findViewById(R.id.gvUsed);
        GridView all = (GridView) a.findViewById(R.id.gvAll);
        // Three defaults in use and the two stored components on offer, so one tap brings the used
        // grid to four.
        assertEquals(3, used.getAdapter().getCount());
        assertEquals(2, all.getAdapter().getCount());

        // The entry at position 0 of the all grid joins the used grid, making four.
        all.performItemClick(null, 0, 0);
        assertEquals(4, used.getAdapter().getCount());
        // No more than four.
        all.performItemClick(null, 0, 0);
        assertEquals("最多添加4个常用组件", ShadowToast.getTextOfLatestToast());
        assertEquals(4, used.getAdapter().getCount());
        // Tapping a used entry removes it, back to three. The all grid stays at two, listing every
        // stored component whatever is in use.
        used.performItemClick(null, 0, 0);
        assertEquals(3, used.getAdapter().getCount());
        assertEquals(2, all.getAdapter().getCount());

        // Finishing saves the choice, flags a home refresh in the result, and writes a list that
        // holds the added component and not 指数角斗场.
        a.finish();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(shadowOf(a).getResultIntent().getBooleanExtra("homeCompentsRefresh", false));
        String saved = HomeCardPrefs.getCommComponents(app, 42L);
        assertTrue(saved, saved.contains("智能选股"));
        assertFalse(saved, saved.contains("指数角斗场"));
    }

    private static HomeCardEntity card(String mkey, String title, long time, int cnew) {
        HomeCardEntity card = new HomeCardEntity();
        // type 5 and item 500 are the keys the final database query asks for, and mkey tells the
        // two stored cards apart.
        card.type = 5;
        card.item = 500;
        card.mkey = mkey;
        card.tn = "报纸资讯";
        card.tl = title;
        card.time = time;
        card.cnew = cnew;
        card.isre = 1;
        card.pkg = "com.lorvario";
        card.cls = "com.lorvario.paper.ArticleContentActivity";
        return card;
    }

    @Test
    public void cardPageListsItsStoredCardsNewestFirstAndDeletesOnLongPress() {
        // The cards the home answers brought, stored as the home page stores them.
        DatabaseManager store = DatabaseManager.getInstance(app);
        store.saveHomeCard(app, 42L, card("a1", "早间要闻", 20240105080000L, 0));
        // The second card has the later time, so it is expected at position 0 of the page.
        store.saveHomeCard(app, 42L, card("a2", "午间快讯", 20240105120000L, 1));
        // A separate object with the same content as the second stored card, as the home list
        // would pass it.
        HomeCardEntity tapped = card("a2", "午间快讯", 20240105120000L, 1);

        // A card that keeps its history opens its own page, as the home list does.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // start only queues the intent on host, and the page is then built from that intent.
        HomeCardSecondaryPageActivity.start(host, tapped);
        Intent intent = shadowOf(host).getNextStartedActivity();
        HomeCardSecondaryPageActivity a = Robolectric.buildActivity(HomeCardSecondaryPageActivity.class, intent)
                .setup().get();
        assertEquals("报纸资讯", a.getTitle().toString());
        assertEquals(2, a.adapter.getItemCount());
        // Drives the adapter by hand, using a throwaway FrameLayout parent and the view type of
        // position 0.
        RecyclerView.ViewHolder first = a.adapter.createViewHolder(new android.widget.FrameLayout(a),
                a.adapter.getItemViewType(0));
        a.adapter.bindViewHolder(first, 0);
        assertEquals("午间快讯", ((TextView) first.itemView.findViewById(R.id.tvTitle)).getText().toString());

        first.itemView.findViewById(R.id.linearLayout).performLongClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // Confirming deletes the card. Idling runs the posted list update before the counts are
        // read.
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, a.adapter.getItemCount());
        // The database also keeps just one card of this type and item.
        assertEquals(1, store.queryHomeCardsByTp(42L, 5, 500, 0).size());
    }
}
