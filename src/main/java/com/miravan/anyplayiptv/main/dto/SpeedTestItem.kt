/*
 * Groups a list of SpeedTestUrlItem entries with five mutable string settings.
 */
package com.miravan.anyplayiptv.main.dto

data class SpeedTestItem (
    var serverUrls : List<SpeedTestUrlItem> ,
    var cdn : String,
    var schema : String,
    var downloadPath : String,
    var resultUrl : String,
    var setServerURL : String
)
