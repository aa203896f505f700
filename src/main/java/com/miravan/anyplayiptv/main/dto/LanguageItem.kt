/*
 * Holds three non-null, mutable strings in the fields ru, en and de.
 */
package com.miravan.anyplayiptv.main.dto

data class LanguageItem(var ru: String, var en: String, var de: String)
