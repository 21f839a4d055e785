package com.renvania.base.callback

import com.opensource.svgaplayer.SVGACallback

/**
 * Extends SVGACallback with onComplete, which every implementer must also provide.
 */
interface MySVGACallback : SVGACallback {

    fun onComplete()

}
