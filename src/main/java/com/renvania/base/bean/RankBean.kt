package com.renvania.base.bean

/** A user on a room board: [earning_total] the charm received or the diamonds given. */
class RankBean(var user_id: Int = 0, var nickname: String = "", var face: String = "", var earning_total: String = "")
