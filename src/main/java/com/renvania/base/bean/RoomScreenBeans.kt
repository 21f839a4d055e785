package com.renvania.base.bean

/** One line of a room's public chat history. */
class MsgHistoryBean(
    var content: String = "", var room_id: Int = 0, var user_role: Int = 0, var nickname: String = "",
    var face: String = "", var user_id: Int = 0, var good_number: Int = 0, var good_number_state: Int = 0,
    var charm_level: GradeBean = GradeBean(), var wealth_level: GradeBean = GradeBean(), var seat_frame: String = "",
    var is_guard: Int = 0, var mystery: Int = 0, var activity_pic: String = "", var medal: String = "",
    var rank_id: Int = 0, var official_type: Int = 0
)

/** The red packets waiting in a room, with who opened what. */
class RedPacketBaseBean(
    var collections: List<RedPacketBean> = ArrayList(),
    var records: List<RedPacketRecordBean> = ArrayList()
)

class RedPacketRecordBean(var nickname: String = "", var diamonds: Int = 0, var from: String = "")

/** Whether the user may chat (speak 0) and, if not, for how long. */
class TextStatusBean(var speak: Int = 0, var time: String = "")

class FollowResultBean(var is_follow: Int = 1)

/** The gifts on sale and the users a gift can go to. */
class GiftInfoBean(var list: List<GiftBean.DataBean> = ArrayList(), var balance: Int = 0) {
    class ListBean {
        var nickname: String? = null
        var face: String? = null
        var type = 0
        var user_id = 0
        var rank_id = 0
        var mystery = 0
        var guard_grade = 0
    }
}


/** A song of the room's music list. */
class MusicBean(var id: Int = 0, var name: String = "", var singer: String = "", var url: String = "")

/** Posted when a room's seat count is known. */
class MicNumBean(val num: Int)

/** Posted to reload the room screen. */
class RefreshRoomBean
