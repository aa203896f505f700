/*
 * Pairs an optional title with an optional list of library items; either may be null.
 */
package com.miravan.anyplayiptv.main.dto

import com.miravan.anyplayiptv.main.managers.library.objects.Item

data class TableLibraryItem(
    var title: String?,
    var list: List<Item>?
)
