/*
 * A Media3 EventLogger whose debug lines go to the app log under "PlayVideo", and are dropped
 * entirely while APP_EVENT_LOGGER_SHOW is off.
 */
package com.miravan.anyplayiptv.main.player;

import androidx.media3.exoplayer.util.EventLogger;

import com.miravan.anyplayiptv.config.IConstants;
import com.miravan.anyplayiptv.main.L;

public class APEventLogger extends EventLogger
{
	@Override
	protected void logd(String msg)
	{
		if (!IConstants.APP_EVENT_LOGGER_SHOW)
			return;
		
		L.log("APEventLogger", msg, true, true, "PlayVideo");
	}
}
