/*
 * Mutable holder for one audio track's language texts, info string, optional flag image and id.
 */
package com.miravan.anyplayiptv.main.dto

import android.graphics.Bitmap

data class AudioTrackItem(
    var lng: String,
    var language: String,
    var infoStr: String,
    var flag:Bitmap?,
    var trackId:Int,

    )
