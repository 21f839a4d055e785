package com.renvania.base.bean

/** A room label: the home tab of its rooms. */
class RoomlabelBean(var id: Int = 0, var name: String = "")
