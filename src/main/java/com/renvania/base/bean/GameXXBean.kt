package com.renvania.base.bean

/** One lot drawn in the room's lot game: [level] 1 上上签, 2 上签, 3 中签, 4 下签. */
class GameXXBean(var level: Int = 0)
