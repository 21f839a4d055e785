package com.renvania.base.bean

/** A page of the home user cards. */
class UserCardListBean(var list: MutableList<ListBean> = ArrayList()) {

    /** on_state 2: online; room_id 0: in no room; is_follow 1: followed; voice_url: the voice intro; isPlay: it is playing. */
    class ListBean(
        var user_id: Int = 0,
        var nickname: String = "",
        var face: String = "",
        var gender: Int = 0,
        var age: Int = 0,
        var city: String? = "",
        var constellation: String = "",
        var signature: String = "",
        var on_state: Int = 0,
        var room_id: Int = 0,
        var is_follow: Int = 0,
        var voice_url: String = "",
        var isPlay: Boolean = false
    )
}
