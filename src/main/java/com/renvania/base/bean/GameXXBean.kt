package com.renvania.base.bean

/** One lot drawn in the room's lot game: [level] 1 上上签, 2 上签, 3 中签, 4 下签. */
class GameXXBean(var level: Int = 0) {
    val name get() = listOf("上上签", "上签", "中签", "下签").getOrElse(level - 1) { "" }
}
