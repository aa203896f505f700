/*
 * Mutable record of a category's id, name and type, all kept as strings.
 */
package com.miravan.anyplayiptv.main.dto

data class CategoryItem(
    var id: String,
    var name: String,
    var type: String
)
