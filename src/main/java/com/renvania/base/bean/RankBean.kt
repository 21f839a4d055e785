package com.renvania.base.bean

/**
 * A place in a ranking: the user and the value; in the guard ranking also the host guarded.
 * On a room board [earning_total] is the charm received or the diamonds given.
 */
class RankBean(
    var user_id: Int = 0,
    var nickname: String = "",
    var face: String = "",
    var gender: Int = 0,
    var value: Long = 0,
    var host: RankBean? = null,
    var earning_total: String = ""
)
