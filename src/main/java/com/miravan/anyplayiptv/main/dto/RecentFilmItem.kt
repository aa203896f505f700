/*
 * Holds one recently watched film or episode as a mutable record whose equality, hashing and
 * copy() compare all sixteen constructor properties. None has a default, so callers must supply
 * every value.
 */
package com.miravan.anyplayiptv.main.dto

data class RecentFilmItem (

    var id : Int,
    var title: String,
    var url: String,
    var poster : String,
    var streamUrl : String,
    var length : String,
    var details : String,
    var seasonNum : Int,
    var episodeNum : Int,
    var duration : Long,
    var progress : Float,
    var viewed : Boolean,
    var updatedAt : Long,
    var age: String,
    var locale: String,
    var dtMs: Long,
)
