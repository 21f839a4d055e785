package com.renvania.base.bean

/** The signed-in user's diamond balance. */
class DiamondsBean(var balance: String = "")
