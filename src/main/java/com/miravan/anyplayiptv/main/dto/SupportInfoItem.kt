/*
 * Groups four SupportItem entries, each holding a QR URL, URL and text.
 */
package com.miravan.anyplayiptv.main.dto

data class SupportInfoItem (
    var support : SupportItem,
    var lk : SupportItem,
    var paymentSanta: SupportItem,
    var paymentIvin: SupportItem,
)
