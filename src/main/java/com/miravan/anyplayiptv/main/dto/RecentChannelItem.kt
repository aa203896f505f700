/*
 * Mutable recent-channel record of id, title and a dtMs Long.
 */
package com.miravan.anyplayiptv.main.dto

data class RecentChannelItem (var id: Int,
                              var title: String,
                              var dtMs: Long)
