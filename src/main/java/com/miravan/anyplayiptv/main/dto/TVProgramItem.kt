/*
 * Holds one programme entry for a channel and derives its live state and progress from the device
 * clock.
 */
package com.miravan.anyplayiptv.main.dto

data class TVProgramItem(
    var id: Int,

    var channelId: Int,

    var channelName: String,

    var title: String,

    var details: String,

    var start: Long,

    var stop: Long,

    var imageUrl: String,

    var urlArchive: String,

    var categories: List<String>?,

    var date: String,

    var time: String,

    var notUsed: Float,

    var timeLeft: String,

    var notUsed2: Boolean,

    var country: String,

    var startYear: String,

    var type: String,

    var isShowDate: Boolean,

    var status: Int,

    var selected: Boolean,

    var stub: Int,
    var date2: String
) {
    /**
     * Gives the elapsed share of the start to stop span, unclamped: with start 1000, stop 3000 and
     * now 1500 the result is 0.25. It goes below 0 before start and above 1 after stop.
     */
    fun getProgressLive(): Float {
        val time = System.currentTimeMillis()
        return (time - start).toFloat() / (stop - start)
    }

    /**
     * The span is half-open, so this is true at exactly start and false from stop onward.
     */
    fun isLive(): Boolean {
        val time = System.currentTimeMillis()
        return time >= start && time < stop
    }
}
