package com.renvania.base.bean

/** A player on an egg level's board: [total] the diamonds of the prizes won in the period. */
class EggRankBean(var user_id: Int = 0, var nickname: String = "", var face: String = "", var total: Int = 0)
