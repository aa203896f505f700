/*
 * Mutable data holder for one TV channel entry and its catch-up settings.
 */
package com.miravan.anyplayiptv.main.dto

data class TVItem(

        var channels    : Int,
        var group       : String,
        var url         : String,
        var iconUrl     : String,
        var title       : String,
        var tvgRec      : Int,
        var catchupDays : Int,
        var catchupType : String,

        // additional
        var tvProgram   : TVProgramItem,
        var isSelected  : Boolean,
)
