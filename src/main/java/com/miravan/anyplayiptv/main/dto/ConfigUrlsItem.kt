/*
 * Groups the static and dynamic config URL lists with the URL currently in use.
 */
package com.miravan.anyplayiptv.main.dto

data class ConfigUrlsItem(
    var staticConfigUrls: MutableList<String?>,
    var dynamicConfigUrls: MutableList<String?>,
    var workingConfigUrl: String,
)
