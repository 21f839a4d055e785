package com.renvania.base.bean

/** A room as its screen shows it: the room, its owner, the user's own state in it and its seats. */
class ChatRoomInfo(
    var host_info: HostInfoBean = HostInfoBean(),
    var user_host: UserInfo = UserInfo(),
    var user_status: UserStatusBean = UserStatusBean(),
    var mic_list: ArrayList<UserInfo>? = null
)
