/*
 * Mutable data class holding an integer id, a file name, and an Int field named downloaded.
 */
package com.miravan.anyplayiptv.main.dto

data class ImageItem(var id: Int, var fileName: String, var downloaded:Int)
