/*
 * Mutable data holder pairing a string with an integer, compared by both.
 */
package com.miravan.anyplayiptv.main.dto

data class StringIntItem(var s : String, var i : Int)
