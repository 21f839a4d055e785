package com.renvania.base.bean.event

/** Posted on EventBus: enter the room [roomId]. */
class JoinRoomBean(val roomId: String)
