package com.renvania.base.bean

/**
 * A room: room_type 2 = radio; type 0 = the two-seat CP layout; way 0 = anyone may take a seat,
 * 1 = seats by invitation or application only.
 */
class HostInfoBean(
    var room_type: Int = 0,
    var type: Int = 0,
    var name: String = "",
    var icon: String? = null,
    var backdrop: String = "",
    var note: String? = null,
    var room_topic: String? = null,
    var room_good_number: Int? = null,
    var way: Int? = null,
    var is_follow: Int = 0,
    var popularity_int: Int = 0,
    var apply_number: Int = 0,
    var is_gearshift: Int = 0
)
