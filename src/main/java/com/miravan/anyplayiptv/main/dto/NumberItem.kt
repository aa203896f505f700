/*
 * Mutable titled entry with two flags; equality compares all three fields.
 */
package com.miravan.anyplayiptv.main.dto

data class NumberItem (var title: String,
                       var checked: Boolean,
                       var selected: Boolean)
