/*
 * Twelve nullable, mutable string fields, including name, poster URL, year, length, ratings,
 * director, actors and description, with even numeric-looking values kept as text.
 */
package com.miravan.anyplayiptv.main.dto

data class LibContentItem(var name: String?, var posterUrl:String?, var year:String?, var length:String?, var genres:String?, var countries:String?, var ratingKp :String?,
                          var ratingImdb : String?, var director : String?,
                          var actors:String?, var description:String?, var ageMpaa : String?)
