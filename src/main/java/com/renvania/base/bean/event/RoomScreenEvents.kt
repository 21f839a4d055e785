package com.renvania.base.bean.event

import com.renvania.base.bean.UserInfo

/** Posted when the user leaves a room. */
class LeaveRoomBean

/** Posted when the network comes back or goes. */
class NetWorkBean(val isConnect: Boolean)

/** Posted when the count of unread private messages changes. */
class UnReadNumBean(val unReadNum: Long)

/** Posted to open a user's card in the room. */
class UserCardEvent(val userInfo: UserInfo)
