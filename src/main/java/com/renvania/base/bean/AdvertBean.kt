package com.renvania.base.bean

/** Splash advert: a room to enter (room_id != 0) or a web page (url, title). */
class AdvertBean(var img: String = "", var room_id: Int = 0, var title: String = "", var url: String = "")
