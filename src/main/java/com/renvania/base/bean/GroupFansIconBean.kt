package com.renvania.base.bean

/** A privilege of a guard tier: its icon and name. */
class GroupFansIconBean(var grade: Int, var icon: String, var name: String)
