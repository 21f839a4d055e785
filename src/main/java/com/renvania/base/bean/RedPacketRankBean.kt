package com.renvania.base.bean

/** Who grabbed a red packet: [grab_count] of [split_count] shares taken; [best] 1 for the largest share. */
class RedPacketRankBean(var items: List<ItemsBean> = emptyList(), var grab_count: Int = 0, var split_count: Int = 0) {
    class ItemsBean(var face: String = "", var nickname: String = "", var grab_time: Long = 0, var diamonds: Int = 0, var best: Int = 0)
}
