package com.renvania.base.helper

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide

/** Image loading through Glide. */
object ImageLoader {

    @JvmStatic
    fun loadImage(context: Context, url: String?, imageView: ImageView) {
        Glide.with(context).load(url).into(imageView)
    }
}
