/*
 * Pairs a mutable name string with a used flag; equality compares both.
 */
package com.miravan.anyplayiptv.main.dto

data class StreamDomainItem(
    var name : String,
    var used : Boolean
)
