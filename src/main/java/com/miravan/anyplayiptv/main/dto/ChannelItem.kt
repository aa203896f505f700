/*
 * Holds one channel's playlist fields and flags, along with two cached program entries. The live
 * and archive getters return their cached entry while the requested time falls in its
 * start-to-stop window; otherwise they ask the shared TVProgramManager by id and title and store
 * whatever comes back.
 */
package com.miravan.anyplayiptv.main.dto

import com.miravan.anyplayiptv.main.managers.TVProgramManager

data class ChannelItem(
    var id: Int,
    var group: String,
    var title: String,
    var url: String,
    var iconUrl: String,
    var tvgRec: Int,
    var catchupDays: Int,
    var catchupType: String,
    var tvProgramLive: TVProgramItem?,
    var tvProgramArchive: TVProgramItem?,
    var isRecent: Boolean,
    var num: Int,
    var numUIStr: String,
    var imageId: Int,
    var imageFileName: String,
    var isFavorite: Boolean,
    var checkedFavorite: Boolean,
    var password: String,
    var checkedPassword: Boolean,
    var show: Boolean,
    var checkedShow: Boolean,
) {
    /**
     * Sets the cache directly; the next getTVProgramLive call still looks the program up again if
     * the current time is outside its window.
     */
    fun setTVProgramLive(tvProgram: TVProgramItem?) {
        this.tvProgramLive = tvProgram
    }

    // Reuses the cached program while it is still on air, otherwise looks it up again.
    fun getTVProgramLive(): TVProgramItem? {
        val nowMs: Long = System.currentTimeMillis()
        // The range excludes stop, so a program ending exactly now counts as over and is fetched
        // again.
        tvProgramLive?.let { _tvProgramLive ->
            if(nowMs in _tvProgramLive.start..<_tvProgramLive.stop) {
                return tvProgramLive
            }
        }
        // The result is stored even when it is null, so a missing program is looked up again on
        // every call.
        tvProgramLive = TVProgramManager.shared().getTVProgramLive(id, title)
        return tvProgramLive
    }

    // Reuses the cached program if it covers the given time, otherwise looks it up again.
    fun getTVProgramArchive(dtMs: Long): TVProgramItem? {
        // For example, with start 1000 and stop 2000, a dtMs of 1999 reuses the cache and 2000
        // looks it up again.
        tvProgramArchive?.let { _tvProgramArchive ->
            if(dtMs in _tvProgramArchive.start..<_tvProgramArchive.stop) {
                return tvProgramArchive
            }
        }
        tvProgramArchive = TVProgramManager.shared().getTVProgramArchive(id, title, dtMs)
        return tvProgramArchive
    }
}
