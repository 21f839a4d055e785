package com.renvania.base

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import com.renvania.base.helper.ImageLoader

/** A dress item's image over a seat (seat frame, avatar frame, mic halo); [url] is the one shown. */
open class MicSeatView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatImageView(context, attrs) {

    var url: String? = null
        private set

    fun setImageUrl(url: String?) {
        this.url = url
        ImageLoader.load(context, url, this)
    }

    fun setImageRes(@DrawableRes res: Int) {
        url = null
        setImageResource(res)
    }

    fun setSeat(url: String?) = setImageUrl(url)

    fun setSeatRes(@DrawableRes res: Int) = setImageRes(res)

    fun showDress(url: String?) = setImageUrl(url)

    fun setDress(url: String?) = setImageUrl(url)
}
