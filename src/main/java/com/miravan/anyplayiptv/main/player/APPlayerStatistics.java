package com.miravan.anyplayiptv.main.player;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * Layer between error handling and offline buffering that holds the video frame the player is
 * put in and serves the playback statistics. Every statistic is read from the current APlayer and
 * is 0 while there is none.
 */
public abstract class APPlayerStatistics extends APPlayerError {

    LinearLayout videoFrameLayout;
    int mWidth, mHeight;
    boolean canDownload;

    public APPlayerStatistics(Context context) {
        super();
        this.context = context;
    }

    /**
     * Starts a new statistics session for the stream that has just started: the counters of the
     * previous stream are cleared.
     */
    public void startMonitoring() {
        if (player != null) {
            player.clearStatistics();
        }
    }

    /**
     * Keeps the frames lost so far when the same player moves on to another URL, so the totals
     * continue across the switch.
     */
    void saveStatictics() {
        if (player != null) {
            player.saveStatictics();
        }
    }

    public float getInputBitrate() {
        return player == null ? 0 : player.getInputBitrate();
    }

    public float getDemuxBitrate() {
        return player == null ? 0 : player.getDemuxBitrate();
    }

    public int getReadBytes() {
        return player == null ? 0 : player.getReadBytes();
    }

    public int decodedVideoOutputBufferCount() {
        return player == null ? 0 : player.decodedVideoOutputBufferCount();
    }

    public int renderedVideoOutputBufferCount() {
        return player == null ? 0 : player.renderedVideoOutputBufferCount();
    }

    public int decodedAudioOutputBufferCount() {
        return player == null ? 0 : player.decodedAudioOutputBufferCount();
    }

    public int renderedAudioOutputBufferCount() {
        return player == null ? 0 : player.renderedAudioOutputBufferCount();
    }

    public long getDroppedVideoFrames() {
        return player == null ? 0 : player.getDroppedVideoFrames();
    }

    public long getDroppedAudioFrames() {
        return player == null ? 0 : player.getDroppedAudioFrames();
    }

    public long getRebufferingAmount() {
        return player == null ? 0 : player.getRebufferingAmount();
    }
}
