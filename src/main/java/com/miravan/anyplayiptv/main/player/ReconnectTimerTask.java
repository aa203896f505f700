/*
 * Detects playback where audio keeps decoding but video does not. On each run this timer task
 * moves to the UI thread and compares the owner player's decoded audio and video output buffer
 * counts. When they drift apart, it stops the owner's reconnect timer and replays through
 * playStoppedVideo with every flag false.
 */
package com.miravan.anyplayiptv.main.player;

import android.app.Activity;
import android.util.Log;

import com.miravan.anyplayiptv.main.L;

import java.util.TimerTask;

class ReconnectTimerTask extends TimerTask {
    @Override
    public void run() {
        activity.runOnUiThread(() -> {
            int audioDecoded = owner.player.decodedAudioOutputBufferCount();
            int videoDecoded = owner.player.decodedVideoOutputBufferCount();

            int audioVideoDiff = audioDecoded - videoDecoded;
            if (audioVideoDiff < 0) {
                audioVideoDiff = -audioVideoDiff;
            }

            // Example: 900 audio buffers against 650 video gives a gap of 250, which is over 200,
            // so playback restarts; a gap of exactly 200 does not.
            if (audioVideoDiff > 200) {
                // произошла ошибка воспроизведения видео: пытаемся переподключится
                owner.stopReconnectTimer();
                L.log(APPlayerError.N, "startReconnectTimer(): -> playStoppedVideo()", "Video Errors", 4);
                Log.w("TEST_RECONNECT", "playStoppedVideo: audio decoded: " + owner.player.decodedAudioOutputBufferCount() + ", video decoded: " + owner.player.decodedVideoOutputBufferCount());
                owner.playStoppedVideo(false, false, false);
            }
        });
    }

    final Activity   activity;
    final APPlayerError owner;

    ReconnectTimerTask(final APPlayerError owner, final Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }
}
