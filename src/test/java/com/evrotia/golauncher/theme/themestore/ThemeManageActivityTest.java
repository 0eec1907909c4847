/*
 * Runs the theme store activity under Robolectric, started by intent, against a local HTTP server
 * that serves a temporary folder, and drives the page's JavaScript bridge directly. The order in
 * setUp matters: the server, mounted storage, cleared zip themes and a bound download service are
 * all in place before the activity is built. The tests then find the WebView and its "android"
 * interface, call bridge methods and assert on the last URL the WebView loaded, which includes the
 * javascript: callbacks sent back to the page.
 */
package com.evrotia.golauncher.theme.themestore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.evrotia.go.mini.launcher.Launcher;
import com.evrotia.go.mini.launcher.LauncherPaths;
import com.evrotia.go.mini.launcher.R;
import com.evrotia.go.mini.launcher.Waits;
import com.evrotia.go.mini.launcher.theme.ThemeFixtures;
import com.evrotia.go.mini.widget.gowidget.ZipThemeUtils;
import com.evrotia.golauncher.download.Downloads;
import com.evrotia.golauncher.theme.themestore.webview.ThemeJsInterface;

import java.io.File;
import java.nio.file.Files;

import loopback.LoopbackServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The theme store, started by intent as the host does; its page's calls made on the interface it registers. */
@RunWith(RobolectricTestRunner.class)
public class ThemeManageActivityTest {
    /**
     * The port must equal the one passed to LoopbackServer.start in setUp.
     */
    private static final String HOST = "http://themestore.example:8891/";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Application app;
    private File www;
    private LoopbackServer server;
    private ThemeManageActivity store;
    private WebView web;
    private ThemeJsInterface page;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        www = folder.newFolder("www");
        server = LoopbackServer.start(www, 8891);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Clears zip themes so that one left by another test does not make check report status 3
        // instead of 0.
        ThemeFixtures.clearZipThemes();
        Downloads.bindNewService(app);
        // setup() takes the activity through create, start and resume, so the WebView is built and
        // its first URL is loaded before any test runs.
        store = Robolectric.buildActivity(ThemeManageActivity.class, new Intent(app, ThemeManageActivity.class)).setup().get();
        // Assumes the WebView is the container's first child, and the cast fails if it is not.
        web = (WebView) ((ViewGroup) store.findViewById(R.id.webviewContainer)).getChildAt(0);
        page = (ThemeJsInterface) shadowOf(web).getJavascriptInterface("android");
    }

    @After
    public void tearDown() {
        // Stops the server so that port 8891 is free for the next test's setUp.
        server.stop();
    }

    /**
     * Gives the last URL handed to the WebView, so javascript: calls to the page can be compared
     * as strings.
     */
    private String lastLoaded() {
        return shadowOf(web).getLastLoadedUrl();
    }

    @Test
    public void loadsTheStoreThenTheTabsItsPageSends() throws Exception {
        assertEquals(ThemeStoreUtils.buildStoreUrl(app), lastLoaded());
        assertTrue(lastLoaded().startsWith(HOST + "?local="));

        // Only two menus are sent, so tab 3 stays GONE. showKey 1 with keyCount 3 gives the label
        // "Keys (3)". Each url already has "?a=1", so the store adds "&local=" to it.
        page.updateTabView("{menus:[{name:'Hot',showKey:0,showVip:0,url:'" + HOST + "hot.html?a=1',blackThemes:'',whiteThemes:''},"
                + "{name:'Keys',showKey:1,keyCount:3,showVip:0,url:'" + HOST + "keys.html?a=1',blackThemes:'',whiteThemes:''}]}");
        // The tab labels and the load are only seen after the main looper runs its queued work.
        ShadowLooper.idleMainLooper();
        assertEquals("Hot", ((TextView) store.findViewById(R.id.themestore_tab_text1)).getText().toString());
        assertEquals("Keys (3)", ((TextView) store.findViewById(R.id.themestore_tab_text2)).getText().toString());
        assertEquals(View.GONE, store.findViewById(R.id.themestore_tab3).getVisibility());
        assertTrue(lastLoaded().startsWith(HOST + "hot.html?a=1&local="));
        ((View) store.findViewById(R.id.themestore_tab_text2).getParent()).performClick();
        assertTrue(lastLoaded().startsWith(HOST + "keys.html?a=1&local="));
        // Back returns to the tab shown before, hot.html.
        store.onBackPressed();
        assertTrue(lastLoaded().startsWith(HOST + "hot.html?a=1&local="));

        // A link is checked on the server first: a missing page shows the error view.
        Files.write(new File(www, "hot.html").toPath(), "<html></html>".getBytes("UTF-8"));
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, HOST + "hot.html");
        // Gives the server check time to finish before the looper runs; the page exists, so the
        // error view must stay hidden.
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, store.findViewById(R.id.connect_fail_layout).getVisibility());
        // gone.html is not in the folder, so the server answers 404 and the error view must
        // appear.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, HOST + "gone.html");
        Waits.until(() -> store.findViewById(R.id.connect_fail_layout).getVisibility() == View.VISIBLE);
    }

    @Test
    public void downloadsAndAppliesAZipThemeAndWallpapersAndTellsThePage() throws Exception {
        String theme = "com.example.store.theme";
        File zip = ThemeFixtures.writeZipTheme(theme, ThemeFixtures.DESK_XML);
        // Moving the zip into www makes it downloadable as HOST + "blue.go".
        Files.move(zip.toPath(), new File(www, "blue.go").toPath());
        // Status 0 before the download and 3 after it, at the second check.
        assertEquals(0, page.check(501, theme, ThemeJsInterface.THEME_ZIP).getInt("status"));

        page.downloadOrApply(501, "Blue", HOST + "blue.go", 1, theme);
        // The page is told about theme 501 with status 3 and progress 100.
        Waits.until(() -> ("javascript:updateThemeDownStatus(501,3,100)").equals(lastLoaded()));
        assertTrue(ZipThemeUtils.isZipThemeExist(theme));
        assertEquals(3, page.check(501, theme, ThemeJsInterface.THEME_ZIP).getInt("status"));
        // checkPackage returns a JSON array, and its first entry is the installed theme.
        assertEquals(theme, new JSONArray(page.checkPackage(0, new String[] {theme, "com.example.none"})).getJSONObject(0).get("packagename"));

        // The same call for an installed theme opens its detail activity instead of downloading
        // again.
        page.downloadOrApply(501, "Blue", HOST + "blue.go", 1, theme); // installed: its detail opens
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(ThemeLocalDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(theme, detail.getStringExtra("detail_id"));
        page.applyTheme(theme, false);
        ShadowLooper.idleMainLooper();
        assertEquals(theme, StoreFixtures.lastApplied(app));
        assertEquals(Launcher.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // A 2048-byte file of zeros serves as the wallpaper.
        Files.write(new File(www, "sea.jpg").toPath(), new byte[2048]);
        page.downloadWallpaper(1, 0, 77, 0, HOST + "sea.jpg", "Sea");
        // The file is saved as WALLPAPER_DIR followed by the wallpaper id, here 77.
        String saved = LauncherPaths.WALLPAPER_DIR + 77;
        Waits.until(() -> ("javascript:launcher.theme.progressWallpaper(77,3,100,'" + saved + "')").equals(lastLoaded()));
        assertEquals("file://" + saved, page.checkWallpaper(77, "Sea").getString("url"));
        assertTrue(page.getAllDownloadedWallpaper().contains(JSONObject.quote(saved)));
        page.deleteWallpaper("file://" + saved);
        assertFalse(new File(saved).exists());
    }
}
