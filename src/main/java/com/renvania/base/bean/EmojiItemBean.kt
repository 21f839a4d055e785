package com.renvania.base.bean

/** An emoji sent to a room: its group, id and animation. */
class EmojiItemBean(var emoji_group_id: Int = 0, var emoji_id: Int = 0, var emoji_gif: String = "")
