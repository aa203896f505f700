package com.miravan.anyplayiptv.main.speedtest.core.base;

public class Utils {

    /**
     * Sleeps for ms milliseconds; an interruption ends the sleep early and is ignored.
     */
    public static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
        }
    }
}
