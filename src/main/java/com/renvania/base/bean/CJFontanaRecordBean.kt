package com.renvania.base.bean

/** One wish box the user opened: the diamonds found ([total], 0 for an empty box) and when. */
class CJFontanaRecordBean(var total: Int = 0, var time: Long = 0)
