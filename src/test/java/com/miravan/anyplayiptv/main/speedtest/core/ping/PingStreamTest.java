/*
 * Drives PingStream, which downloads one file and then pings a host, against a local HttpServer.
 * Each test picks the response shape through volatile flags: a fixed-length or chunked body, sent
 * briskly or with pauses longer than a timeout. The Stream subclass records each callback into
 * fields that the test checks after finish() joins the worker thread. The tests cover a normal
 * run, a timed-out download, a chunked download, an unresolved server or ping host, and stopping
 * early through the pinger.
 */
package com.miravan.anyplayiptv.main.speedtest.core.ping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Runs PingStream (download through Connection, then pings through Ping.kt) against an HTTP
 * server on 127.0.0.1 that sends a short body, so that the download ends long before 15 s.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PingStreamTest {

    private HttpServer server;
    private String url;
    /**
     * Request paths the server saw, so a test can check that the download asked for /speed/dl
     * exactly once.
     */
    private final List<String> paths = new CopyOnWriteArrayList<>();

    // Filled by the stream's worker; made before the stream starts it.
    private final List<Long> pongs = new CopyOnWriteArrayList<>();
    private final List<Float> speeds = new CopyOnWriteArrayList<>();
    /**
     * Written on the worker thread and read on the test thread.
     */
    private volatile String error;
    private volatile boolean done;
    /**
     * Zero never stops anything, since pongs.size() is at least 1 when it is compared.
     */
    private volatile int stopAfterPongs;
    /**
     * The flags are set before the stream is made and are read on the server's handler thread.
     */
    private volatile boolean chunked;
    private volatile boolean cutShort;

    /** Records the callbacks; stopAfterPongs > 0 stops through the pinger in onPong, as SpeedTestManager does. */
    private class Stream extends PingStream {

        Stream(String host, String server, int pings) {
            // Every stream asks for /speed/dl and pings the given host the given number of times;
            // the handler's pauses are measured against the two 600 values.
            super(RuntimeEnvironment.getApplication(), host, server, "/speed/dl", pings, "fail", 600, 600, -1, -1, null);
        }

        @Override
        public boolean onPong(String server, long time) {
            pongs.add(time);
            // Stops once the chosen number of pongs has arrived.
            if (pongs.size() == stopAfterPongs) {
                pinger.stopASAP();
            }
            return true;
        }

        @Override
        public void onError(String server, String err) {
            error = err;
        }

        @Override
        public void onDone(String server) {
            done = true;
        }

        @Override
        public void onDownloadSpeed(String server, float speed) {
            speeds.add(speed);
        }

        @Override
        public void onDownloadPercent(String server, float percent) {
        }

        void finish() throws InterruptedException {
            // Waits at most 10 s for the worker. A thread still alive is stopped through its
            // pinger before the assertion fails, so it does not outlive the test.
            thread.join(10000);
            boolean running = thread.isAlive();
            if (running) {
                pinger.stopASAP();
            }
            assertFalse("worker still running", running);
        }
    }

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            paths.add(exchange.getRequestURI().getPath());
            // 256 KB in four parts, 20 ms apart, so the download takes a measurable time; cut
            // short, the second part comes after the stream's 600 ms read timeout
            exchange.sendResponseHeaders(200, chunked ? 0 : 4 * 65536);
            try (OutputStream out = exchange.getResponseBody()) {
                for (int i = 0; i < 4; i++) {
                    out.write(new byte[65536]);
                    out.flush();
                    // The pause follows every part, the last one too, so the exchange stays open
                    // for 4 s when cut short and about 80 ms otherwise.
                    Thread.sleep(cutShort ? 1000 : 20);
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void measurementReportsSpeedAndPingsAndEndsInOnDone() throws Exception {
        // finish() blocks until the worker ends, so the fields are complete when they are
        // asserted.
        new Stream("127.0.0.1", url, 3).finish();

        assertNull(error);
        assertTrue(done);
        assertEquals(List.of("/speed/dl"), paths);
        assertEquals(1, speeds.size());
        assertTrue("speed " + speeds.get(0), speeds.get(0) > 0 && !speeds.get(0).isInfinite());
        // three pings: two reported through onPong, the last one ends in onDone
        assertEquals(2, pongs.size());
        for (long ms : pongs) {
            assertTrue("ping " + ms, ms > 0);
        }
    }

    @Test
    public void downloadTimingOutIsRatedOnceThenPinged() throws Exception {
        cutShort = true;
        // Even with the download cut short, the timeout still yields one speed report, and the
        // stream goes on to ping and reach onDone.
        new Stream("127.0.0.1", url, 2).finish();

        assertTrue(done);
        assertEquals(List.of("/speed/dl"), paths);
        assertEquals(1, speeds.size());
    }

    @Test
    public void chunkedDownloadEndsAtItsLastChunk() throws Exception {
        chunked = true;
        // A chunked body declares no length, so the download has to end on the final chunk rather
        // than on a byte count.
        new Stream("127.0.0.1", url, 2).finish();

        assertTrue(done);
        assertEquals(1, speeds.size());
    }

    @Test
    public void unknownServerEndsInOnError() throws Exception {
        // With a server that cannot be resolved, the stream fails before any download or ping, and
        // onDone is never called.
        new Stream("nohost.invalid", "http://nohost.invalid", 3).finish();

        assertNotNull(error);
        assertFalse(done);
        assertTrue(speeds.isEmpty());
        assertTrue(pongs.isEmpty());
    }

    @Test
    public void unknownPingHostReportsNoPingTime() throws Exception {
        new Stream("nohost.invalid", url, 3).finish();

        assertNull(error);
        assertTrue(done);
        // Each unanswered ping is reported as -1. Three pings give two pongs, as in the first
        // test, and the last one ends in onDone.
        assertEquals(List.of(-1L, -1L), pongs);
    }

    @Test
    public void stopThroughPingerStopsTheMeasurement() throws Exception {
        stopAfterPongs = 1;
        // Fifteen pings are requested, but onPong stops the pinger after the first, so neither
        // onDone nor onError follows.
        new Stream("127.0.0.1", url, 15).finish();

        assertEquals(1, pongs.size());
        assertFalse(done);
        assertNull(error);
    }
}
