/*
 * Pairs two mutable Long values, start and stop, with value-based equality.
 */
package com.miravan.anyplayiptv.main.dto

data class StartStopItem (
    var start : Long,
    var stop : Long
){}
