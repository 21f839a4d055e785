package com.renvania.base.bean

/**
 * An egg level's home: the seat skin won there ([dress]), the price of one smash, the hammers the user
 * holds, the diamond balance and the latest big wins (one banner line each).
 */
class EggIndexBean(var dress: String = "", var price: Int = 0, var hammer: Int = 0, var balance: Int = 0,
                   var record: List<String> = emptyList())
