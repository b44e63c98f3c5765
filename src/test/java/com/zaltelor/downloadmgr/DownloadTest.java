/*
 * Runs DownloadMgr against a local HttpServer on a free port, whose contexts serve a slow 96 KB
 * file, a 404, and a body that crawls until the client leaves; it then checks the counts and
 * events Unity polls for. DownloadMgr is static, so the main test runs its steps in order: two
 * tasks at once, one at a time, retries of a failing URL, cancel, then clear. Each step waits
 * through waitFor, which gives the worker threads real time while the main looper runs. A second
 * test checks DownloadNotification's text and progress on notification id 100.
 */
package com.zaltelor.downloadmgr;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Environment;
import android.os.Looper;

import com.liulishuo.okdownload.OkDownloadProvider;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import java.util.function.IntSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

/** Downloads as Unity drives them, and their notification. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private HttpServer server;
    /**
     * Only GET requests are counted, so any HEAD requests the client sends stay out of the retry
     * count; the counter is atomic because pool threads update it.
     */
    private final AtomicInteger missingHits = new AtomicInteger();
    /**
     * Set on a server thread and read by the test thread inside waitFor, hence volatile.
     */
    private volatile boolean stallAborted;

    /**
     * Byte i is i mod 251, so the pattern does not repeat at any power-of-two block size, and a
     * piece written at the wrong offset shows up in the comparison.
     */
    private static byte[] content(int size) {
        byte[] bytes = new byte[size];
        for (int i = 0; i < size; i++) {
            bytes[i] = (byte) (i % 251);
        }
        return bytes;
    }

    /**
     * Answers HEAD and (ranged) GET as a file server does, sending the body in 4 KB pieces with a
     * pause after each; false when the client went away.
     */
    private static boolean send(HttpExchange exchange, byte[] bytes, IntSupplier pauseMs) {
        try (OutputStream out = exchange.getResponseBody()) {
            String range = exchange.getRequestHeaders().getFirst("Range");
            int from = 0;
            int to = bytes.length - 1;
            int status = 200;
            if (range != null && range.startsWith("bytes=")) {
                // The limit -1 keeps the empty last part of an open range: for bytes=4096- the end
                // is empty, so the range runs to the last byte of the file.
                String[] ends = range.substring(6).split("-", -1);
                from = Integer.parseInt(ends[0]);
                to = ends[1].isEmpty() ? to : Math.min(to, Integer.parseInt(ends[1]));
                status = 206;
                exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + bytes.length);
            }
            exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
            if (exchange.getRequestMethod().equals("HEAD")) {
                exchange.getResponseHeaders().set("Content-Length", String.valueOf(bytes.length));
                // A length of -1 sends no body, so the file's length is put into Content-Length by
                // hand.
                exchange.sendResponseHeaders(200, -1);
                return true;
            }
            exchange.sendResponseHeaders(status, to - from + 1);
            // For a full 96 KB file, from is 0 and to is 98303: pieces start at 0, 4096, up to
            // 94208, 24 in all, and each is followed by the pause.
            for (int at = from; at <= to; at += 4096) {
                out.write(bytes, at, Math.min(4096, to + 1 - at));
                out.flush();
                Thread.sleep(pauseMs.getAsInt());
            }
            return true;
        } catch (IOException | InterruptedException e) {
            return false;
        }
    }

    @Before
    public void startServer() throws IOException {
        // Robolectric installs no manifest providers; Android would have created OkDownload's.
        Robolectric.setupContentProvider(OkDownloadProvider.class, "com.zaltelor.miniworldroyale.com.liulishuo.okdownload");
        // Port 0 lets the system pick a free port; url reads the chosen port back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The slow file takes at least 24 × 15 ms = 360 ms, long enough for two tasks to overlap
        // and the running count to reach two.
        server.createContext("/slow/", exchange -> send(exchange, content(96 * 1024), () -> 15));
        server.createContext("/missing", exchange -> {
            if (exchange.getRequestMethod().equals("GET")) {
                missingHits.incrementAndGet();
            }
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        // Crawls until the client goes away.
        server.createContext("/stall", exchange -> {
            // 1000 pieces 50 ms apart take at least 50 seconds, longer than waitFor's 30-second
            // limit, so the test only gets past this handler by making the client leave.
            if (!send(exchange, content(4096 * 1000), () -> 50)) {
                stallAborted = true;
            }
        });
        // A cached pool lets several requests be handled at once; with the default executor they
        // would be served one after another.
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /** Lets the download threads work while the main looper, and so the 200 ms timer, runs. */
    private static void waitFor(BooleanSupplier done, Runnable eachTick) throws InterruptedException {
        // Each round gives the worker threads 20 ms of real time and moves the paused main
        // looper's clock on by 200 ms; after 30 real seconds the assertion fails the test.
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            eachTick.run();
        }
    }

    private static void quietFor(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        // Waits the given real time while still running the looper, so late events have a chance
        // to appear.
        waitFor(() -> System.currentTimeMillis() > end, () -> { });
    }

    private static byte[] readAll(File file) {
        try {
            return Files.readAllBytes(file.toPath());
        } catch (IOException e) {
            // A file that is not there yet reads as empty, so the comparison in waitFor just keeps
            // waiting.
            return new byte[0];
        }
    }

    @Test
    public void downloadsAsUnityDrivesThem() throws Exception {
        String dir = folder.getRoot().getAbsolutePath();
        // Gives the target folder StatFs figures, so any space check on it finds room.
        ShadowStatFs.registerStats(folder.getRoot(), 1000000, 500000, 384000);
        DownloadMgr.Init();
        DownloadMgr.SetMaxTask(2);
        DownloadMgr.AddTask(url("/slow/a"), dir, "a.bin", 96 * 1024);
        DownloadMgr.AddTask(url("/slow/b"), dir, "b.bin", 96 * 1024);
        List<String> done = new ArrayList<>();
        int[] most = new int[3];
        // Each tick records the highest running count, byte total and speed seen so far, and
        // drains the success queue, which answers an empty string once it is empty.
        waitFor(() -> done.size() == 2, () -> {
            most[0] = Math.max(most[0], DownloadMgr.GetRunningTaskCount());
            most[1] = Math.max(most[1], DownloadMgr.GetCurrentAllTaskDownloadBytes());
            most[2] = Math.max(most[2], DownloadMgr.GetTotalDownloadSpeed());
            for (String event = DownloadMgr.GetDownloadSuccessEvent(); !event.isEmpty(); event = DownloadMgr.GetDownloadSuccessEvent()) {
                done.add(event);
            }
        });
        assertTrue(done.contains(url("/slow/a")) && done.contains(url("/slow/b")));
        assertEquals("", DownloadMgr.GetDownloadSuccessEvent());
        // With a limit of 2 both tasks ran at once, and the byte total never went past the two
        // files' 196608 bytes.
        assertEquals(2, most[0]);
        assertTrue(most[1] > 0 && most[1] <= 2 * 96 * 1024);
        assertTrue(most[2] > 0);
        assertArrayEquals(content(96 * 1024), Files.readAllBytes(new File(dir, "a.bin").toPath()));
        assertEquals(0, DownloadMgr.GetRunningTaskCount());

        // One task at a time.
        DownloadMgr.SetMaxTask(1);
        DownloadMgr.AddTask(url("/slow/c"), dir, "c.bin", 96 * 1024);
        DownloadMgr.AddTask(url("/slow/d"), dir, "d.bin", 96 * 1024);
        done.clear();
        most[0] = 0;
        waitFor(() -> done.size() == 2, () -> {
            most[0] = Math.max(most[0], DownloadMgr.GetRunningTaskCount());
            for (String event = DownloadMgr.GetDownloadSuccessEvent(); !event.isEmpty(); event = DownloadMgr.GetDownloadSuccessEvent()) {
                done.add(event);
            }
        });
        // With a limit of 1 the running count never went above one.
        assertEquals(1, most[0]);
        DownloadMgr.SetMaxTask(5);

        // A URL that keeps failing is tried again up to the limit, then reported once: the first
        // try and six more.
        DownloadMgr.AddTask(url("/missing"), dir, "missing.bin", 10);
        String[] failed = {""};
        // Polls the fail queue on each tick until it hands back a non-empty event.
        waitFor(() -> !failed[0].isEmpty(), () -> failed[0] = DownloadMgr.GetDownloadFailEvent());
        // A fail event is the URL, then the |*| separator, then the rest of the event.
        assertTrue(failed[0], failed[0].startsWith(url("/missing") + "|*|"));
        assertEquals(7, missingHits.get());
        assertEquals("", DownloadMgr.GetDownloadFailEvent());

        // Cancelling stops the running download, and it is not tried again.
        DownloadMgr.AddTask(url("/stall"), dir, "stall.bin", 4096 * 1000);
        // Waits until the stall download is running and has received bytes, so the cancel hits a
        // live transfer.
        waitFor(() -> DownloadMgr.GetRunningTaskCount() == 1 && DownloadMgr.GetCurrentAllTaskDownloadBytes() > 0, () -> { });
        DownloadMgr.CancelAllTask();
        // The server sees the closed connection as a failed write, which sets stallAborted.
        waitFor(() -> stallAborted, () -> { });
        // A further second with the looper running shows that no retry starts and no success gets
        // reported.
        quietFor(1000);
        assertEquals(0, DownloadMgr.GetRunningTaskCount());
        assertEquals("", DownloadMgr.GetDownloadSuccessEvent());

        // Cleared while a download runs: its end no longer counts, and nothing breaks.
        DownloadMgr.AddTask(url("/slow/e"), dir, "e.bin", 96 * 1024);
        waitFor(() -> DownloadMgr.GetRunningTaskCount() == 1, () -> { });
        DownloadMgr.Clear();
        File e = new File(dir, "e.bin");
        // The file is still written out in full, so the transfer that was running went on to its
        // end after Clear.
        waitFor(() -> Arrays.equals(content(96 * 1024), readAll(e)), () -> { });
        quietFor(500);
        assertEquals("", DownloadMgr.GetDownloadSuccessEvent());

        // The data directory gets 384000 available blocks; with Robolectric's 4096-byte blocks
        // that is 384000 × 4096 / 1024 / 1024 = 1500, the megabyte figure GetFreeDiskSpace has to
        // report.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000000, 500000, 384000);
        assertEquals(1500, DownloadMgr.GetFreeDiskSpace());
    }

    @Test
    public void notificationShowsSpeedThenCompletion() {
        // The activity is set as UnityPlayer.currentActivity before any notification call.
        UnityPlayer.currentActivity = Robolectric.buildActivity(com.zaltelor.miniworldroyale.MainActivity.class).setup().get();
        NotificationManager manager = (NotificationManager) UnityPlayer.currentActivity.getSystemService(Context.NOTIFICATION_SERVICE);
        DownloadNotification.StartNotification();
        // Called with max 1000, current 500 and a speed of 20480 bytes per second, which shows as
        // 20480 / 1024 = 20 KB/s.
        DownloadNotification.SetProgress(1000, 500, 20480);
        Notification shown = shadowOf(manager).getNotification(100);
        assertEquals("DownloadSpeed:20KB/s", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(500, shown.extras.getInt(Notification.EXTRA_PROGRESS));
        assertEquals(1000, shown.extras.getInt(Notification.EXTRA_PROGRESS_MAX));

        // When current equals max, the text switches to the completion message.
        DownloadNotification.SetProgress(1000, 1000, 0);
        shown = shadowOf(manager).getNotification(100);
        assertEquals("Download Complete", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        DownloadNotification.EndNotification();
        // EndNotification removes notification 100, and no notification is left.
        assertEquals(0, shadowOf(manager).size());
    }
}
