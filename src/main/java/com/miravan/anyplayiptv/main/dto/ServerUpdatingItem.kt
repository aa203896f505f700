/*
 * Groups a title with server and CDN strings; equality compares all three values.
 */
package com.miravan.anyplayiptv.main.dto

data class ServerUpdatingItem (

    var title: String,
    var server: String,
    var cdn: String
)
