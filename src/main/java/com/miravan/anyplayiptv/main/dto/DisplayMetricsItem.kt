/*
 * A width and height pair that can be changed, with value equality.
 */
package com.miravan.anyplayiptv.main.dto

data class DisplayMetricsItem(var width: Int, var height: Int)
