package com.renvania.base.bean

/** The server's answer to entering (or creating) a room: its type, the token for its audio channel and its id. */
class JoinChatBean(var room_type: Int = 0, var agora_token: String = "", var room_id: String = "")
