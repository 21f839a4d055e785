package com.renvania.base.bean

/** A paid recharge: diamonds bought (plus those given on top) for a price. */
class BalanceHistoryBean(var time: String = "", var diamond: Int = 0, var send: Int = 0, var price: Int = 0)
