package com.miravan.anyplayiptv.main.speedtest.core.ping;

/**
 * The stop switch of one PingStream pass. The stream's worker stops the previous pass's pinger and
 * makes a new one at the start of each pass; once the current one is stopped, the worker ends at
 * its next pass.
 */
public class Pinger {

    private volatile boolean stopped = false;

    public void stopASAP() {
        stopped = true;
    }

    boolean isStopped() {
        return stopped;
    }
}
