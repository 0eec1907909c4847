/*
 * Tests the download service through DownloadServiceClient and its binder, against a
 * LoopbackServer on port 8888 that serves files from a temporary www folder. setUp binds a fresh
 * DownloadService, creates the client, and idles the looper so the bind connects before keeping
 * the client's service. Events records each callback as a string in a thread-safe list. Because
 * downloads run off the main thread, the tests poll that list with Waits.until. The cases cover
 * progress and file cleanup, reported failures and resume when Wi-Fi returns, a reply of unknown
 * length, an MD5 check on a leftover file, and pausing, restarting and cancelling.
 */
package com.evrotia.golauncher.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.evrotia.go.mini.launcher.Waits;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import loopback.LoopbackServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {
    /**
     * Every bean's URL starts with this prefix; its port matches the server started in setUp.
     */
    private static final String HOST = "http://download.example:8888/";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Application app;
    private File www;
    private LoopbackServer server;
    private RemoteDownloadService service;

    /** A client's callback, reached through the service's binder. */
    static class Events extends UtilsDownloadCallbackStub {
        /**
         * Callbacks arrive on download threads while the test thread reads the list, hence the
         * copy-on-write list.
         */
        final List<String> seen = new CopyOnWriteArrayList<>();

        /**
         * Each Events instance gets an id from its identity hash, so separate callbacks are told
         * apart.
         */
        @Override public long getId() { return System.identityHashCode(this); }
        @Override public void onStart(UtilsDownloadBean t) { seen.add("start"); }
        @Override public void onWait(UtilsDownloadBean t) { seen.add("wait"); }
        @Override public void onUpdate(UtilsDownloadBean t) { seen.add("update"); }
        /**
         * The progress is recorded so that waits can look for "complete 100".
         */
        @Override public void onComplete(UtilsDownloadBean t) { seen.add("complete " + t.getProgress()); }
        @Override public void onFail(UtilsDownloadBean t) { seen.add("fail"); }
        @Override public void onReset(UtilsDownloadBean t) { seen.add("reset"); }
        @Override public void onStop(UtilsDownloadBean t) { seen.add("stop"); }
        @Override public void onCancel(UtilsDownloadBean t) { seen.add("cancel"); }
        @Override public void onDestroy(UtilsDownloadBean t) { seen.add("destroy"); }
        @Override public void onConnectionSuccess(UtilsDownloadBean t) { seen.add("connected"); }
        @Override public void onException(UtilsDownloadBean b, int code, UtilsErrorDispatchResult r) {
            seen.add("error " + code);
        }
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        www = folder.newFolder("www");
        server = LoopbackServer.start(www, 8888);
        // Must run before getInstance, which binds to the service registered here.
        Downloads.bindNewService(app);
        DownloadServiceClient.getInstance(app, UtilsDownloadCallback.getInstance(app));
        // Delivers the bind's connection, without which the client's service field would not be
        // set.
        shadowOf(Looper.getMainLooper()).idle();
        service = DownloadServiceClient.instance.service;
    }

    @After
    public void tearDown() {
        // Frees port 8888 for the next test's server.
        server.stop();
    }

    private byte[] serve(String name, int size) throws Exception {
        byte[] body = new byte[size];
        for (int i = 0; i < size; i++) {
            // Each byte is i*31 truncated to a byte; for example i=9 gives 279, stored as 23.
            // Misplaced bytes therefore fail the array compare.
            body[i] = (byte) (i * 31);
        }
        Files.write(new File(www, name).toPath(), body);
        return body;
    }

    private static UtilsDownloadBean bean(String name, Events events) {
        UtilsDownloadBean bean = new UtilsDownloadBean();
        // The URL and the file name are both built from the same name.
        bean.url = HOST + name;
        bean.fileName = name;
        bean.callbacks.add(events);
        return bean;
    }


    @Test
    public void downloadsThroughTheServiceAndReportsProgress() throws Exception {
        // 300 KiB, that is 307200 bytes.
        byte[] body = serve("theme.apk", 300 * 1024);
        Events events = new Events();
        UtilsDownloadBean bean = bean("theme.apk", events);
        // The package name lets queryTasks find the task afterwards.
        bean.packageName = "com.example.theme";

        DownloadServiceClient.startDownload(bean, app);
        Waits.until(() -> events.seen.contains("complete 100"));

        List<String> seen = new ArrayList<>(events.seen);
        seen.removeIf("update"::equals); // at most every 2 s, so a fast download may have none
        // Apart from updates, the order must be exactly wait, start, complete.
        assertEquals(List.of("wait", "start", "complete 100"), seen);
        // Checked as a prefix, since savePath may carry more after the name.
        assertTrue(bean.savePath.startsWith(DownloadServiceClient.directory + "theme.apk"));
        assertArrayEquals(body, Files.readAllBytes(new File(bean.savePath).toPath()));
        // After completion, neither the temp file nor the .cfg file is left behind.
        assertFalse(new File(bean.getTempPath()).exists());
        assertFalse(new File(bean.savePath + ".cfg").exists());
        // The finished task can still be queried by its package.
        assertEquals(1, service.queryTasks("com.example.theme").size());
    }

    @Test
    public void failedDownloadsAreReportedAndResumeWhenWifiComesBack() throws Exception {
        // An HTML page is served where a package is expected.
        Files.write(new File(www, "page.html").toPath(), "<html>sign in</html>".getBytes());
        Events events = new Events();
        UtilsDownloadBean page = bean("page.html", events);
        // late.apk is not served yet, so this download fails.
        UtilsDownloadBean missing = bean("late.apk", new Events());
        Events missingEvents = (Events) missing.callbacks.get(0);

        DownloadServiceClient.startDownload(page, app);
        DownloadServiceClient.startDownload(missing, app);
        Waits.until(() -> events.seen.contains("fail") && missingEvents.seen.contains("fail"));
        // The asserted error codes are 5 for the HTML reply and 1 for the missing file.
        assertTrue(events.seen.contains("error 5"));
        assertTrue(missingEvents.seen.contains("error 1"));
        // Status 11 after the failure; the same value is checked again below to show it is
        // unchanged.
        assertEquals(11, missing.getStatus());

        // The file is served from now on, so a resumed try can succeed.
        byte[] body = serve("late.apk", 1000);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A device without Wi-Fi has no Wi-Fi network info: the change resumes nothing.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        // The task is still in the failed state.
        assertEquals(11, missing.getStatus());
        // A connected Wi-Fi network is set; the broadcast after it resumes the failed task.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Waits.until(() -> missingEvents.seen.contains("complete 100"));
        assertArrayEquals(body, Files.readAllBytes(new File(missing.savePath).toPath()));
    }

    /** A reply without a length (the server sends an empty file chunked) is read to its end. */
    @Test
    public void aDownloadOfUnknownLengthCompletes() throws Exception {
        // A zero-length file.
        serve("empty.apk", 0);
        Events events = new Events();
        UtilsDownloadBean bean = bean("empty.apk", events);
        DownloadServiceClient.startDownload(bean, app);
        // Waits for either outcome, so a failure ends the wait instead of running to a timeout.
        Waits.until(() -> events.seen.contains("fail") || events.seen.stream().anyMatch(s -> s.startsWith("complete")));
        assertFalse(events.seen.contains("fail"));
        assertTrue(new File(bean.savePath).exists());
    }

    /** A file left by an earlier try, as large as the served one, is kept only if the server's MD5 fits it. */
    @Test
    public void aLeftFileIsCheckedAgainstTheServersMd5() throws Exception {
        byte[] body = serve("kept.apk", 1000);
        Files.write(new File(www, "redone.apk").toPath(), body);
        // The wrong copy has the same length and differs only at byte 500.
        byte[] wrong = body.clone();
        wrong[500]++;
        // The first pass leaves correct bytes behind, the second pass leaves the altered copy.
        for (byte[] left : List.of(body, wrong)) {
            Events events = new Events();
            UtilsDownloadBean bean = bean(left == body ? "kept.apk" : "redone.apk", events);
            // Separate ids stop the second task from meeting the first.
            bean.id = left == body ? 50 : 51;
            bean.savePath = folder.getRoot() + "/" + bean.fileName;
            // The leftover is written at the temp path, which the bean derives from savePath.
            Files.write(new File(bean.getTempPath()).toPath(), left);
            service.startTask(bean);
            // The task is first added, then started by id.
            service.startTask(bean.id);
            Waits.until(() -> events.seen.contains("complete 100"));
            // Either way the final file equals the served body: it is kept when the MD5 matches
            // and downloaded again when it does not.
            assertArrayEquals(body, Files.readAllBytes(new File(bean.savePath).toPath()));
        }
    }

    @Test
    public void tasksArePausedRestartedAndCancelledThroughTheBinder() throws Exception {
        serve("wall.apk", 2000);
        Events events = new Events();
        UtilsDownloadBean bean = bean("wall.apk", events);
        // A fixed id, so toggleTask and getTask can address this task.
        bean.id = 42;
        bean.savePath = folder.getRoot() + "/wall.apk";

        service.startTask(bean);
        // Toggling a task that was just started pauses it: its status is 7 and the stop callback
        // fires.
        service.toggleTask(42);
        assertEquals(7, service.getTask(42).getStatus());
        assertTrue(events.seen.contains("stop"));

        // A second toggle resumes the task, and it completes.
        service.toggleTask(42);
        Waits.until(() -> events.seen.contains("complete 100"));
        assertEquals(2000, new File(bean.savePath).length());

        // The same Events object is reused, so the cancel callbacks land in the list checked
        // below.
        UtilsDownloadBean other = bean("wall.apk", events);
        other.id = 43;
        other.savePath = folder.getRoot() + "/other.apk";
        service.startTask(other);
        // cancelTask returns true and drops the task; the bean is left with status 6.
        assertTrue(service.cancelTask(43));
        assertNull(service.getTask(43));
        assertTrue(events.seen.containsAll(List.of("cancel", "destroy")));
        assertEquals(6, other.getStatus());
    }
}
