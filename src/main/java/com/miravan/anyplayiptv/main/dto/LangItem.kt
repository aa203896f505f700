/*
 * Gson maps the JSON keys code, name and code2 onto three nullable strings, all defaulting to null
 * when absent.
 */
package com.miravan.anyplayiptv.main.dto

import com.google.gson.annotations.SerializedName

data class LangItem(
    @SerializedName(value = "code")  val code: String? = null,
    @SerializedName(value = "name")  val name: String? = null,
    @SerializedName(value = "code2") val code2: String? = null
)
