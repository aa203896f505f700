/*
 * Wraps a list of channels so it can be passed as one value.
 */
package com.miravan.anyplayiptv.main.dto

data class TableChannelItem(
    var channels: List<ChannelItem>
)
