package com.renvania.base.bean

/** A recharge order and the order text handed to the payment SDK. */
class OrderBean(var order_id: String = "", var order_info: String = "")
