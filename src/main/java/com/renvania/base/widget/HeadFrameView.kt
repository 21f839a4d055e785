package com.renvania.base.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.renvania.base.helper.ImageLoader

/** The frame drawn around an avatar; empty when the user wears none. */
class HeadFrameView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatImageView(context, attrs) {

    fun setFrame(url: String?) {
        if (url.isNullOrEmpty()) setImageDrawable(null) else ImageLoader.load(context, url, this)
    }
}
