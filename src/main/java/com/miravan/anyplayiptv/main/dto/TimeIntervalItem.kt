/*
 * Holds a start and stop pair of long time values as one interval.
 */
package com.miravan.anyplayiptv.main.dto

data class TimeIntervalItem(
    var start: Long,
    var stop: Long
)
