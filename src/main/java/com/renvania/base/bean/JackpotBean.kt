package com.renvania.base.bean

/** A prize of an egg level's pool. */
class JackpotBean(var name: String = "", var icon: String = "", var price: Int = 0)
