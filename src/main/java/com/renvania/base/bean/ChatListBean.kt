package com.renvania.base.bean

/** A room in the home lists: name, heat (contribute), cover, host, label name and the faces of its listeners. */
class ChatListBean(
    var chat_room_id: String = "",
    var chat_room_name: String = "",
    var chat_room_icon: String = "",
    var contribute: String = "",
    var host_name: String = "",
    var host_face: String = "",
    var label: String = "",
    var face_list: MutableList<FaceBean> = ArrayList()
)
