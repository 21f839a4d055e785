package com.renvania.base.callback

import com.opensource.svgaplayer.SVGACallback

/**
 * Extends SVGACallback with onComplete: the animation is loaded and starts playing (ImageLoader).
 */
interface MySVGACallback : SVGACallback {

    fun onComplete()

}
