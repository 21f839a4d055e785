/*
 * Gives Html.fromHtml a drawable for each image straight away, so the text can be built before any
 * image has loaded. Glide then fills that drawable in. The holder is a level list that starts
 * empty. When Glide delivers, the image is added as level 1 and selected.
 */
package com.renvania.base.helper

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.LevelListDrawable
import android.text.Html
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

/**
 * Loads the images of an Html text (an `<img src>` URL) at [size] dp square; the text is drawn
 * again when one arrives.
 */
class HtmlImageGetter(private val context: Context, private val textView: TextView, private val size: Int) : Html.ImageGetter {

    override fun getDrawable(source: String?): Drawable {
        val holder = LevelListDrawable()
        // Size is in dp and truncated to pixels: 20 at density 3 gives a 60 px square.
        val px = (size * context.resources.displayMetrics.density).toInt()
        holder.setBounds(0, 0, px, px)
        if (source.isNullOrEmpty()) return holder
        Glide.with(context).load(source).into(object : CustomTarget<Drawable>(px, px) {
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                resource.setBounds(0, 0, px, px)
                holder.addLevel(1, 1, resource)
                holder.level = 1
                // Setting the same text again makes the TextView lay out and draw again, now with
                // the filled holder.
                textView.text = textView.text
            }

            override fun onLoadCleared(placeholder: Drawable?) {}
        })
        return holder
    }
}
