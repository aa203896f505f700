/*
 * Runs a check against one server on a background thread that starts as soon as an instance is
 * built. The check is first a timed download of up to 15 seconds to estimate throughput, then a
 * series of pings to the host. Subclasses receive progress, speed, pong times, errors and
 * completion through the abstract callbacks, all called from that thread. The loop keeps the
 * connection, Pinger and counters across passes. Each pass closes the previous connection, then
 * either downloads (until downloadTested is set) or sends one ping.
 */
package com.miravan.anyplayiptv.main.speedtest.core.ping;

import android.content.Context;
import android.util.Log;

import com.miravan.anyplayiptv.main.speedtest.Ping;
import com.miravan.anyplayiptv.main.speedtest.core.base.Connection;
import com.miravan.anyplayiptv.main.speedtest.core.base.Utils;
import com.miravan.anyplayiptv.main.speedtest.core.log.Logger;

import java.io.InputStream;
import java.util.Random;

abstract public class PingStream {

    private static final int BUFFER_SIZE = 16 * 1024;
    private String host;

    /**
     * Any value other than "must-restart" takes the retry-once path in the thread's catch block;
     * "must-restart" retries after 100 ms with no limit.
     */
    private String errorHandlingMode = "attempt-restart";

    private String path;
    /**
     * Pings still to run; the constructor raises values below 1 to 1, and the thread ends once the
     * count reaches 0.
     */
    private int remainingPings =10;
    private int connectTimeout;
    private int soTimeout;
    private int recvBuffer;
    private int sendBuffer;
    private boolean stopASAP = false;
    private Connection connection = null;
    /**
     * Set once the download phase reports a speed, whether the download finished or failed, so
     * later passes only ping.
     */
    private boolean downloadTested = false;
    Thread thread;
    Context context;

    abstract public boolean onPong(String server, long time);
    abstract public void onError(String server, String error);
    abstract public void onDone(String server);
    abstract public void onDownloadSpeed(String server, float speed);
    abstract public void onDownloadPercent(String server, float percent);

    private String server;
    private Logger log;

    /**
     * Replaced at the start of every loop pass after the previous instance is told to stop; the
     * loop also exits when the current one reports isStopped.
     */
    public Pinger pinger;

    /**
     * Calls init before returning, so the worker thread is already running and callbacks can
     * arrive on it as soon as construction ends.
     */
    public PingStream(Context context, String host, String server, String path, int remainingPings, String errorHandlingMode, int connectTimeout, int soTimeout, int recvBuffer, int sendBuffer, Logger log) {
        this.context = context;
        this.host = host;
        this.server = server;
        this.path = path;
        this.remainingPings = remainingPings;
        if (this.remainingPings < 1) {
            this.remainingPings = 1;
        }
        this.errorHandlingMode = errorHandlingMode;
        this.connectTimeout = connectTimeout;
        this.soTimeout = soTimeout;
        this.recvBuffer = recvBuffer;
        this.sendBuffer = sendBuffer;
        this.log = log;
        this.downloadTested = false;
        init();
    }

    /**
     * Builds an 18-character random string from the 36 uppercase letters and digits; it is
     * appended as a query parameter so each download request URL differs.
     */
    protected String getSaltString() {
        String SALTCHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890";
        StringBuilder salt = new StringBuilder();
        Random rnd = new Random();
        while (salt.length() < 18) {
            // nextFloat is below 1, so the index always stays within 0..35.
            int index = (int) (rnd.nextFloat() * SALTCHARS.length());
            salt.append(SALTCHARS.charAt(index));
        }
        String saltStr = salt.toString();
        return saltStr;
    }

