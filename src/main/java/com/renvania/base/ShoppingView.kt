package com.renvania.base

import android.content.Context
import android.util.AttributeSet

/** A shop item's picture in the lists. */
class ShoppingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : MicSeatView(context, attrs) {

    fun showImage(url: String?) = setImageUrl(url)
}
