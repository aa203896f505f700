/*
 * Repeats SpeedTestUrlItem's four fields, adding three float values and a result string.
 */
package com.miravan.anyplayiptv.main.dto

data class SpeedTestResItem (
    var title : String,
    var server : String,
    var url : String,
    var hidden : Boolean,
    var download : Float,
    var jitter : Float,
    var ping : Float,
    var res : String
){}
