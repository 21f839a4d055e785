package com.renvania.voice.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.renvania.voice.R

/** The record player's needle of a voice card: on the record (selected) while the voice plays. */
class MusicStatusView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatImageView(context, attrs) {

    init {
        setImageResource(R.drawable.icon_music_needle)
    }

    fun setPlaying(playing: Boolean) {
        isSelected = playing
        rotation = if (playing) 0f else -30f
    }
}
