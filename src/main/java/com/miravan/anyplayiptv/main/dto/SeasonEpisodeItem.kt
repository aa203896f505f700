/*
 * Pairs a season number with an episode number; equality requires both to match.
 */
package com.miravan.anyplayiptv.main.dto

data class SeasonEpisodeItem (

    var seasonNum : Int,
    var episodeNum : Int
)
