package com.renvania.base.bean

/**
 * A round of the grab-sugar game of one type. [flag] null: no round yet. [status] 0 open, not joined;
 * 1 open, joined; 2 drawn, joined; 3 drawn, not joined. [candy_number] the stake (diamonds),
 * [number] of [total_number] players joined, [list] the winners of a drawn round.
 */
class CandyInfoBean(
    var flag: Any? = null, var status: Int = 0, var number: Int = 0, var total_number: Int = 0, var candy_number: Int = 0,
    var gift_icon: String = "", var my_candy_number: Int = 0, var list: MutableList<GrabSugarRecordBean.ListBean> = ArrayList()
)
