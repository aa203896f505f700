/*
 * A numeric id and a name that can be changed, compared by value.
 */
package com.miravan.anyplayiptv.main.dto

data class IdNameItem(var id: Int, var name: String)
