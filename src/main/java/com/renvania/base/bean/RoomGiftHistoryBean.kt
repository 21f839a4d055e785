package com.renvania.base.bean

/** One gift given in a room (time in seconds). */
class RoomGiftHistoryBean(var send_nickname: String = "", var get_nickname: String = "", var num: Int = 0, var gift_name: String = "",
                          var time: Long = 0, var gift_icon: String = "", var gift_price: Int = 0)
