/*
 * Mutable record for one programme time slot: start and stop, live and selection flags, display
 * strings.
 */
package com.miravan.anyplayiptv.main.dto

data class TimeTvProgramItem(
    var start: Long,
    var stop: Long,
    var timePassed: Float,
    var isLive: Boolean,
    var date: String,
    var time: String,
    var isSelected: Boolean,
    var status: Int,
    var date2: String
)
