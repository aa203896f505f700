/*
 * Accumulates timestamped lines into one string, with appending and reading both synchronized on
 * the instance.
 */
package com.miravan.anyplayiptv.main.speedtest.core.log;

public class Logger {
    private String log = "";

    public String getLog() {
        synchronized (this) {
            return log;
        }
    }

    public void log(String s) {
        synchronized (this) {
            this.log += Long.toString(System.currentTimeMillis()) + " " + s + "\n";
        }
    }
};
