/*
 * Broadcast receiver that, when an HDMI_PLUGGED broadcast reports state false, logs the unplug and
 * sends a local "onStopPlayer" broadcast so receivers inside the app can stop playback.
 */
package com.miravan.anyplayiptv.main.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.miravan.anyplayiptv.IPTVApplication;
import com.miravan.anyplayiptv.main.L;

public class HdmiListener extends BroadcastReceiver {
    private static String HDMIINTENT = "android.intent.action.HDMI_PLUGGED";
    @Override
    public void onReceive(Context context, Intent intent) {
        if ( intent.getAction().equals(HDMIINTENT) ) {
            // A missing "state" extra defaults to false, so it is treated as an unplug.
            boolean state = intent.getBooleanExtra( "state", false);
            if ( !state ) {
                L.log( "APLayer", "HDMI unpluggined", "Play", 1 );
                Intent send = new Intent( "onStopPlayer" );
                LocalBroadcastManager.getInstance(IPTVApplication.getAppContext()).sendBroadcast(send);
            }
        }
    }
}
