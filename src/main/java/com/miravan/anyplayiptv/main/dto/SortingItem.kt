/*
 * Holds three mutable string values, compared and copied by value.
 */
package com.miravan.anyplayiptv.main.dto

data class SortingItem (
    var name : String,
    var value : String,
    var reverse : String
)
