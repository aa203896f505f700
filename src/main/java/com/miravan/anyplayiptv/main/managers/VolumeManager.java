/*
 * Changes device volume one step per volume key press through the ExoPlayer instance inside
 * APlayer, clamped to the DeviceInfo range. It only does this when the player is not VLC-based.
 * Volume key events are reported as handled whether or not the volume changed.
 */
package com.miravan.anyplayiptv.main.managers;

import android.content.Context;
import android.view.KeyEvent;

import androidx.media3.common.DeviceInfo;

import com.miravan.anyplayiptv.main.player.player.APlayer;

public class VolumeManager {
    public APlayer player;
    int volume;
    Context context;

    public void setPlayer(Context context, APlayer player) {
        this.player = player;
        this.context = context;
        // A VLC-based player or a null player leaves volume unread and unchanged.
        if (player != null && !player.useVLC()) {
            // The volume is read from the player here and again on each volume key press, so
            // changes made elsewhere are picked up.
            volume = player.playerExo.getDeviceVolume();
        }
    }

    boolean canChangeVolume() {
        return true;
    }

    public boolean dispatchKeyEvent(KeyEvent e) {
        int key_code = e.getKeyCode();

        if (key_code == KeyEvent.KEYCODE_VOLUME_UP || key_code == KeyEvent.KEYCODE_VOLUME_DOWN) {

            // Acts on key down only; the matching key-up is still consumed.
            if (e.getAction() == KeyEvent.ACTION_DOWN) {
                if (player != null && canChangeVolume() && !player.useVLC()) {
                    DeviceInfo di = player.playerExo.getDeviceInfo();
                    volume = player.playerExo.getDeviceVolume();

                    if (key_code == KeyEvent.KEYCODE_VOLUME_UP) {
                        if (volume + 1 > di.maxVolume) volume = di.maxVolume;
                        else volume += 1;
                    }
                    else {
                        // Because of <=, a volume one above the minimum drops to the minimum,
                        // which is the same result as subtracting one.
                        if (volume - 1 <= di.minVolume) volume = di.minVolume;
                        else volume -= 1;
                    }

                    player.playerExo.setDeviceVolume(volume);
                }
            }

            // Returned for both down and up, and even when no player is set.
            return true;
        }

        return false;
    }
}
