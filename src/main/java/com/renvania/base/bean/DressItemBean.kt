package com.renvania.base.bean

/** An item of the shopping mall's lists; [isSelected] marks the one tried on. */
class DressItemBean(
    var name: String = "", var img: String = "", var seat_img: String = "", var time: String = "", var price: Int = 0,
    var isSelected: Boolean = false
)
