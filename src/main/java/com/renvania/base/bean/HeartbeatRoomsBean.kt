package com.renvania.base.bean

/** Rooms whose host sends a heartbeat signal. */
class HeartbeatRoomsBean(var list: List<HeartbeatRoom> = emptyList()) {
    class HeartbeatRoom(var room_id: String = "", var nickname: String = "", var face: String = "", var gender: Int = 0)
}
