package com.renvania.base.helper

/** Playback of a GIF. */
object GifPlayListener {
    interface GifPlayCallback {
        fun gifPlayComplete()
    }
}
