/*
 * Mutable pair of one Int and one Long with value-based equality.
 */
package com.miravan.anyplayiptv.main.dto

data class IntLongItem(var i: Int, var l: Long)
