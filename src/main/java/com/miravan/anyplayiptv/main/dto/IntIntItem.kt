/*
 * Mutable pair of two Ints with data-class equality, hashCode and copy.
 */
package com.miravan.anyplayiptv.main.dto

data class IntIntItem(var i1: Int, var i2: Int)
