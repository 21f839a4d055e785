package com.renvania.base.bean

/** A red packet in a room: its sender, diamonds, and when it expires (seconds). */
class RedPacketBean(
    var id: Int = 0,
    var face: String = "",
    var nickname: String = "",
    var user_id: String = "",
    var diamonds: Int = 0,
    var expired_at: Long = 0
)
