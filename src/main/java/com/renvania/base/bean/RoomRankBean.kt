package com.renvania.base.bean

/** A room board, first place first, and the sum of its values. */
class RoomRankBean(var total: Int = 0, var list: List<RankBean> = emptyList())
