/*
 * Mutable data holder for one library entry, with id, title, category, two flags, and optional
 * logoUrl, url and content.
 */
package com.miravan.anyplayiptv.main.dto

data class LibraryItem (var id: Int,
                        var title: String,
                        var logoUrl: String?,
                        var url: String?,
                        var checked: Boolean,
                        var selected: Boolean,
                        var category: String,
                        var content: LibContentItem?,
)
