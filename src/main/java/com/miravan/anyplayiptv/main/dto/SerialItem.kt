/*
 * Describes one serial as plain strings, including year and rating, so this class does no number
 * parsing or validation of its own.
 */
package com.miravan.anyplayiptv.main.dto

data class SerialItem (

    var name : String,
    var poster : String,
    var url : String,
    var year : String,
    var genres : String,
    var rating : String,
    var countries : String,
    var director : String,
    var actors : String,
    var description : String,
    var age : String

)