    private void init() {
        thread = new Thread() {
            @Override
            public void run() {
                int numErrs = 0;
                while (true) {
                    // A stop request ends the thread without calling onDone or onError.
                    if (stopASAP || (pinger != null && pinger.isStopped())) {
                        return;
                    }
                    if (connection != null) {
                        try {
                            connection.close();
                        } catch (Throwable e) {
                        }
                    }
                    if (pinger != null) {
                        pinger.stopASAP();
                    }
                    pinger = new Pinger();
                    if (remainingPings <= 0) {
                        return;
                    }
                    try {
                        if (!downloadTested) {

                            long startTime = System.currentTimeMillis();
                            long wholeLength = 0;
                            try {
                                Log.d("TEST_DOWNLOAD", "START: " + server + ", soTimeout: " + soTimeout);
                                connection = new Connection(server, connectTimeout, soTimeout, recvBuffer, sendBuffer);
                                String temp_path = path + "?param=" + getSaltString();
                                connection.GET(temp_path, true);
                                InputStream in = connection.getInputStream();
                                byte[] buf = new byte[BUFFER_SIZE];
                                float lastPercent = 0;
                                while (true) {
                                    int len = in.read(buf);
                                    if (len < 0) {
                                        break;
                                    }
                                    wholeLength += len;
                                    long currentTime = System.currentTimeMillis();

                                    // The download is capped at 15 s: the first read at or past
                                    // that mark reports 100% and ends it, even if more data
                                    // remains.
                                    if (currentTime - startTime >= 15000L) {
                                        float percent = 1f;
                                        onDownloadPercent(server, percent);
                                        break;
                                    }
                                    // Progress is elapsed time over the 15 s window, not bytes
                                    // received; it is only reported when it has grown by more than
                                    // 0.1 since the last report, so roughly every 1.5 s.
                                    float percent = ((float) (currentTime - startTime)) / 15000L;
                                    if (percent - lastPercent > 0.1f) {
                                        onDownloadPercent(server, percent);
                                        lastPercent = percent;
                                    }
                                }
                                Log.d("TEST_DOWNLOAD", "done: " + server + ", lenght: " + wholeLength + ", time: " + (System.currentTimeMillis() - startTime));
                                downloadTested = true;

                                // Speed is in megabits per second with 1 MiB = 1024*1024 bytes,
                                // e.g. 30 MiB read in 15 s gives 30*8/15 = 16.
                                float t_sec = ((float) (System.currentTimeMillis() - startTime)) / 1000f;
                                float bytes_mb = ((float) wholeLength) / ((float) (1024 * 1024) );
                                float bytes_mb_bits = bytes_mb * 8;
                                float speed = bytes_mb_bits / t_sec;
                                Log.d("TEST_DOWNLOAD", "END: " + server + ", download time: " + t_sec + ", loaded: " + wholeLength + ", speed: " + speed + ", mbits: " + bytes_mb_bits);
                                connection.close();
                                onDownloadSpeed(server, speed);
                                // The next pass closes the connection again and, with
                                // downloadTested now set, goes straight to pinging.
                                continue;
                            }

                            catch (Exception e) {
                                try {connection.close();} catch (Exception e2){}

                                // A failed download is rated over the full 15 s window using the
                                // bytes received so far; once that speed is reported
                                // downloadTested is set, so the next pass goes on to pinging.
                                float t_sec = 15000L / 1000f;
                                float bytes_mb = ((float) wholeLength) / ((float) (1024 * 1024) );
                                float bytes_mb_bits = bytes_mb * 8;
                                float speed = bytes_mb_bits / t_sec;

                            try {
                                Log.d("TEST_DOWNLOAD", "END: " + server + ", download time: " + t_sec + ", loaded: " + wholeLength + ", speed: " + speed + ", mbits: " + bytes_mb_bits);
                                connection.close();
                                downloadTested = true;
                                onDownloadSpeed(server, speed);
                                continue;
                            } catch (Exception e2){
                                    // Rethrowing hands the failure to the outer catch, which
                                    // applies the error-handling mode.
                                    throw e2;
                                }
                            }

                        }


                        // Pings host rather than server, and blocks until a time is returned or an
                        // exception is thrown.
                        long pongTime = new Ping().ping(host);
                        Thread.sleep(10);
                        // once a ping succeeded the error count starts over
                        numErrs = 0;
                        // The count drops before onPong, so the last ping calls onDone instead of
                        // onPong; with remainingPings 3, two pongs are reported and then onDone.
                        if (--remainingPings <= 0) {
                            onDone(server);
                            return;
                        }
                        onPong(server, pongTime);
                        Utils.sleep(10);
                    } catch (Exception e) {
                        Log.e("TEST_DOWNLOAD", "error: " + e.getLocalizedMessage());
                        try {connection.close();} catch (Exception e2){}
                        if (errorHandlingMode.equals("must-restart")) {
                            Utils.sleep(100);
                        } else {
                            // Outside "must-restart", one error since the last successful ping is
                            // retried after 10 ms; a second error in a row calls onError and ends
                            // the thread.
                            if (numErrs == 0) {
                                numErrs += 1;
                                Utils.sleep(10);
                            } else {
                                onError(server, e.toString());
                                return;
                            }
                        }
                    }
                }
            }
        };
        thread.start();
    }

    /**
     * Forwards to the shared Logger only when one was supplied.
     */
    private void log(String s) {
        if (log != null) {
            log.log(s);
        }
    }
}
