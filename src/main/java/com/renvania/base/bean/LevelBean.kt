package com.renvania.base.bean

/** A level tier. */
class LevelBean(var name: String = "")
