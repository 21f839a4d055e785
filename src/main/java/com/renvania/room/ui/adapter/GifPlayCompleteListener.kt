/*
 * Shared stateless GIF-playback callback whose completion hook does nothing.
 */
package com.renvania.room.ui.adapter

import com.renvania.base.helper.GifPlayListener

internal object GifPlayCompleteListener:GifPlayListener.GifPlayCallback{
    override fun gifPlayComplete() {
        //播放完成后不做处理
    }

}
