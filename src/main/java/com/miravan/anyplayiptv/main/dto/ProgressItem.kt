/*
 * Mutable progress snapshot that pairs each Long or Float value with a ready-made String form.
 */
package com.miravan.anyplayiptv.main.dto

data class ProgressItem (
    var dtMsNow: Long,
    var duration: Long,
    var passed: Long,
    var passedStr: String,
    var progress: Float,
    var progressStr: String,
    var progressLive: Float,
    var progressLiveStr: String
)
