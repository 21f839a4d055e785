package com.renvania.base.bean

/** An IM message of the app (sent as its JSON): opt says what it means, chatId the group it belongs to. */
class MsgBean(
    var opt: MsgType? = null,
    var content: String = "",
    var chatId: String = "",
    var roomId: String = "",
    var type: Int = 0,
    var time: Long = 0,
    var dlog: String? = null,
    var giftBean: MsgGiftBean? = null,
    var emojiBean: EmojiItemBean? = null,
    var mikeBean: MikeBean? = null,
    var toUsers: List<Int>? = null,
    var collection: RedPacketBean? = null,
    var recharge_info: RechargeInfo? = null,
    var toUserInfo: UserInfo = UserInfo(),
    var fromUserInfo: UserInfo = UserInfo(),
    var roomInfo: RoomInfo = RoomInfo(),
    var headline_cost: Int? = null,
    var guessDice: ArrayList<GameXXBean>? = null
) {
    class RoomInfo(var roomName: String = "")

    class RechargeInfo(var diamonds: Int = 0, var nickname: String = "")
}
