/*
 * Pairs a buffer-size key with its layout and image views, plus a mutable selected flag.
 */
package com.miravan.anyplayiptv.main.dto

import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout

data class BufferSizeItem(
    var key: String,
    var cl: ConstraintLayout,
    var iv:ImageView,
    var selected: Boolean
)
