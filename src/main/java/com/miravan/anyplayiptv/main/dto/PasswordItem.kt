/*
 * Ties a password to a channel id, channel and group names, and dtMs.
 */
package com.miravan.anyplayiptv.main.dto

data class PasswordItem (var channelId: Int,
                        var channelName: String,
                        var groupName: String,
                        var password: String,
                        var dtMs: Long)
