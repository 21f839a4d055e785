package com.renvania.base.bean

/** A diamond spending: what was bought and for how many diamonds. */
class PayHistroyBean(var name: String = "", var num: Int = 0, var diamond: Int = 0, var time: String = "")
