package com.renvania.base.bean

/** A personal room in the home list: label name, room name and cover, heat, host and up to three listener faces. */
class PersonRoomItemBean(
    var room_id: Int = 0,
    var label: String = "",
    var name: String = "",
    var icon: String = "",
    var contribute: String = "",
    var face: String = "",
    var nickname: String = "",
    var face_list: List<String> = emptyList()
)
