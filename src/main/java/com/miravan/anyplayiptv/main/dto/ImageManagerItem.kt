/*
 * Pairs an integer id with a list of Android ImageView references.
 */
package com.miravan.anyplayiptv.main.dto

import android.widget.ImageView

data class ImageManagerItem(var id: Int, var views: List<ImageView>)
