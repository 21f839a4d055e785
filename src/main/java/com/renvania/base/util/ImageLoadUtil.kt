package com.renvania.base.util

import com.renvania.base.helper.ImageLoader

/** The image loader under the name some adapters use. */
typealias ImageLoadUtil = ImageLoader
