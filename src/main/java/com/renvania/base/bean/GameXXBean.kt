package com.renvania.base.bean

/** One lot drawn in the room's lot game. */
class GameXXBean
