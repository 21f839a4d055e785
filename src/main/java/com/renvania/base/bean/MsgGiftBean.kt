package com.renvania.base.bean

/** The gift or prize an IM message tells of. */
class MsgGiftBean(
    var giftType: Int = 0,
    var giftNum: Int = 0,
    var giftUrl: String = "",
    var giftIcon: String = "",
    var giftPrice: Int = 0,
    var giftName: String? = ""
) {
    var giftChestName: String? = null
    var open_type = 0
    var guard_name = ""
    var open_number = 0
}
