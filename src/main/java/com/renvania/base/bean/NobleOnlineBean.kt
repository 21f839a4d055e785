package com.renvania.base.bean

/** A noble who came online. */
class NobleOnlineBean(var face: String = "", var nickname: String = "", var rank_id: Int = 0)
