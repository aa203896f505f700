/*
 * Mutable log record with pk, id, and time and text as strings.
 */
package com.miravan.anyplayiptv.main.dto

data class LogItem (var pk: Int,
                    var id: Int,
                    var time: String,
                    var text: String)
