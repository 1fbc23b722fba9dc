/*
 * Robolectric tests of the component market, a component's page, adding a component and
 * downloading its package. setUp points the app at a fake Backend and signs in user 45. Each test
 * registers canned JSON answers before building the activities that request them. waitFor polls
 * the background work by sleeping and idling the main looper; AppStudyActivityTest uses it too.
 * download builds a ComponentDownloader on its own OneAppActivity and records each callback's name
 * into a list, which the download tests read.
 */
package com.lorvario.app;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvario.MainApplication;
import com.lorvario.R;
import com.lorvario.app.download.ComponentDownloader;
import com.lorvario.app.entity.Components;
import com.lorvario.database.DatabaseManager;
import com.lorvario.http.model.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import backend.Backend;

import static com.lorvario.Requests.count;
import static com.lorvario.Requests.first;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The component market (InteractionFragment's "all components"), a component's page, adding and downloading it. */
@RunWith(RobolectricTestRunner.class)
public class ComponentMarketTest {
    /**
     * Endpoint for both the market list and a component's detail; the second argument to put tells
     * the two calls apart.
     */
    static final String COMPONENTS = "/user.service.example/tjruser/components.do";
    static final String MY = "/user.service.example/tjruser/myComponents.do";
    private Backend backend;

    @Before
    public void setUp() {
        backend = Backend.start();
        // Cleared in tearDown, so later tests don't reach a stopped server.
        System.setProperty("lorvario.backend", backend.baseUrl());
        // A user of its own: an added component is stored per user in the app's database.
        ((MainApplication) RuntimeEnvironment.getApplication()).setCurrentUser(new User(45L, "me"));
    }

    @After
    public void tearDown() {
        System.clearProperty("lorvario.backend");
        backend.stop();
    }

    /**
     * Up to 50 rounds of a 100 ms sleep and a main-looper idle, about five seconds, then a final
     * assert. A condition still false fails the test here.
     */
    static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 50 && !done.call(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    /**
     * Reads a TextView's text under root; the view under id must be a TextView.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheMarketAndAddsTheTappedComponent() throws Exception {
        // Two components. With isAddorUpdate 0 the first is not added yet; with 1 the second is.
        backend.put(COMPONENTS, "viewMarketList", "{\"cList\":["
                + "{\"componentId\":7,\"componentName\":\"涨停预测\",\"introduction\":\"每日推荐\",\"isAddorUpdate\":0,\"pkg\":\"com.example.zt\",\"cls\":\"com.example.zt.Main\",\"dcount\":12},"
                + "{\"componentId\":8,\"componentName\":\"理财\",\"introduction\":\"稳健收益\",\"isAddorUpdate\":1,\"pkg\":\"com.lorvario\",\"cls\":\"com.lorvario.app.ComponentWebViewActivity\"}]}");
        backend.put(COMPONENTS, "viewDetailAndroid", "{\"components\":{\"componentId\":7,\"componentName\":\"涨停预测\","
                + "\"detailIntroduction\":\"\\t每日推荐涨停股\",\"isAddorUpdate\":0,\"csize\":\"2M\",\"pkg\":\"com.example.zt\",\"cls\":\"com.example.zt.Main\"},"
                + "\"cList\":[{\"componentsPictureId\":1,\"pictureUrl\":\"http://img.example/1.png\"},{\"componentsPictureId\":2,\"pictureUrl\":\"http://img.example/2.png\"}]}");
        backend.put(MY, "addMyComponents", "{\"success\":true,\"mycomponentsId\":99,\"msg\":\"添加成功\"}");

        final AllAppActivity market = Robolectric.buildActivity(AllAppActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AllAppActivity.class)).setup().get();
        waitFor(() -> market.adapter.getCount() == 2);
        ListView list = (ListView) market.findViewById(R.id.lvAllApp);
        // A null convertView makes the adapter build a fresh row for position 1.
        View second = market.adapter.getView(1, null, list);
        assertEquals("理财", text(second, R.id.tvName));
        // An unadded component's button offers to add it.
        assertEquals("添加", text(market.adapter.getView(0, null, list), R.id.tvInstall));
        // The market list is requested for the signed-in user.
        assertEquals("45", first(backend, "viewMarketList").params.get("userId"));

        // Tapping the first row opens that component's page.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent detail = shadowOf(market).getNextStartedActivity();
        assertEquals(OneAppActivity.class.getName(), detail.getComponent().getClassName());

        // The page is built from the intent the market started, so it gets the tapped component.
        final OneAppActivity page = Robolectric.buildActivity(OneAppActivity.class, detail).setup().get();
        waitFor(() -> "每日推荐涨停股".equals(text(page.getWindow().getDecorView(), R.id.tvDesc)));
        assertEquals("涨停预测", text(page.getWindow().getDecorView(), R.id.tvName));
        // The package size from csize is added to the add label.
        assertEquals("添加(2M)", text(page.getWindow().getDecorView(), R.id.tvInstall));
        assertEquals(2, ((Gallery) page.findViewById(R.id.gyImage)).getAdapter().getCount());
        assertEquals("7", first(backend, "viewDetailAndroid").params.get("componentId"));

        // A design picture opens the preview pager at that picture.
        Gallery gallery = (Gallery) page.findViewById(R.id.gyImage);
        // The second picture (position 1) is tapped.
        gallery.performItemClick(null, 1, 1);
        Intent preview = shadowOf(page).getNextStartedActivity();
        assertEquals(NewAppActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(1, preview.getIntExtra("type", 0));
        NewAppActivity pictures = Robolectric.buildActivity(NewAppActivity.class, preview).setup().get();
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) pictures.findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());
        // The pager holds both pictures and opens at the tapped one.
        assertEquals(1, pager.getCurrentItem());

        page.findViewById(R.id.tvInstall).performClick();
        // Waits for the add request and for the component to appear in the local database under
        // user 45 and the returned mycomponentsId 99.
        waitFor(() -> count(backend, "addMyComponents") > 0
                && DatabaseManager.getInstance(page).queryMyComponent(45L, 99L) != null);
        assertEquals("7", first(backend, "addMyComponents").params.get("componentId"));
        assertNotNull(DatabaseManager.getInstance(page).queryMyComponent(45L, 99L));
    }

    @Test
    public void aReusedRowOpensTheFinancialComponentItShows() throws Exception {
        backend.put(COMPONENTS, "viewMarketList", "{\"cList\":["
                + "{\"componentId\":8,\"componentName\":\"理财\",\"jc\":\"financialmarket\",\"isAddorUpdate\":1,\"pkg\":\"com.lorvario\",\"cls\":\"com.lorvario.app.ComponentWebViewActivity\"},"
                + "{\"componentId\":9,\"componentName\":\"基金\",\"jc\":\"financialmarket\",\"isAddorUpdate\":1,\"pkg\":\"com.lorvario\",\"cls\":\"com.lorvario.app.ComponentWebViewV1Activity\"}]}");
        // The agreement is readable and shows agreeLicai 1, so the financial component may open.
        backend.put("/pay.service.example/tjrpaysys/tradeAccount.do", "getTradeClause", "{\"success\":true,\"tradeClauseRel\":{\"agreeLicai\":1}}");
        final AllAppActivity market = Robolectric.buildActivity(AllAppActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AllAppActivity.class)).setup().get();
        waitFor(() -> market.adapter.getCount() == 2);
        ListView list = (ListView) market.findViewById(R.id.lvAllApp);
        View row = market.adapter.getView(0, null, list);
        row.findViewById(R.id.tvInstall).performClick();
        // The agreement check runs in the background, so the started activity shows up only later.
        waitFor(() -> shadowOf(market).peekNextStartedActivity() != null);
        assertEquals(ComponentWebViewActivity.class.getName(), shadowOf(market).getNextStartedActivity().getComponent().getClassName());
        // The row, reused for the second component, opens that one.
        market.adapter.getView(1, row, list).findViewById(R.id.tvInstall).performClick();
        waitFor(() -> shadowOf(market).peekNextStartedActivity() != null);
        assertEquals(ComponentWebViewV1Activity.class.getName(), shadowOf(market).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aFinancialComponentStaysShutWhenTheAgreementCannotBeRead() throws Exception {
        // Only the list is answered; getTradeClause has no canned reply.
        backend.put(COMPONENTS, "viewMarketList", "{\"cList\":[{\"componentId\":8,\"componentName\":\"理财\","
                + "\"jc\":\"financialmarket\",\"isAddorUpdate\":1,\"pkg\":\"com.lorvario\",\"cls\":\"com.lorvario.app.ComponentWebViewActivity\"}]}");
        // No answer for getTradeClause: the request fails.
        final AllAppActivity market = Robolectric.buildActivity(AllAppActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AllAppActivity.class)).setup().get();
        waitFor(() -> market.adapter.getCount() == 1);
        market.adapter.getView(0, null, (ListView) market.findViewById(R.id.lvAllApp)).findViewById(R.id.tvInstall).performClick();
        // The failure shows a toast, and no activity is started.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertNull(shadowOf(market).peekNextStartedActivity());
    }

    @Test
    public void aDownloadTellsItsStartOnTheMainThread() throws Exception {
        // The body served as the package file.
        backend.put("/files.example/zt.apk", "component package");
        List<String> told = download(backend.baseUrl() + "/files.example/zt.apk", "zt.apk");
        waitFor(() -> !told.isEmpty());
        // The message names the rule checked: onStart must run on the main thread.
        assertEquals("onStart runs where it may update views", "start", told.get(0));
    }

    /**
     * Downloads the package at url with a downloader of its own; the list gets each callback's name,
     * a start told off the main thread as such.
     */
    private static List<String> download(String url, String packName) {
        // Only the fields the downloader uses are filled: id, name, file name and URL.
        Components component = new Components();
        component.componentId = 7L;
        component.componentName = "涨停预测";
        component.componentPackName = packName;
        component.downloadUrl = url;
        // The page gets the component as the "components_info" extra, the same way the tests above
        // open it.
        OneAppActivity page = Robolectric.buildActivity(OneAppActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OneAppActivity.class).putExtra("components_info", component)).setup().get();
        final List<String> told = new ArrayList<String>();
        // A downloader of its own, with null for its last argument; the listener set next records
        // the callbacks.
        ComponentDownloader downloader = new ComponentDownloader(page, component, null);
        downloader.setListener(new ComponentDownloader.DownloadListener() {
            @Override
            public void onStart() {
                // Records whether onStart ran on the main looper, so a start off it shows up in
                // the list under its own name.
                told.add(Looper.myLooper() == Looper.getMainLooper() ? "start" : "start off the main thread");
            }

            @Override
            public void onSuccess() {
                told.add("success");
            }

            @Override
            public void onFailure() {
                told.add("failure");
            }
        });
        // Reports external storage as mounted before the download starts.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        downloader.startDownload();
        return told;
    }

    @Test
    public void aDownloadThatFailsBeforeItsFileIsMadeIsToldAsFailed() throws Exception {
        // Nothing is registered under this path, so the backend answers 404.
        List<String> told = download(backend.baseUrl() + "/files.example/missing.apk", "missing.apk"); // no data: 404
        waitFor(() -> !told.isEmpty());
        // Only a failure is recorded, with no onStart before it.
        assertEquals("[failure]", told.toString());
    }

    @Test
    public void aDownloadMakesItsFolderWhenThereIsNoneYet() throws Exception {
        backend.put("/files.example/zt3.apk", "component package");
        List<String> told = download(backend.baseUrl() + "/files.example/zt3.apk", "zt3.apk");
        // Both callbacks are expected, start and then success.
        waitFor(() -> told.size() == 2);
        assertEquals("[start, success]", told.toString());
    }

    @Test
    public void aCompleteDownloadWithoutAContentLengthIsToldAsSuccess() throws Exception {
        // Port 0 takes any free local port; the real one is read back from getAddress below.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/zt2.apk", ex -> {
            // A length of 0 in sendResponseHeaders makes this server send the body chunked,
            // without a Content-Length.
            ex.sendResponseHeaders(200, 0); // chunked: no Content-Length
            ex.getResponseBody().write("component package".getBytes("UTF-8"));
            // Closing the exchange ends the chunked body.
            ex.close();
        });
        server.start();
        try {
            List<String> told = download("http://127.0.0.1:" + server.getAddress().getPort() + "/zt2.apk", "zt2.apk");
            waitFor(() -> told.size() == 2);
            assertEquals("[start, success]", told.toString());
        } finally {
            // Stopped with no delay, whether the test passed or failed.
            server.stop(0);
        }
    }

    @Test
    public void aRefusedAddOfAnInstalledComponentIsNotToldAsInstalled() throws Exception {
        // A component whose package, com.lorvario, is this app's own.
        backend.put(COMPONENTS, "viewDetailAndroid", "{\"components\":{\"componentId\":9,\"componentName\":\"行情\",\"detailIntroduction\":\"沪深行情\","
                + "\"isAddorUpdate\":0,\"pkg\":\"com.lorvario\",\"cls\":\"com.lorvario.home.HomeActivity\"}}");
        // The server refuses the add.
        backend.put(MY, "addMyComponents", "{\"success\":false}");
        // The page gets only the id and package name; the rest comes from the detail answer.
        Components installed = new Components();
        installed.componentId = 9L;
        installed.packageName = "com.lorvario";
        final OneAppActivity page = Robolectric.buildActivity(OneAppActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OneAppActivity.class).putExtra("components_info", installed)).setup().get();
        waitFor(() -> "行情".equals(text(page.getWindow().getDecorView(), R.id.tvName)));
        // Clears toasts from loading the page, so only toasts after the tap count.
        ShadowToast.reset();
        page.findViewById(R.id.tvInstall).performClick();
        // Waits for the add request and for the latest dialog to close.
        waitFor(() -> count(backend, "addMyComponents") > 0 && !ShadowDialog.getLatestDialog().isShowing());
        // A refused add shows no toast at all.
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
