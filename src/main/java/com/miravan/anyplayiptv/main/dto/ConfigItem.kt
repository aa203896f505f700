/*
 * Holds one configuration as plain data: endpoint URLs, domain lists, stream domains, speed-test
 * and support details, and version and download URL pairs for each app build, with no behaviour of
 * its own.
 */
package com.miravan.anyplayiptv.main.dto

/**
 * Every property is a var, so instances can be changed after creation. Only speedTest may be null,
 * so any code creating one must supply every other value.
 */
data class ConfigItem (
    var configUrl : String,
    var configKey : String,
    var ottIdUrl : String,
    var timeUrl : String,
    var domains : List<String>,
    var domainsDynamic : List<String>,
    var domainsDynamicOrig : List<String>,
    var playlistUrl : String,
    var playlistDomains : List<String>,
    var channelsLogoUrl : String,
    var epgDBUrl : String,
    var epgDomains : List<String>,
    var mediaLibraryUrl : String,
    var streamDomains : List<StreamDomainItem>,
    var userSettingsGetUrl : String,
    var userSettingsSetUrl : String,
    var logsUrl : String,
    var syslogHost : String,

    var fetchIP : String,
    var speedTest : SpeedTestItem?,
    var support : SupportInfoItem,

    var appVersion : String,
    var appDownloadUrl : String,
    var appVersionDev : String,
    var appDownloadDevUrl : String,

    var appVersionDealer : String,
    var appDownloadDealerUrl : String,
    var appVersionDealerDev : String,
    var appDownloadDealerDevUrl : String,
)
