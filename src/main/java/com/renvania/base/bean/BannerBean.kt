package com.renvania.base.bean

/** A banner: mold 0 wish, 1 red packet, 2/3 web page (url, title), 4 treasure. */
class BannerBean(var mold: Int = 0, var url: String = "", var title: String = "")
