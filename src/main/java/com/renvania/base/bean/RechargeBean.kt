package com.renvania.base.bean

/** The diamond balance and the recharge offers (price in yuan). */
class RechargeBean(var diamond: Int = 0, var list: List<Option> = emptyList()) {
    class Option(var id: Int = 0, var diamond: Int = 0, var send: Int = 0, var price: Int = 0)
}
