/*
 * Mutable data holder pairing two strings; equality and hashing use both fields.
 */
package com.miravan.anyplayiptv.main.dto

data class StringStringItem(var s1 : String, var s2 : String)
