/*
 * Mutable holder of three non-null strings: a QR URL, a URL and text.
 */
package com.miravan.anyplayiptv.main.dto

data class SupportItem (
    var qrUrl : String,
    var url:  String,
    var text: String
)
