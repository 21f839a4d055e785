package com.renvania.base.bean

/** Rounds of the grab-sugar game, newest first: each round's players with the candies they won. */
class GrabSugarRecordBean(var list: List<MutableList<ListBean>> = emptyList()) {
    /** [id] the round. */
    class ListBean(var id: Int = 0, var user_id: Int = 0, var face: String = "", var nickname: String = "",
                   var gift_icon: String = "", var number: Int = 0)
}
