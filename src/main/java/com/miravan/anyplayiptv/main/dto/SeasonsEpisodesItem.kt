/*
 * Ties a string id to an episode list that may be null, which differs from empty.
 */
package com.miravan.anyplayiptv.main.dto

import com.miravan.anyplayiptv.main.managers.library.objects.Item

data class SeasonsEpisodesItem(
    var id: String,
    var episodes: List<Item>?
)
