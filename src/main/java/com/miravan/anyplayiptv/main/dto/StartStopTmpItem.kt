/*
 * Carries the same start and stop Long pair as StartStopItem, plus an integer pk.
 */
package com.miravan.anyplayiptv.main.dto

data class StartStopTmpItem (
    var pk : Int,
    var start : Long,
    var stop : Long
){}
