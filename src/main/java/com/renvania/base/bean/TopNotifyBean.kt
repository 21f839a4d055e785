package com.renvania.base.bean

/** A notice shown across the top of the screen (gifts, prizes, red packets, guards ...). */
class TopNotifyBean(var content: String = "", var type: Int = 0, var fromUserAvatar: String = "") {
    var roomId = ""
    var toUserAvatar = ""
    var giftIcon = ""
    var fromUserName = ""
    var toUserName = ""
    var giftNum = 0
    var medal = ""
}
