/*
 * Associates a string key with an Android View, both reassignable after creation.
 */
package com.miravan.anyplayiptv.main.dto

import android.view.View

data class KbDigitItem(var key: String, var view: View)
