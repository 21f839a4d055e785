package com.renvania.base.bean

/** A message of the making-friends hall with its sender; room_id: the room the sender is in (0: none). */
class MakeFriendBean(
    var user_id: Int = 0,
    var nickname: String = "",
    var face: String = "",
    var medal: String? = null,
    var wealth_level: Int = 0,
    var content: String = "",
    var room_id: Int = 0
)
