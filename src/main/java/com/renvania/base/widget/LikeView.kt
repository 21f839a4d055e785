package com.renvania.base.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/** The like heart: selected when liked; a like or unlike plays a short pulse. */
class LikeView(context: Context, attrs: AttributeSet? = null) : AppCompatImageView(context, attrs) {

    fun playLike() = play(true)

    fun playUnlike() = play(false)

    private fun play(liked: Boolean) {
        isSelected = liked
        animate().scaleX(1.3f).scaleY(1.3f).setDuration(150).withEndAction { animate().scaleX(1f).scaleY(1f).setDuration(150) }
    }
}
