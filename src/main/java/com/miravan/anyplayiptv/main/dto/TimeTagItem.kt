/*
 * Ties a text tag to a single long time value.
 */
package com.miravan.anyplayiptv.main.dto

data class TimeTagItem(
    var tag: String,

    var time: Long
)
