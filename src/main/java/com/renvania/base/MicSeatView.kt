package com.renvania.base

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.renvania.base.helper.ImageLoader

/** A mic seat dressed in a seat skin. */
class MicSeatView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatImageView(context, attrs) {

    fun setDress(url: String) = ImageLoader.load(context, url, this)

    fun setSeatFrame(url: String) = setDress(url)
}
