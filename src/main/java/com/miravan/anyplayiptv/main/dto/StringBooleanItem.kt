/*
 * Pairs one mutable string with one boolean, compared by value.
 */
package com.miravan.anyplayiptv.main.dto

data class StringBooleanItem (
    var str : String ,
    var res : Boolean
)
