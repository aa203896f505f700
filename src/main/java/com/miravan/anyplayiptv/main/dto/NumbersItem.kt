/*
 * Wraps a nullable list of NumberItem, so null and empty differ.
 */
package com.miravan.anyplayiptv.main.dto

data class NumbersItem (var list: List<NumberItem>?)
