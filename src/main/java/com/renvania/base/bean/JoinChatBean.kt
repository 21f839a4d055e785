package com.renvania.base.bean

/** The server's answer to entering a room: its type and the token for its audio channel. */
class JoinChatBean(var room_type: Int = 0, var agora_token: String = "")
