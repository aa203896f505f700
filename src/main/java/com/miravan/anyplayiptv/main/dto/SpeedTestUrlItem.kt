/*
 * Holds three mutable strings and a hidden flag, compared by value.
 */
package com.miravan.anyplayiptv.main.dto

data class SpeedTestUrlItem (
    var title : String,
    var server : String,
    var url : String,
    var hidden : Boolean
)
